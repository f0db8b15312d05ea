/*
 * Registers the shop box block entity type, tying ShopBoxBlockEntity's constructor to the SHOP_BOX
 * block.
 */
package com.prironia.registry;

import com.prironia.world.ShopBoxBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
    /**
     * Entries exist only once this register is attached to the mod event bus. The builder lambda
     * runs then, after blocks are registered, so ModBlocks.SHOP_BOX.get() can resolve.
     */
    public static final DeferredRegister<BlockEntityType<?>> REGISTRY =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "belphtradeandshops");

    // Build the block entity type with Builder#m_155273_; no DataFixer (pass null)
    public static final RegistryObject<BlockEntityType<ShopBoxBlockEntity>> SHOP_BOX_BE =
            REGISTRY.register("shop_box",
                    () -> BlockEntityType.Builder.m_155273_(ShopBoxBlockEntity::new, ModBlocks.SHOP_BOX.get()).m_58966_(null));
}
