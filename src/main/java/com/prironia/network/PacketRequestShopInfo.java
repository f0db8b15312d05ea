/*
 * Serves a client's request for a shop's details on the server. Each sender is rate-limited by
 * UUID. A request is dropped if the position fails the level check or lies beyond the 64.0
 * threshold from the player. When a ShopBoxBlockEntity is found, the templates, counts and owner
 * name go back to that player alone in a PacketShopInfo.
 */
package com.prironia.network;

import com.prironia.Network;
import com.prironia.world.ShopBoxBlockEntity;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class PacketRequestShopInfo {
    public final BlockPos pos;
    public PacketRequestShopInfo(BlockPos pos){ this.pos = pos; }

    public static void encode(PacketRequestShopInfo m, FriendlyByteBuf buf){ buf.m_130064_(m.pos); }
    public static PacketRequestShopInfo decode(FriendlyByteBuf buf){ return new PacketRequestShopInfo(buf.m_130135_()); }

    /**
     * Last accepted request time in milliseconds for each sender UUID, shared by all senders while
     * the class is loaded.
     */
    private static final Map<UUID, Long> LAST_REQ = new ConcurrentHashMap<>();
    private static final long THROTTLE_MS = 300;

    public static void handle(PacketRequestShopInfo msg, Supplier<NetworkEvent.Context> ctx){
        ctx.get().enqueueWork(() -> {
            ServerPlayer sp = ctx.get().getSender(); if (sp == null) return;

            long now = System.currentTimeMillis();
            var last = LAST_REQ.get(sp.m_20148_());
            // A request sooner than THROTTLE_MS after the last accepted one is dropped and keeps
            // the old stamp: with a stamp of 1000, a request at 1200 (gap 200) is ignored, while
            // one at 1300 (gap 300) passes and becomes the new stamp.
            if (last != null && now - last < THROTTLE_MS) return;
            // The stamp is stored before the position checks, so a request rejected below still
            // counts toward the throttle.
            LAST_REQ.put(sp.m_20148_(), now);

            if (!sp.m_9236_().m_46749_(msg.pos)) return;
            if (sp.m_20238_(Vec3.m_82512_(msg.pos)) > 64.0) return;

            BlockEntity be = sp.m_9236_().m_7702_(msg.pos);
            if (!(be instanceof ShopBoxBlockEntity shop)) return;

            Network.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp),
                    new PacketShopInfo(msg.pos, shop.getSellTemplate(), shop.getSellCount(), shop.getPriceTemplate(), shop.getPriceCount(), shop.getOwnerNameSafe()));
        });
        ctx.get().setPacketHandled(true);
    }
}
