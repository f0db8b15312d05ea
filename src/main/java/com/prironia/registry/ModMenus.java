/*
 * Registers the shop box menu type. On the client, ShopBoxMenu.fromNetwork builds its instances
 * from the extra data the server sends when opening the menu.
 */
package com.prironia.registry;

import com.prironia.screen.ShopBoxMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenus {
    public static final DeferredRegister<MenuType<?>> REGISTRY =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "belphtradeandshops");

    /**
     * Reuses the "shop_box" path of the block and block entity; the ids stay distinct because each
     * lives in its own registry.
     */
    public static final RegistryObject<MenuType<ShopBoxMenu>> SHOP_BOX_MENU =
            REGISTRY.register("shop_box", () -> IForgeMenuType.create(ShopBoxMenu::fromNetwork));
}
