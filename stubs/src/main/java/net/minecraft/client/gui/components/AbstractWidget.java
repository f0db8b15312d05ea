// Stand-in for the host (Minecraft): a widget on a screen; rendering draws its text.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private static final Font FONT = new Font();
    private int x, y, width, height;
    private Component message;
    public boolean f_93624_ = true;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component m_6035_() { return message; }
    public void m_93666_(Component message) { this.message = message; }

    public void m_93674_(int width) { this.width = width; }
    public void setHeight(int height) { this.height = height; }
    public void m_252865_(int x) { this.x = x; }
    public void m_253211_(int y) { this.y = y; }
    public int m_252907_() { return y; }

    public boolean m_93696_() { return focused; }
    public void m_93692_(boolean focused) { this.focused = focused; }

    /** What the widget shows: its message; a text field shows its value. */
    protected String shownText() { return message.getString(); }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // This stub only draws the shown text centred in white, whereas the game hands drawing to
        // each widget type's own renderWidget.
        if (f_93624_) g.m_280137_(FONT, shownText(), x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }
}
