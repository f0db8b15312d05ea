// Stand-in for the host (Minecraft): a text style, a color and boldness.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style f_131099_ = new Style(null, false);

    public final ChatFormatting color;
    public final boolean bold;

    private Style(ChatFormatting color, boolean bold) { this.color = color; this.bold = bold; }

    public Style m_131140_(ChatFormatting format) {
        return format == ChatFormatting.BOLD ? new Style(color, true) : new Style(format, bold);
    }
}
