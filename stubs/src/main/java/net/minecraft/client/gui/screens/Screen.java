// Stand-in for the host (Minecraft): a screen of widgets, opened with the window's size.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_, f_96544_;
    /** The widgets, in the order they were added. */
    public final List<AbstractWidget> f_169369_ = new ArrayList<>();

    protected Screen(Component title) { this.f_96539_ = title; }

    public Component m_96636_() { return f_96539_; }

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_169413_();
        m_7856_();
    }

    /** The game leaves this to each screen. */
    protected void m_7856_() {}

    /** The client tick of the open screen; the base screen has nothing to do. */
    public void m_86600_() {}

    protected <T extends AbstractWidget> T m_142416_(T widget) { f_169369_.add(widget); return widget; }
    protected void m_169413_() { f_169369_.clear(); }

    protected void m_264313_(AbstractWidget widget) {
        for (AbstractWidget w : f_169369_) w.m_93692_(w == widget);
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget w : f_169369_) w.m_88315_(g, mouseX, mouseY, partialTick);
    }

    public void m_280273_(GuiGraphics g) { g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); }

    public void m_7379_() { f_96541_.m_91152_(null); }

    public boolean m_7043_() { return true; }

    public void m_6574_(Minecraft minecraft, int width, int height) { m_6575_(minecraft, width, height); }
}
