/*
 * Checks that after a test host is created, the mod's pieces are in place. These are the server
 * config spec, the shop box block, item and block entity, both menu types and their screens, the
 * hover overlay, the network channel with its six message types and directions, both root commands
 * and the creative tab.
 */
package com.prironia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.prironia.config.TradeServerConfig;
import com.prironia.registry.ModBlockEntities;
import com.prironia.registry.ModBlocks;
import com.prironia.registry.ModItems;
import com.prironia.registry.ModMenus;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.registries.ForgeRegistries;

class ModLoadingTest {
    /**
     * Every registered id checked here sits in the belphtradeandshops namespace.
     */
    private static ResourceLocation id(String path) { return new ResourceLocation("belphtradeandshops", path); }

    @Test
    void theLoaderRegistersEverythingTheModSetsUp() {
        TestHost host = new TestHost();

        // The exact spec object must be the one registered as the server config.
        assertSame(TradeServerConfig.SERVER_SPEC, ModLoadingContext.get().configs.get(ModConfig.Type.SERVER));
        // The block, item, block entity type and shop menu type all share the id shop_box.
        assertSame(ModBlocks.SHOP_BOX.get(), ForgeRegistries.BLOCKS.get(id("shop_box")));
        assertSame(ModItems.SHOP_BOX_ITEM.get(), ForgeRegistries.ITEMS.get(id("shop_box")));
        assertSame(ModBlockEntities.SHOP_BOX_BE.get(), ForgeRegistries.BLOCK_ENTITY_TYPES.get(id("shop_box")));
        assertSame(PriroNiaAndShops.TRADE_MENU_TYPE.get(), ForgeRegistries.MENU_TYPES.get(id("trade_menu")));
        assertSame(ModMenus.SHOP_BOX_MENU.get(), ForgeRegistries.MENU_TYPES.get(id("shop_box")));

        assertEquals(id("main"), Network.CHANNEL.name);
        // Map equality means the channel carries exactly these six messages, none more, each in
        // the given direction.
        assertEquals(Map.of(
                com.prironia.config.S2C_SyncTradeConfig.class, NetworkDirection.PLAY_TO_CLIENT,
                com.prironia.config.C2S_SaveTradeConfig.class, NetworkDirection.PLAY_TO_SERVER,
                com.prironia.network.PacketRequestShopInfo.class, NetworkDirection.PLAY_TO_SERVER,
                com.prironia.network.PacketShopInfo.class, NetworkDirection.PLAY_TO_CLIENT,
                com.prironia.network.PacketUpdateShopCounts.class, NetworkDirection.PLAY_TO_SERVER,
                com.prironia.network.PacketUpdateTemplates.class, NetworkDirection.PLAY_TO_SERVER), Network.CHANNEL.messages());

        assertTrue(MenuScreens.isRegistered(PriroNiaAndShops.TRADE_MENU_TYPE.get()));
        assertTrue(MenuScreens.isRegistered(ModMenus.SHOP_BOX_MENU.get()));
        assertTrue(Minecraft.OVERLAYS.containsKey("belphtradeandshops:shop_hover"));
        // Only presence is checked, so other root commands may exist too.
        assertTrue(host.server.m_129892_().m_82094_().getRoot().keySet().containsAll(java.util.List.of("trade", "tradeadmin")));

        CreativeModeTab tab = Registries.f_279569_.get(id("main"));
        assertEquals("PriroNia Trade & Shops", tab.m_40786_().getString());
        // The tab lists a single entry, and it is the shop box item.
        assertEquals(1, tab.m_261235_().size());
        assertSame(ModItems.SHOP_BOX_ITEM.get(), tab.m_261235_().get(0).m_41720_());
    }
}
