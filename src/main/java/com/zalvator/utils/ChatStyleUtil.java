package com.zalvator.utils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

public final class ChatStyleUtil {
    private ChatStyleUtil() {}

    // Colour tags: %red .. /%red .. %gray .. /%gray .. etc.
    // Colour names are English, and matching ignores case
    private static final Map<String, ChatFormatting> COLORS = new HashMap<>();
    static {
        COLORS.put("red", ChatFormatting.RED);
        COLORS.put("yellow", ChatFormatting.YELLOW);
        COLORS.put("pink", ChatFormatting.LIGHT_PURPLE);
        COLORS.put("blue", ChatFormatting.BLUE);
        COLORS.put("black", ChatFormatting.BLACK);
        COLORS.put("purple", ChatFormatting.DARK_PURPLE);
        COLORS.put("green", ChatFormatting.GREEN);
        COLORS.put("gray", ChatFormatting.GRAY);
        COLORS.put("grey", ChatFormatting.GRAY);
        COLORS.put("aqua", ChatFormatting.AQUA);
        COLORS.put("cyan", ChatFormatting.AQUA);
        COLORS.put("lightblue", ChatFormatting.AQUA);
        COLORS.put("white", ChatFormatting.WHITE);
        COLORS.put("orange", ChatFormatting.GOLD);
        COLORS.put("darkred", ChatFormatting.DARK_RED);
        COLORS.put("darkgreen", ChatFormatting.DARK_GREEN);
        COLORS.put("darkblue", ChatFormatting.DARK_BLUE);
        COLORS.put("darkaqua", ChatFormatting.DARK_AQUA);
    }

    // Keys sorted by length, longest first, so the longest match wins
    // e.g. darkred must match before red.
    private static final List<String> COLOR_KEYS_DESC;
    static {
        List<String> keys = new ArrayList<>(COLORS.keySet());
        // Equal-length keys keep HashMap order, which cannot matter because two different keys of
        // the same length never match the same spot.
        keys.sort((a, b) -> Integer.compare(b.length(), a.length()));
        COLOR_KEYS_DESC = Collections.unmodifiableList(keys);
    }

    /**
     * Turns text holding %color or %color% tags into a coloured component.
     * Closing tags: /%color or /%color%
     *
     * Note: also replaces %name, %range, %limit, %seconds and {name}, {range}, {limit}, {seconds}, only where they appear in the text.
     *
     * Uses a stack so tags can nest: %red ... /%red
     */
    public static Component stylize(String raw) {
        return stylize(raw, Map.of());
    }

    public static Component stylize(String raw, Map<String, ?> placeholders) {
        if (raw == null) return Component.m_237119_();

        // Apply the placeholders first
        String s = applyPlaceholders(raw, placeholders);

        MutableComponent out = Component.m_237119_();
        StringBuilder buf = new StringBuilder();
        Deque<ChatFormatting> stack = new ArrayDeque<>();

        int i = 0;
        int n = s.length();

        while (i < n) {
            char c = s.charAt(i);

            // Try to read an opening tag:  %COLOR[%]?
            if (c == '%') {
                int nameLen = matchColorAt(s, i + 1);
                if (nameLen > 0) {
                    // Before opening: flush the gathered text with the current style
                    flush(out, buf, currentStyle(stack));
                    // New opening
                    String name = s.substring(i + 1, i + 1 + nameLen).toLowerCase(Locale.ROOT);
                    stack.push(COLORS.get(name));
                    // For "%darkred%Hi" at i=0, the name length is 7, so i becomes 8 and the
                    // trailing % moves it to 9, where "Hi" starts.
                    i = i + 1 + nameLen;
                    // Skip an extra % after the name, if any (%red%)
                    if (i < n && s.charAt(i) == '%') i++;
                    continue;
                }
            }

            // Try to read a closing tag: /%COLOR[%]?
            if (c == '/' && i + 1 < n && s.charAt(i + 1) == '%') {
                int nameLen = matchColorAt(s, i + 2);
                if (nameLen > 0) {
                    // Before closing: flush the gathered text
                    flush(out, buf, currentStyle(stack));
                    // Closing pops the innermost colour whatever name the tag carries, so /%blue
                    // also closes %red; with an empty stack it is ignored.
                    if (!stack.isEmpty()) stack.pop();
                    i = i + 2 + nameLen;
                    if (i < n && s.charAt(i) == '%') i++;
                    continue;
                }
            }

            // Plain character: keep it
            buf.append(c);
            i++;
        }

        // Flush what is left
        flush(out, buf, currentStyle(stack));
        return out;
    }

    // Tries to match any colour name (key) at pos; returns the key's length, or 0 if none matches
    private static int matchColorAt(String s, int pos) {
        int n = s.length();
        for (String key : COLOR_KEYS_DESC) {
            int len = key.length();
            // Only a prefix is checked, so in %redstone the tag is red and "stone" stays as text.
            if (pos + len <= n && s.regionMatches(true, pos, key, 0, len)) {
                return len;
            }
        }
        return 0;
    }

    private static void flush(MutableComponent out, StringBuilder buf, Style style) {
        // Skipping an empty buffer avoids adding empty siblings between adjacent tags.
        if (buf.length() == 0) return;
        out.m_7220_(Component.m_237113_(buf.toString()).m_6270_(style));
        buf.setLength(0);
    }

    private static Style currentStyle(Deque<ChatFormatting> stack) {
        if (stack.isEmpty()) return Style.f_131099_;
        // Only the top of the stack sets the style, so nested colours are not combined and the
        // innermost one wins.
        return Style.f_131099_.m_131140_(stack.peek());
    }

    private static String applyPlaceholders(String s, Map<String, ?> vars) {
        // A null map is treated like an empty one, so every placeholder becomes empty text.
        if (vars == null) vars = Map.of();
        String out = s;
        // Accepts %var and {var}
        out = out.replace("%name", str(vars.get("name")));
        out = out.replace("%range", str(vars.get("range")));
        out = out.replace("%limit", str(vars.get("limit")));
        out = out.replace("%seconds", str(vars.get("seconds")));
        out = out.replace("{name}", str(vars.get("name")));
        out = out.replace("{range}", str(vars.get("range")));
        out = out.replace("{limit}", str(vars.get("limit")));
        out = out.replace("{seconds}", str(vars.get("seconds")));
        return out;
    }

    private static String str(Object o) { return o == null ? "" : String.valueOf(o); }
}
