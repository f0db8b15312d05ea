// Stand-in for the host (Minecraft): one wrapped line of text, as the font splits it.
package net.minecraft.util;

public final class FormattedCharSequence {
    public final String text;

    public FormattedCharSequence(String text) { this.text = text; }
}
