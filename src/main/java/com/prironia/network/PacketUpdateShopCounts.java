/*
 * Lets a shop's owner set its sell and price counts from the client. The server handler drops the
 * packet unless there is a sender and the position passes the level check and the 64.0 distance
 * threshold. A ShopBoxBlockEntity must also be there, and isOwner must accept the sender. Only
 * then is setCounts called with the decoded values.
 */
package com.prironia.network;

import com.prironia.world.ShopBoxBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class PacketUpdateShopCounts {
    public final BlockPos pos; public final int sellCount; public final int priceCount;
    public PacketUpdateShopCounts(BlockPos pos, int sellCount, int priceCount){ this.pos=pos;this.sellCount=sellCount;this.priceCount=priceCount; }

    /**
     * Written as position, sell count, price count, and decode reads them in exactly this order,
     * so the two methods must change together.
     */
    public static void encode(PacketUpdateShopCounts m, FriendlyByteBuf buf){ buf.m_130064_(m.pos); buf.m_130130_(m.sellCount); buf.m_130130_(m.priceCount); }
    public static PacketUpdateShopCounts decode(FriendlyByteBuf buf){ return new PacketUpdateShopCounts(buf.m_130135_(), buf.m_130242_(), buf.m_130242_()); }

    public static void handle(PacketUpdateShopCounts m, Supplier<NetworkEvent.Context> ctx){
        ctx.get().enqueueWork(() -> {
            ServerPlayer sp = ctx.get().getSender(); if (sp == null) return;
            if (!sp.m_9236_().m_46749_(m.pos)) return;
            if (sp.m_20238_(Vec3.m_82512_(m.pos)) > 64.0) return;
            BlockEntity be = sp.m_9236_().m_7702_(m.pos);
            if (!(be instanceof ShopBoxBlockEntity shop)) return;
            // Ownership is checked only after the block entity is known to be a shop, since
            // isOwner is called on that type.
            if (!shop.isOwner(sp)) return;
            shop.setCounts(m.sellCount, m.priceCount);
        });
        ctx.get().setPacketHandled(true);
    }
}
