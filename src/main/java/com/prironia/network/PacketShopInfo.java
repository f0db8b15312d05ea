/*
 * Carries a shop's listing from server to client. encode writes the position, sell stack and
 * count, price stack and count, then owner name, and decode must read them back in that same
 * order. handle queues the message for ShopClientCache.setHover on the client's work queue.
 */
package com.prironia.network;

import com.prironia.client.ShopClientCache;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class PacketShopInfo {
    public final BlockPos pos;
    public final ItemStack sell; public final int sellCount;
    public final ItemStack price; public final int priceCount;
    public final String ownerName;

    public PacketShopInfo(BlockPos pos, ItemStack sell, int sellCount, ItemStack price, int priceCount, String ownerName){
        this.pos=pos; this.sell=sell; this.sellCount=sellCount; this.price=price; this.priceCount=priceCount; this.ownerName=ownerName;
    }

    public static void encode(PacketShopInfo m, FriendlyByteBuf buf){
        buf.m_130064_(m.pos);
        buf.m_130055_(m.sell); buf.m_130130_(m.sellCount);
        buf.m_130055_(m.price); buf.m_130130_(m.priceCount);
        // A null owner name is written as an empty string, so the receiver reads an empty name
        // instead of a missing one.
        buf.m_130070_(m.ownerName==null?"":m.ownerName);
    }
    public static PacketShopInfo decode(FriendlyByteBuf buf){
        return new PacketShopInfo(buf.m_130135_(), buf.m_130267_(), buf.m_130242_(), buf.m_130267_(), buf.m_130242_(), buf.m_130277_());
    }
    public static void handle(PacketShopInfo msg, Supplier<NetworkEvent.Context> ctx){
        ctx.get().enqueueWork(() -> ShopClientCache.setHover(msg));
        ctx.get().setPacketHandled(true);
    }
}
