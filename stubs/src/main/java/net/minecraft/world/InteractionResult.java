// Stand-in for the host (Minecraft): what using something came to.
package net.minecraft.world;

public enum InteractionResult { SUCCESS, CONSUME, PASS }
