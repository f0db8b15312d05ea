/*
 * Protects shop boxes with two handlers on the Forge event bus. A break is cancelled unless the
 * player owns the shop or passes the level-2 m_20310_ check. A right-click on a shop box always
 * gets its block use allowed.
 */
package com.prironia.protection;

import com.prironia.registry.ModBlocks;
import com.prironia.world.ShopBoxBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "belphtradeandshops", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ShopProtectionEvents {
    /**
     * This level is passed to m_20310_, and a player who passes that check may break any shop box.
     */
    private static final int ADMIN_PERMISSION_LEVEL = 2;

    private ShopProtectionEvents() {}

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent e) {
        Level level = (Level) e.getLevel();
        // When m_5776_ is true, the handler returns before any check and leaves the event
        // unchanged.
        if (level.m_5776_()) return;

        BlockPos pos = e.getPos();
        BlockEntity be = level.m_7702_(pos);
        if (!(be instanceof ShopBoxBlockEntity shop)) {
            return; // not a shop box: allow
        }

        // A breaker that is not a ServerPlayer cannot be checked for ownership, so the break is
        // cancelled without a message.
        ServerPlayer player = (e.getPlayer() instanceof ServerPlayer sp) ? sp : null;
        if (player == null) { e.setCanceled(true); return; }

        boolean isOwner = shop.isOwner(player);
        boolean isAdmin = player.m_20310_(ADMIN_PERMISSION_LEVEL);
        if (isOwner || isAdmin) {
            return;
        }

        e.setCanceled(true);
        // The text is a translation key, so its wording comes from the language files.
        player.m_5661_(Component.m_237115_("chat.belphtradeandshops.shop_box.protected"), true);
    }

    /** The game skips a block's use when the player sneaks with an item in hand; a buyer sneaks to buy the most. */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock e) {
        // This matches the block state rather than the block entity, so it also acts on a shop box
        // with no block entity.
        if (e.getLevel().m_8055_(e.getPos()).m_60713_(ModBlocks.SHOP_BOX.get())) e.setUseBlock(Event.Result.ALLOW);
    }


}
