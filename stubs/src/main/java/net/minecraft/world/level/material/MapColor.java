// Stand-in for the host (Minecraft): a block's color on maps.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor f_283825_ = new MapColor();

    private MapColor() {}
}
