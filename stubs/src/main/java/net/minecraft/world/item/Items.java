// Stand-in for the host (Minecraft): a few of the game's own items, for players to trade and pay with.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    public static final Item f_42415_ = register("diamond");
    public static final Item f_42616_ = register("emerald");

    private Items() {}

    private static Item register(String name) {
        return ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), new Item(new Item.Properties()));
    }
}
