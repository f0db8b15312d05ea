// Stand-in for the host (Minecraft): a text field with a length limit and a filter; rendering draws its value.
package net.minecraft.client.gui.components;

import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = s -> true;
    private int cursorPos, highlightPos;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) value = value.substring(0, maxLength);
    }

    public void m_94153_(Predicate<String> filter) { this.filter = filter; }

    public void m_94144_(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursorPos = highlightPos = value.length();
    }

    public String m_94155_() { return value; }

    public void m_94198_() { cursorPos = 0; }
    public void m_94208_(int pos) { highlightPos = Math.max(0, Math.min(pos, value.length())); }

    /** A key typed into the focused field: the character replaces the selection if the result passes the filter and the limit. */
    public boolean m_5534_(char c, int modifiers) {
        if (!f_93624_ || !m_93696_()) return false;
        int from = Math.min(cursorPos, highlightPos), to = Math.max(cursorPos, highlightPos);
        String next = value.substring(0, from) + c + value.substring(to);
        if (next.length() <= maxLength && filter.test(next)) {
            value = next;
            cursorPos = highlightPos = from + 1;
        }
        return true;
    }

    @Override protected String shownText() { return value; }
}
