/*
 * Registers the shop box's block item under the id shop_box, tied to ModBlocks.SHOP_BOX.
 */
package com.prironia.registry;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> REGISTRY =
            DeferredRegister.create(ForgeRegistries.ITEMS, "belphtradeandshops");

    /**
     * The supplier reads ModBlocks.SHOP_BOX only when the item is created, so the block must
     * already be registered; the item uses default properties.
     */
    public static final RegistryObject<Item> SHOP_BOX_ITEM =
            REGISTRY.register("shop_box",
                    () -> new BlockItem(ModBlocks.SHOP_BOX.get(), new Item.Properties()));
}
