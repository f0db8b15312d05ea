/*
 * Lets a shop's owner replace its sell and price item templates from the client. The handler
 * applies the same sender, level, 64.0 distance, block entity type and ownership checks as the
 * counts update, then passes both decoded stacks to setTemplates.
 */
package com.prironia.network;

import com.prironia.world.ShopBoxBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class PacketUpdateTemplates {
    public final BlockPos pos; public final ItemStack sell; public final ItemStack price;
    public PacketUpdateTemplates(BlockPos pos, ItemStack sell, ItemStack price){ this.pos=pos; this.sell=sell; this.price=price; }

    /**
     * Field order here, position then sell then price, must match the reads in decode.
     */
    public static void encode(PacketUpdateTemplates m, FriendlyByteBuf buf){ buf.m_130064_(m.pos); buf.m_130055_(m.sell); buf.m_130055_(m.price); }
    public static PacketUpdateTemplates decode(FriendlyByteBuf buf){ return new PacketUpdateTemplates(buf.m_130135_(), buf.m_130267_(), buf.m_130267_()); }

    /**
     * The checks run inside enqueueWork, so the world is read on the game thread. setPacketHandled
     * is called at once, outside the queued work, so Forge treats the packet as consumed.
     */
    public static void handle(PacketUpdateTemplates m, Supplier<NetworkEvent.Context> ctx){
        ctx.get().enqueueWork(() -> {
            ServerPlayer sp = ctx.get().getSender(); if (sp == null) return;
            if (!sp.m_9236_().m_46749_(m.pos)) return;
            if (sp.m_20238_(Vec3.m_82512_(m.pos)) > 64.0) return;
            BlockEntity be = sp.m_9236_().m_7702_(m.pos);
            if (!(be instanceof ShopBoxBlockEntity shop)) return;
            if (!shop.isOwner(sp)) return;
            shop.setTemplates(m.sell, m.price);
        });
        ctx.get().setPacketHandled(true);
    }
}
