/*
 * Keeps the server-side state of player trading in three static maps: waiting invites per
 * receiver, recent invite times per sender for a one-minute rate limit, and the TradeSession each
 * trading player is in. sendTradeRequest validates and records an invite. acceptTradeRequest turns
 * a still-valid invite into a session, stores it under both players' ids and opens its UI, while
 * declineTradeRequest drops an invite. Every outcome is reported through configurable message
 * patterns. onPlayerLoggedOut clears a leaving player's invites and rate history and cancels their
 * session, and removeActiveTrade clears both entries of a session.
 */
package com.prironia;

import com.prironia.config.TradeServerConfig;
import com.zalvator.utils.ChatStyleUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Server-side manager for handling trade requests and pending trade sessions.
 */
public class TradeManager {

    // Map from receiver UUID to a list of invites
    private static final Map<UUID, List<TradeInvite>> pendingInvites = new HashMap<>();

    // Track invite timestamps per sender to rate-limit
    private static final Map<UUID, Deque<Long>> inviteTimestamps = new HashMap<>();

    // Map UUID -> active TradeSession (if the player is in an active trade)
    private static final Map<UUID, TradeSession> activeTrades = new HashMap<>();

    /**
     * Holds one invite from a sender. The name is kept so the receiver can still be told who sent
     * it after the sender goes offline. The epoch-millisecond timestamp drives both the timeout
     * and the choice of the newest invite.
     */
    private static class TradeInvite {
        private final UUID senderId;
        private final String senderName;
        private final long timestamp;

        TradeInvite(UUID senderId, String senderName, long timestamp) {
            this.senderId = senderId;
            this.senderName = senderName;
            this.timestamp = timestamp;
        }
    }

    /**
     * Does nothing for a null or empty pattern or a null recipient, so a blank config text turns
     * that message off. Only non-null arguments go into the variable map, under the keys name,
     * range, limit and seconds, which is handed with the pattern to ChatStyleUtil.stylize.
     */
    private static void sendStyled(ServerPlayer to, String pattern,
                                   String name, Integer range, Integer limit, Integer seconds) {
        if (pattern == null || pattern.isEmpty() || to == null) return;
        Map<String, Object> vars = new HashMap<>();
        if (name != null) vars.put("name", name);
        if (range != null) vars.put("range", range);
        if (limit != null) vars.put("limit", limit);
        if (seconds != null) vars.put("seconds", seconds);
        to.m_213846_(ChatStyleUtil.stylize(pattern, vars));
    }

    /**
     * Compares the keys of both players' levels with equals, so players in different dimensions
     * never pass, whatever their coordinates.
     */
    private static boolean isInSameDimension(ServerPlayer a, ServerPlayer b) {
        return a.m_9236_().m_46472_().equals(b.m_9236_().m_46472_());
    }

    /**
     * Compares the squared distance against the squared range, which avoids a square root. The
     * range is widened to double before multiplying so a large config value cannot overflow int.
     * For example, range 8 gives 64, so a player 7.5 blocks away (56.25) is in range and one 8.1
     * away (65.61) is not.
     */
    private static boolean withinRange(ServerPlayer a, ServerPlayer b, int maxRange) {
        return a.m_20280_(b) <= (double) maxRange * maxRange;
    }

    /**
     * Checks run in a fixed order, and the first failure tells the sender and returns: self, other
     * dimension, out of range, sender already trading, target busy, then rate limit. Only a
     * request that passes all of them uses a rate-limit slot and replaces any earlier invite from
     * the same sender to the same target.
     */
    public static void sendTradeRequest(ServerPlayer sender, ServerPlayer target) {
        if (sender.m_20148_().equals(target.m_20148_())) {
            sendStyled(sender, TradeServerConfig.TEXT_SELF_TRADE.get(), null, null, null, null);
            return;
        }
        if (!isInSameDimension(sender, target)) {
            sendStyled(sender, TradeServerConfig.TEXT_OTHER_DIMENSION.get(), null, null, null, null);
            return;
        }

        int maxRange = TradeServerConfig.TRADE_RANGE.get();
        if (!withinRange(sender, target, maxRange)) {
            sendStyled(sender, TradeServerConfig.TEXT_TRADE_OUT_OF_RANGE.get(),
                    target.m_7755_().getString(), maxRange, null, null);
            return;
        }

        if (activeTrades.containsKey(sender.m_20148_())) {
            sendStyled(sender, TradeServerConfig.TEXT_ALREADY_TRADING_SELF.get(), null, null, null, null);
            return;
        }
        if (activeTrades.containsKey(target.m_20148_())) {
            sendStyled(sender, TradeServerConfig.TEXT_BUSY.get(), target.m_7755_().getString(), null, null, null);
            return;
        }

        // This is a sliding one-minute window. Timestamps older than now minus 60 s are dropped
        // from the front, which works because they are appended in time order. For example, with
        // limit 3 and sends at 0 s, 20 s and 50 s, a fourth at 55 s still sees 3 entries and is
        // refused, while one at 61 s drops the 0 s entry, sees 2 and is allowed. A refused attempt
        // is not recorded, and a limit of 0 refuses every request.
        int limitPerMin = TradeServerConfig.INVITE_LIMIT.get();
        long now = System.currentTimeMillis();
        Deque<Long> times = inviteTimestamps.computeIfAbsent(sender.m_20148_(), k -> new ArrayDeque<>());
        long cutoff = now - 60_000;
        while (!times.isEmpty() && times.peekFirst() < cutoff) {
            times.pollFirst();
        }
        if (times.size() >= limitPerMin) {
            sendStyled(sender, TradeServerConfig.TEXT_INVITE_LIMIT_HIT.get(),
                    null, null, limitPerMin, null);
            return;
        }
        times.addLast(now);

        List<TradeInvite> invites = pendingInvites.computeIfAbsent(target.m_20148_(), k -> new ArrayList<>());
        // Removing the sender's earlier invite first keeps at most one invite per sender in a
        // receiver's list. It also resets the timestamp, so a re-sent request gets a fresh
        // timeout.
        invites.removeIf(inv -> inv.senderId.equals(sender.m_20148_()));
        invites.add(new TradeInvite(sender.m_20148_(), sender.m_7755_().getString(), now));

        sendStyled(sender, TradeServerConfig.TEXT_REQ_SENT.get(),
                target.m_7755_().getString(), null, null, null);
        sendStyled(target, TradeServerConfig.TEXT_REQ_RECEIVED.get(),
                sender.m_7755_().getString(), null, null, null);
    }

    /**
     * A null fromPlayer means accept the newest invite; otherwise the invite from that sender is
     * used.
     */
    public static void acceptTradeRequest(ServerPlayer target, ServerPlayer fromPlayer) {
        UUID targetId = target.m_20148_();
        List<TradeInvite> invitesList = pendingInvites.get(targetId);
        if (invitesList == null || invitesList.isEmpty()) {
            sendStyled(target, TradeServerConfig.TEXT_NO_PENDING.get(), null, null, null, null);
            return;
        }

        TradeInvite chosenInvite = null;
        if (fromPlayer != null) {
            for (TradeInvite inv : invitesList) {
                if (inv.senderId.equals(fromPlayer.m_20148_())) {
                    chosenInvite = inv;
                    break;
                }
            }
        } else {
            // Picks the invite with the greatest timestamp, and a tie keeps the one earlier in the
            // list. The list is non-empty and epoch timestamps exceed -1, so this branch always
            // finds one. The not-found branch below is therefore reached only with a non-null
            // fromPlayer.
            long latestTime = -1;
            for (TradeInvite inv : invitesList) {
                if (inv.timestamp > latestTime) {
                    latestTime = inv.timestamp;
                    chosenInvite = inv;
                }
            }
        }
        if (chosenInvite == null) {
            sendStyled(target, TradeServerConfig.TEXT_NO_INVITE_FROM.get(), fromPlayer.m_7755_().getString(), null, null, null);
            return;
        }

        // Expiry is checked only here, when the invite is used, not by a timer. For example, a
        // timeout of 30 gives 30,000 ms, so an invite 31 s old is removed and reported as expired.
        // The multiplication is done in long.
        int timeoutSec = TradeServerConfig.INVITE_TIMEOUT.get();
        if (System.currentTimeMillis() - chosenInvite.timestamp > timeoutSec * 1000L) {
            invitesList.remove(chosenInvite);
            sendStyled(target, TradeServerConfig.TEXT_INVITE_TIMEOUT_HIT.get(),
                    null, null, null, timeoutSec);
            return;
        }

        // The sender is looked up by UUID among the server's players. Null means they are no
        // longer online, so the stored name is used in the message.
        ServerPlayer sender = target.m_20194_().m_6846_().m_11259_(chosenInvite.senderId);
        if (sender == null) {
            sendStyled(target, TradeServerConfig.TEXT_SENDER_OFFLINE.get(),
                    chosenInvite.senderName, null, null, null);
            invitesList.remove(chosenInvite);
            return;
        }

        // Either player may have entered another trade since the invite was sent, so this is
        // checked again here. The invite is consumed either way.
        if (activeTrades.containsKey(target.m_20148_()) || activeTrades.containsKey(sender.m_20148_())) {
            sendStyled(target, TradeServerConfig.TEXT_UNABLE_TO_ACCEPT_ACTIVE.get(), sender.m_7755_().getString(), null, null, null);
            invitesList.remove(chosenInvite);
            return;
        }

        invitesList.remove(chosenInvite);
        sendStyled(target, TradeServerConfig.TEXT_REQ_ACCEPTED_SELF.get(),
                sender.m_7755_().getString(), null, null, null);
        sendStyled(sender, TradeServerConfig.TEXT_REQ_ACCEPTED_BY_OTHER.get(),
                target.m_7755_().getString(), null, null, null);

        // The same session is stored under both ids so the busy checks and logout find it from
        // either side. Both entries must be cleared together through removeActiveTrade.
        TradeSession session = new TradeSession(sender, target);
        activeTrades.put(sender.m_20148_(), session);
        activeTrades.put(target.m_20148_(), session);
        session.openTradeUI();
    }

    /**
     * Chooses the invite exactly as acceptTradeRequest does and applies the same expiry rule. An
     * expired invite is reported as timed out rather than declined, and its sender is not told.
     */
    public static void declineTradeRequest(ServerPlayer target, ServerPlayer fromPlayer) {
        UUID targetId = target.m_20148_();
        List<TradeInvite> invitesList = pendingInvites.get(targetId);
        if (invitesList == null || invitesList.isEmpty()) {
            sendStyled(target, TradeServerConfig.TEXT_NO_PENDING.get(), null, null, null, null);
            return;
        }

        TradeInvite chosenInvite = null;
        if (fromPlayer != null) {
            for (TradeInvite inv : invitesList) {
                if (inv.senderId.equals(fromPlayer.m_20148_())) {
                    chosenInvite = inv;
                    break;
                }
            }
        } else {
            long latestTime = -1;
            for (TradeInvite inv : invitesList) {
                if (inv.timestamp > latestTime) {
                    latestTime = inv.timestamp;
                    chosenInvite = inv;
                }
            }
        }
        if (chosenInvite == null) {
            sendStyled(target, TradeServerConfig.TEXT_NO_INVITE_FROM.get(), fromPlayer.m_7755_().getString(), null, null, null);
            return;
        }

        int timeoutSec = TradeServerConfig.INVITE_TIMEOUT.get();
        if (System.currentTimeMillis() - chosenInvite.timestamp > timeoutSec * 1000L) {
            invitesList.remove(chosenInvite);
            sendStyled(target, TradeServerConfig.TEXT_INVITE_TIMEOUT_HIT.get(),
                    null, null, null, timeoutSec);
            return;
        }

        // The invite is removed before the sender lookup, so declining works even after the sender
        // has left. Only an online sender is notified.
        invitesList.remove(chosenInvite);
        ServerPlayer sender = target.m_20194_().m_6846_().m_11259_(chosenInvite.senderId);
        if (sender != null) {
            sendStyled(sender, TradeServerConfig.TEXT_REQ_DECLINED_BY_OTHER.get(),
                    target.m_7755_().getString(), null, null, null);
        }
        sendStyled(target, TradeServerConfig.TEXT_REQ_DECLINED_SELF.get(), null, null, null, null);
    }

    /**
     * Clears invites in both directions: the list this player received and every invite they sent
     * to others. Their rate-limit history is dropped, so it starts fresh on reconnect. An active
     * session is handed to cancelTrade along with the leaving player.
     */
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();
        if (!(player instanceof ServerPlayer sp)) return;
        UUID pid = sp.m_20148_();
        pendingInvites.remove(pid);
        pendingInvites.values().forEach(list -> list.removeIf(inv -> inv.senderId.equals(pid)));
        inviteTimestamps.remove(pid);

        TradeSession session = activeTrades.get(pid);
        if (session != null) {
            session.cancelTrade(sp);
        }
    }

    /**
     * Removes both entries by the session's player1 and player2 ids, matching the two puts in
     * acceptTradeRequest.
     */
    static void removeActiveTrade(TradeSession session) {
        UUID p1 = session.player1.m_20148_();
        UUID p2 = session.player2.m_20148_();
        activeTrades.remove(p1);
        activeTrades.remove(p2);
    }
}
