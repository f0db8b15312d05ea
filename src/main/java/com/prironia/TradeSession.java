/*
 * Runs one trade between two server players, using two 9-slot offer containers: inv1 for player1
 * and inv2 for player2. openTradeUI shows both containers to each player through a TradeMenu. Each
 * menu's button toggles a ready flag via toggleReady, and any offer change clears both flags via
 * resetReady. Once both players are ready, finalizeTrade gives inv1 to player2 and inv2 to
 * player1, while cancelTrade instead returns each offer to its owner. The ended flag lets the
 * session end at most once, and each ending path, including a failed range check, calls
 * TradeManager.removeActiveTrade.
 */
package com.prironia;

import com.prironia.config.TradeServerConfig;
import com.zalvator.utils.ChatStyleUtil;

import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkHooks;

public class TradeSession {
    public final ServerPlayer player1;
    public final ServerPlayer player2;

    final SimpleContainer inv1;
    final SimpleContainer inv2;

    /**
     * Menus built for each player, set when openScreen creates them; each stays null if its menu
     * was never created.
     */
    TradeMenu container1;
    TradeMenu container2;

    private boolean ready1 = false;
    private boolean ready2 = false;
    /**
     * Set before any item moves in finalizeTrade or cancelTrade; after that, toggleReady,
     * resetReady, finalizeTrade and cancelTrade all return at once.
     */
    private boolean ended = false;

    public TradeSession(ServerPlayer p1, ServerPlayer p2) {
        this.player1 = p1;
        this.player2 = p2;
        this.inv1 = new SimpleContainer(9);
        this.inv2 = new SimpleContainer(9);
    }

    /**
     * Checks the players' distance against the configured TRADE_RANGE first. On failure, each
     * player gets the out-of-range message naming the other, and the session is removed without
     * opening any menu.
     */
    void openTradeUI() {
        int maxRange = TradeServerConfig.TRADE_RANGE.get();

        if (!sameLevelAndWithinRange(player1, player2, maxRange)) {
            String raw = TradeServerConfig.TEXT_TRADE_OUT_OF_RANGE.get();
            player1.m_213846_(ChatStyleUtil.stylize(raw, Map.of("range", maxRange, "name", player2.m_7755_().getString())));
            player2.m_213846_(ChatStyleUtil.stylize(raw, Map.of("range", maxRange, "name", player1.m_7755_().getString())));
            TradeManager.removeActiveTrade(this);
            return;
        }

        // The extra data written for each player is the partner's name followed by true for
        // player1 and false for player2, matching the isPlayer1Side each server-side menu is built
        // with.
        NetworkHooks.openScreen(player1, new MenuProvider() {
            public Component m_5446_() {
                return Component.m_237113_("Trading with " + player2.m_7755_().getString());
            }
            public AbstractContainerMenu m_7208_(int windowId, Inventory inv, Player player) {
                TradeMenu menu = new TradeMenu(windowId, inv, TradeSession.this, true);
                container1 = menu;
                return menu;
            }
        }, (FriendlyByteBuf buf) -> {
            buf.m_130070_(player2.m_7755_().getString());
            buf.writeBoolean(true);
        });

        NetworkHooks.openScreen(player2, new MenuProvider() {
            public Component m_5446_() {
                return Component.m_237113_("Trading with " + player1.m_7755_().getString());
            }
            public AbstractContainerMenu m_7208_(int windowId, Inventory inv, Player player) {
                TradeMenu menu = new TradeMenu(windowId, inv, TradeSession.this, false);
                container2 = menu;
                return menu;
            }
        }, (FriendlyByteBuf buf) -> {
            buf.m_130070_(player1.m_7755_().getString());
            buf.writeBoolean(false);
        });
    }

    /**
     * Players on different levels never count as in range; otherwise squared distance is compared
     * with max squared, so a range of 5 allows dSq up to 25.
     */
    private static boolean sameLevelAndWithinRange(ServerPlayer a, ServerPlayer b, int max) {
        if (a.m_9236_() != b.m_9236_()) return false;
        double dSq = a.m_20280_(b);
        double maxSq = (double) max * max;
        return dSq <= maxSq;
    }

    /**
     * The sender is matched against each player by m_20148_; a sender matching neither changes
     * nothing. The toggle that makes both players ready finalizes the trade at once.
     */
    void toggleReady(ServerPlayer sender) {
        if (ended) return;
        if (sender.m_20148_().equals(player1.m_20148_())) {
            ready1 = !ready1;
        } else if (sender.m_20148_().equals(player2.m_20148_())) {
            ready2 = !ready2;
        }
        if (ready1 && ready2) {
            finalizeTrade();
        }
    }

    /**
     * Called by the TradeMenu listener whenever either offer container changes.
     */
    void resetReady() {
        if (ended) return;
        if (ready1 || ready2) {
            ready1 = false;
            ready2 = false;
        }
    }

    /**
     * ended is set before the menus close and items move, so nested calls return at once, such as
     * resetReady while slots are cleared or cancelTrade from TradeMenu.m_6877_.
     */
    private void finalizeTrade() {
        if (ended) return;
        ended = true;
        if (container1 != null) player1.m_6915_();
        if (container2 != null) player2.m_6915_();
        // Each slot is cleared before its stack is handed to the partner's inventory; whatever
        // m_36054_ leaves in the stack is dropped as a copy at the receiving player's position.
        for (int i = 0; i < inv1.m_6643_(); i++) {
            ItemStack stack = inv1.m_8020_(i);
            if (!stack.m_41619_()) {
                inv1.m_6836_(i, ItemStack.f_41583_);
                boolean added = player2.m_150109_().m_36054_(stack);
                if (!added && !stack.m_41619_()) {
                    ItemEntity drop = new ItemEntity(player2.m_9236_(), player2.m_20185_(), player2.m_20186_(), player2.m_20189_(), stack.m_41777_());
                    player2.m_9236_().m_7967_(drop);
                }
            }
        }
        // player2's offer goes to player1 in the same way.
        for (int i = 0; i < inv2.m_6643_(); i++) {
            ItemStack stack = inv2.m_8020_(i);
            if (!stack.m_41619_()) {
                inv2.m_6836_(i, ItemStack.f_41583_);
                boolean added = player1.m_150109_().m_36054_(stack);
                if (!added && !stack.m_41619_()) {
                    ItemEntity drop = new ItemEntity(player1.m_9236_(), player1.m_20185_(), player1.m_20186_(), player1.m_20189_(), stack.m_41777_());
                    player1.m_9236_().m_7967_(drop);
                }
            }
        }
        Component completed = ChatStyleUtil.stylize(TradeServerConfig.TEXT_TRADE_COMPLETED.get());
        player1.m_213846_(completed);
        player2.m_213846_(completed);
        TradeManager.removeActiveTrade(this);
    }

    void cancelTrade(ServerPlayer canceler) {
        if (ended) return;
        ended = true;
        // A menu is closed only if it is still that player's current f_36096_; a player whose
        // f_36096_ is another menu is left as is.
        if (container1 != null && player1.f_36096_ == container1) player1.m_6915_();
        if (container2 != null && player2.f_36096_ == container2) player2.m_6915_();
        // Unlike finalizeTrade, each offer returns to the player who put it in, with the same
        // drop-at-position fallback.
        for (int i = 0; i < inv1.m_6643_(); i++) {
            ItemStack stack = inv1.m_8020_(i);
            if (!stack.m_41619_()) {
                inv1.m_6836_(i, ItemStack.f_41583_);
                boolean added = player1.m_150109_().m_36054_(stack);
                if (!added && !stack.m_41619_()) {
                    ItemEntity drop = new ItemEntity(player1.m_9236_(), player1.m_20185_(), player1.m_20186_(), player1.m_20189_(), stack.m_41777_());
                    player1.m_9236_().m_7967_(drop);
                }
            }
        }
        for (int i = 0; i < inv2.m_6643_(); i++) {
            ItemStack stack = inv2.m_8020_(i);
            if (!stack.m_41619_()) {
                inv2.m_6836_(i, ItemStack.f_41583_);
                boolean added = player2.m_150109_().m_36054_(stack);
                if (!added && !stack.m_41619_()) {
                    ItemEntity drop = new ItemEntity(player2.m_9236_(), player2.m_20185_(), player2.m_20186_(), player2.m_20189_(), stack.m_41777_());
                    player2.m_9236_().m_7967_(drop);
                }
            }
        }
        // With a canceler, that player gets the self-cancel text and the other player gets the
        // by-other text naming the canceler. With null, both players get the self-cancel text.
        if (canceler != null) {
            Component selfCancel = ChatStyleUtil.stylize(TradeServerConfig.TEXT_TRADE_CANCELED_SELF.get());
            canceler.m_213846_(selfCancel);
            String raw = TradeServerConfig.TEXT_TRADE_CANCELED_BY_OTHER.get();
            Component byOther = ChatStyleUtil.stylize(raw, Map.of("name", canceler.m_7755_().getString()));
            ServerPlayer other = canceler.m_20148_().equals(player1.m_20148_()) ? player2 : player1;
            other.m_213846_(byOther);
        } else {
            Component canceled = ChatStyleUtil.stylize(TradeServerConfig.TEXT_TRADE_CANCELED_SELF.get());
            player1.m_213846_(canceled);
            player2.m_213846_(canceled);
        }
        TradeManager.removeActiveTrade(this);
    }

    boolean isActive() {
        return !ended;
    }

    public boolean isPlayer1Ready() {
        return ready1;
    }

    public boolean isPlayer2Ready() {
        return ready2;
    }
}
