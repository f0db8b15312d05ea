/*
 * Registers the shop box block as a ShopBoxBlock built from a property chain that sets a map
 * colour, a float of 2.5f and one further flag.
 */
package com.prironia.registry;

import com.prironia.world.ShopBoxBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> REGISTRY =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "belphtradeandshops");

    /**
     * The block is created inside the supplier, so it exists only once the block registry fires.
     * Other code, such as the block entity builder, must reach it through SHOP_BOX.get().
     */
    public static final RegistryObject<Block> SHOP_BOX =
            REGISTRY.register("shop_box", () -> new ShopBoxBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283825_)
                            .m_60978_(2.5f)
                            .m_60955_()));
}
