/*
 * Bootstraps the mod. The constructor registers the server config, attaches the menu, block, item,
 * block-entity, mod-menu and creative-tab registers to the mod event bus, and subscribes the setup
 * and game-event listeners, so all of this must happen during mod construction. Client setup binds
 * the two menu types to their screens, and common setup registers the network channel. Command
 * registration builds /trade, whose branches hand straight off to TradeManager, and /tradeadmin,
 * which reads the live server config values and pushes them to the calling player in one
 * S2C_SyncTradeConfig packet over Network.CHANNEL.
 */
package com.prironia;

import com.prironia.config.S2C_SyncTradeConfig;
import com.prironia.config.TradeServerConfig;
import com.prironia.registry.ModBlockEntities;
import com.prironia.registry.ModBlocks;
import com.prironia.registry.ModCreativeTabs;
import com.prironia.registry.ModItems;
import com.prironia.registry.ModMenus;
import com.prironia.screen.ShopBoxScreen;
import com.prironia.screen.TradeScreen;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The annotation's mod id and MODID are the same literal and must stay equal, because MODID is the
 * namespace the deferred registers use.
 */
@Mod("belphtradeandshops")
public class PriroNiaAndShops {
    public static final String MODID = "belphtradeandshops";

    /**
     * Menu types added here land under the MODID namespace, but they only take effect once the
     * constructor calls register(modBus).
     */
    private static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, MODID);

    /**
     * Registered as trade_menu. The factory given to IForgeMenuType.create is what the client uses
     * to build the menu from the extra data sent when the menu is opened.
     */
    public static final RegistryObject<MenuType<TradeMenu>> TRADE_MENU_TYPE =
            MENUS.register("trade_menu", () ->
                    IForgeMenuType.create((windowId, inv, data) -> {
                        // The buffer is read as a string for the partner name and then a boolean.
                        // Whatever writes it on the opening side must write the same two values in
                        // this order, or the fields shift.
                        String partnerName = data.m_130277_();
                        boolean isPlayer1 = data.readBoolean();
                        return new TradeMenu(windowId, inv, partnerName, isPlayer1);
                    })
            );

    public PriroNiaAndShops() {
        // This is a SERVER type config. The TradeServerConfig values read elsewhere, such as
        // range, limits and texts, come from this spec.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, TradeServerConfig.SERVER_SPEC);

        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Each deferred register must be attached here, during construction, so that its entries
        // exist before the registry events fire. ModMenus holds a second menu register alongside
        // MENUS.
        MENUS.register(modBus);
        ModBlocks.REGISTRY.register(modBus);
        ModItems.REGISTRY.register(modBus);
        ModBlockEntities.REGISTRY.register(modBus);
        ModMenus.REGISTRY.register(modBus);
        ModCreativeTabs.TABS.register(modBus);

        // Setup events are lifecycle events and go on the mod bus. Command registration and player
        // logout are game events and go on MinecraftForge.EVENT_BUS. The logout listener lets
        // TradeManager drop a leaving player's invites and trade.
        modBus.addListener(this::onClientSetup);
        modBus.addListener(this::onCommonSetup);
        MinecraftForge.EVENT_BUS.addListener(this::onRegisterCommands);
        MinecraftForge.EVENT_BUS.addListener(TradeManager::onPlayerLoggedOut);
    }

    private void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the bindings to the main thread, after the parallel setup dispatch.
        // Each binding maps a menu type to the screen constructor the client calls when that menu
        // opens.
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(TRADE_MENU_TYPE.get(),
                    (menu, inventory, title) -> new TradeScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenus.SHOP_BOX_MENU.get(),
                    (menu, inventory, title) -> new ShopBoxScreen(menu, inventory, title));
        });
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        // Network.register is queued the same way, so the channel is set up on the main thread
        // during common setup.
        event.enqueueWork(Network::register);
    }

    /**
     * The values are passed by position: the range first, then the message texts. Their order must
     * match S2C_SyncTradeConfig's constructor, so a new config text has to be added both here and
     * there. Nothing is cached; each call reads the current config values.
     */
    private static void sendAdminConfigTo(ServerPlayer player) {
        Network.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new S2C_SyncTradeConfig(
                        TradeServerConfig.TRADE_RANGE.get(),
                        TradeServerConfig.TEXT_READY.get(),
                        TradeServerConfig.TEXT_UNLOCK.get(),
                        TradeServerConfig.TEXT_PARTNER_LOCKED.get(),
                        TradeServerConfig.TEXT_TRADE_COMPLETED.get(),
                        TradeServerConfig.TEXT_TRADE_CANCELED_SELF.get(),
                        TradeServerConfig.TEXT_TRADE_CANCELED_BY_OTHER.get(),
                        TradeServerConfig.TEXT_TRADE_OUT_OF_RANGE.get(),
                        TradeServerConfig.TEXT_REQ_SENT.get(),
                        TradeServerConfig.TEXT_REQ_RECEIVED.get(),
                        TradeServerConfig.TEXT_REQ_DECLINED_SELF.get(),
                        TradeServerConfig.TEXT_REQ_DECLINED_BY_OTHER.get(),
                        TradeServerConfig.TEXT_REQ_ACCEPTED_SELF.get(),
                        TradeServerConfig.TEXT_REQ_ACCEPTED_BY_OTHER.get(),
                        TradeServerConfig.TEXT_BUSY.get(),
                        TradeServerConfig.TEXT_INVITE_LIMIT_HIT.get(),
                        TradeServerConfig.TEXT_INVITE_TIMEOUT_HIT.get(),
                        TradeServerConfig.TEXT_SELF_TRADE.get(),
                        TradeServerConfig.TEXT_OTHER_DIMENSION.get(),
                        TradeServerConfig.TEXT_ALREADY_TRADING_SELF.get(),
                        TradeServerConfig.TEXT_NO_PENDING.get(),
                        TradeServerConfig.TEXT_NO_INVITE_FROM.get(),
                        TradeServerConfig.TEXT_UNABLE_TO_ACCEPT_ACTIVE.get(),
                        TradeServerConfig.TEXT_SENDER_OFFLINE.get(),
                        true
                )
        );
    }

    /**
     * Builds /trade <target>, /trade accept [player] and /trade decline [player]. The whole /trade
     * node is offered only when the source's entity is a ServerPlayer. Leaving out the player for
     * accept or decline passes null, which TradeManager reads as the newest invite. Every executor
     * returns 1 even when TradeManager refuses; refusals reach the player only as chat messages.
     */
    private void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        LiteralArgumentBuilder<CommandSourceStack> tradeCmd =
                Commands.m_82127_("trade")
                        .requires(src -> (src.m_81373_() instanceof ServerPlayer))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .executes(ctx -> {
                                    // All checks (self, dimension, range, busy, rate limit) are
                                    // done inside TradeManager.sendTradeRequest, not here.
                                    ServerPlayer sender = ctx.getSource().m_81375_();
                                    ServerPlayer target = EntityArgument.m_91474_(ctx, "target");
                                    TradeManager.sendTradeRequest(sender, target);
                                    return 1;
                                })
                        )
                        .then(Commands.m_82127_("accept")
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().m_81375_();
                                    TradeManager.acceptTradeRequest(player, null);
                                    return 1;
                                })
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> {
                                            ServerPlayer player = ctx.getSource().m_81375_();
                                            ServerPlayer from = EntityArgument.m_91474_(ctx, "player");
                                            TradeManager.acceptTradeRequest(player, from);
                                            return 1;
                                        })
                                )
                        )
                        .then(Commands.m_82127_("decline")
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().m_81375_();
                                    TradeManager.declineTradeRequest(player, null);
                                    return 1;
                                })
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> {
                                            ServerPlayer player = ctx.getSource().m_81375_();
                                            ServerPlayer from = EntityArgument.m_91474_(ctx, "player");
                                            TradeManager.declineTradeRequest(player, from);
                                            return 1;
                                        })
                                )
                        );

        dispatcher.register(tradeCmd);

        // /tradeadmin is a separate root command, not a child of /trade. It is gated by the
        // source's level-2 check and sends the caller a snapshot of the server config.
        dispatcher.register(
                Commands.m_82127_("tradeadmin")
                        .requires(src -> src.m_6761_(2))
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            sendAdminConfigTo(player);
                            return 1;
                        })
        );
    }
}
