// Stand-in for the host (Forge): a HUD layer drawn every frame.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.gui.GuiGraphics;

@FunctionalInterface
public interface IGuiOverlay {
    /** gui is the game's HUD, which the stand-in doesn't have: it passes null. */
    void render(Object gui, GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight);
}
