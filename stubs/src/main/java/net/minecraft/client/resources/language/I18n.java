// Stand-in for the host (Minecraft): client-side translation through the lang files.
package net.minecraft.client.resources.language;

import net.minecraft.locale.Language;

public final class I18n {
    private I18n() {}

    public static String m_118938_(String key, Object... args) { return Language.format(key, args); }
}
