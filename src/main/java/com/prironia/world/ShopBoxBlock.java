/*
 * Places, opens and trades through a shop box whose state lives in ShopBoxBlockEntity. Placing
 * records the placing player as owner. A server-side click opens the screen for the owner and
 * otherwise passes the held stack and sneak state to tryTrade. Replacing the block with a
 * different block drops the stored contents. Each server path first fetches the block entity at
 * the position and does nothing unless it is a ShopBoxBlockEntity.
 */
package com.prironia.world;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class ShopBoxBlock extends BaseEntityBlock {

    public ShopBoxBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ShopBoxBlockEntity(pos, state);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The owner is set only on the server and only for player placers, so a block placed any
        // other way gets no owner here.
        if (!level.f_46443_ && placer instanceof Player p) {
            var be = level.m_7702_(pos);
            if (be instanceof ShopBoxBlockEntity shop) {
                shop.setOwner(p.m_20148_(), p.m_7755_().getString());
            }
        }
        // The super call runs on both sides and after the owner is assigned.
        super.m_6402_(level, pos, state, placer, stack);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        // Client: report success
        if (level.f_46443_) return InteractionResult.SUCCESS;

        // Only proceed on server when the chunk is loaded
        if (!level.m_46749_(pos)) return InteractionResult.PASS;

        var be = level.m_7702_(pos);
        if (!(be instanceof ShopBoxBlockEntity shop)) return InteractionResult.PASS;

        // Radius check
        if (player.m_20238_(Vec3.m_82512_(pos)) > 64.0) return InteractionResult.PASS;

        // Open GUI for owner
        if (shop.isOwner(player)) {
            // The cast holds because the client returned earlier; pos is sent with the screen so
            // the client-side menu can find this block.
            NetworkHooks.openScreen((ServerPlayer) player, shop, pos);
            return InteractionResult.CONSUME;
        }

        // Buyer sneak/normal click to trade (max or single)
        var inHand = player.m_21120_(hand);
        boolean sneaking = player.m_6144_();
        // Only a completed trade returns CONSUME; PASS leaves the click to the held item's own
        // use.
        boolean traded = shop.tryTrade((ServerPlayer) player, inHand, sneaking);
        return traded ? InteractionResult.CONSUME : InteractionResult.PASS;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Only a change to a different block drops contents, so a state change within ShopBoxBlock
        // keeps the stored items; dropping happens before super, which may remove the block
        // entity.
        if (!state.m_60713_(newState.m_60734_())) {
            var be = level.m_7702_(pos);
            if (be instanceof ShopBoxBlockEntity shop) {
                shop.dropAllContents();
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
