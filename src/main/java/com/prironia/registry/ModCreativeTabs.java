/*
 * Registers one creative tab for the mod. It is titled by a translation key and uses the shop box
 * item as both its icon and its only entry.
 */
package com.prironia.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "belphtradeandshops");

    /**
     * The item is read through get() inside the supplier and lambdas, so the read happens when the
     * tab is built, not when this class loads.
     */
    public static final RegistryObject<CreativeModeTab> MAIN =
            TABS.register("main", () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.belphtradeandshops"))
                    .m_257737_(() -> new ItemStack(ModItems.SHOP_BOX_ITEM.get()))
                    .m_257501_((params, output) -> output.m_246326_(ModItems.SHOP_BOX_ITEM.get()))
                    .m_257652_());
}
