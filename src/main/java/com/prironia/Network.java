/*
 * Sets up the mod's single Forge network channel, registers six packet types on it, and offers
 * helpers to send a packet to one player, to the server or to all players. register() must run
 * before any send, because each packet class needs its id and codec on the channel first. The
 * registered flag turns repeat calls into no-ops.
 */
package com.prironia;

import com.prironia.config.C2S_SaveTradeConfig;
import com.prironia.config.S2C_SyncTradeConfig;
import com.prironia.network.PacketRequestShopInfo;
import com.prironia.network.PacketShopInfo;
import com.prironia.network.PacketUpdateShopCounts;
import com.prironia.network.PacketUpdateTemplates;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class Network {
    private Network() {}

    /**
     * Both acceptance predicates require an exact match with this string, so a peer reporting any
     * other value is rejected.
     */
    private static final String PROTOCOL = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("belphtradeandshops", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    /**
     * Set only after every message is added, so a second register() call cannot re-add the classes
     * under new ids.
     */
    private static boolean registered = false;

    public static void register() {
        if (registered) return;
        // Ids follow registration order: S2C_SyncTradeConfig gets 0, C2S_SaveTradeConfig 1, and so
        // on up to PacketUpdateTemplates at 5. Reordering or inserting a message shifts every
        // later id, so client and server must run the same code.
        int id = 0;

        // consumerMainThread runs each handler on the game's main thread rather than the network
        // thread, so handlers can touch world and player state.
        CHANNEL.messageBuilder(S2C_SyncTradeConfig.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2C_SyncTradeConfig::encode)
                .decoder(S2C_SyncTradeConfig::decode)
                .consumerMainThread(S2C_SyncTradeConfig::handle)
                .add();

        CHANNEL.messageBuilder(C2S_SaveTradeConfig.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2S_SaveTradeConfig::encode)
                .decoder(C2S_SaveTradeConfig::decode)
                .consumerMainThread(C2S_SaveTradeConfig::handle)
                .add();

        CHANNEL.messageBuilder(PacketRequestShopInfo.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(PacketRequestShopInfo::encode)
                .decoder(PacketRequestShopInfo::decode)
                .consumerMainThread(PacketRequestShopInfo::handle)
                .add();

        CHANNEL.messageBuilder(PacketShopInfo.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(PacketShopInfo::encode)
                .decoder(PacketShopInfo::decode)
                .consumerMainThread(PacketShopInfo::handle)
                .add();

        CHANNEL.messageBuilder(PacketUpdateShopCounts.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(PacketUpdateShopCounts::encode)
                .decoder(PacketUpdateShopCounts::decode)
                .consumerMainThread(PacketUpdateShopCounts::handle)
                .add();

        CHANNEL.messageBuilder(PacketUpdateTemplates.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(PacketUpdateTemplates::encode)
                .decoder(PacketUpdateTemplates::decode)
                .consumerMainThread(PacketUpdateTemplates::handle)
                .add();

        registered = true;
    }

    public static <MSG> void sendTo(ServerPlayer target, MSG message) {
        // The PLAYER distributor delivers only over the target player's connection.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> target), message);
    }

    public static <MSG> void sendToServer(MSG message) {
        CHANNEL.sendToServer(message);
    }

    // Sends a message to every connected player
    public static <MSG> void sendToAll(MSG message) {
        CHANNEL.send(PacketDistributor.ALL.noArg(), message);
    }
}
