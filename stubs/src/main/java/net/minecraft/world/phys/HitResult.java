// Stand-in for the host (Minecraft): what the player's crosshair rests on.
package net.minecraft.world.phys;

public abstract class HitResult {
}
