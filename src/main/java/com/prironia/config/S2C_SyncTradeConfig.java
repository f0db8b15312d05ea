/*
 * Carries the trade settings from server to client as one packet: the trade range, three button
 * labels, twenty chat messages and an admin-screen flag. encode writes these in a fixed order, and
 * decode reads them back in that same order into the full constructor. handle applies the range
 * and labels to ClientTradeConfig on the queued work thread of the network context. When the flag
 * is set, handle also opens TradeAdminScreen with every value. The shorter constructor lets
 * callers omit the seven later messages by filling them with fixed text, so either constructor
 * sets every field.
 */
package com.prironia.config;

import com.prironia.client.ClientTradeConfig;
import com.prironia.screen.TradeAdminScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Every field is public final, so a packet's content is fixed by whichever constructor built it
 * and cannot change between encode and handle.
 */
public class S2C_SyncTradeConfig {
    public final int range;
    /**
     * Button label texts; these three and range are the only values handle passes to
     * ClientTradeConfig.
     */
    public final String ready, unlock, partnerLocked;

    public final String msgCompleted, msgCanceledSelf, msgCanceledByOther, msgOutOfRange;
    public final String msgReqSent, msgReqReceived, msgReqDeclinedSelf, msgReqDeclinedByOther, msgReqAcceptedSelf, msgReqAcceptedByOther;
    public final String msgBusy, msgInviteLimitHit, msgInviteTimeoutHit;

    /**
     * The seven messages that the shorter constructor fills with built-in text when the caller
     * supplies none.
     */
    public final String msgSelfTrade, msgOtherDimension, msgAlreadyTradingSelf, msgNoPending, msgNoInviteFrom, msgUnableToAccept, msgSenderOffline;

    /**
     * When false, the packet only refreshes the client's range and labels and no screen is opened.
     */
    public final boolean openAdminScreen;

    /**
     * Assigns each argument as given, with no null or range checks; decode depends on this
     * parameter order matching the order encode writes.
     */
    public S2C_SyncTradeConfig(
            int range,
            String ready,
            String unlock,
            String partnerLocked,
            String msgCompleted,
            String msgCanceledSelf,
            String msgCanceledByOther,
            String msgOutOfRange,
            String msgReqSent,
            String msgReqReceived,
            String msgReqDeclinedSelf,
            String msgReqDeclinedByOther,
            String msgReqAcceptedSelf,
            String msgReqAcceptedByOther,
            String msgBusy,
            String msgInviteLimitHit,
            String msgInviteTimeoutHit,
            String msgSelfTrade,
            String msgOtherDimension,
            String msgAlreadyTradingSelf,
            String msgNoPending,
            String msgNoInviteFrom,
            String msgUnableToAccept,
            String msgSenderOffline,
            boolean openAdminScreen
    ) {
        this.range = range;
        this.ready = ready;
        this.unlock = unlock;
        this.partnerLocked = partnerLocked;

        this.msgCompleted = msgCompleted;
        this.msgCanceledSelf = msgCanceledSelf;
        this.msgCanceledByOther = msgCanceledByOther;
        this.msgOutOfRange = msgOutOfRange;

        this.msgReqSent = msgReqSent;
        this.msgReqReceived = msgReqReceived;
        this.msgReqDeclinedSelf = msgReqDeclinedSelf;
        this.msgReqDeclinedByOther = msgReqDeclinedByOther;
        this.msgReqAcceptedSelf = msgReqAcceptedSelf;
        this.msgReqAcceptedByOther = msgReqAcceptedByOther;

        this.msgBusy = msgBusy;
        this.msgInviteLimitHit = msgInviteLimitHit;
        this.msgInviteTimeoutHit = msgInviteTimeoutHit;

        this.msgSelfTrade = msgSelfTrade;
        this.msgOtherDimension = msgOtherDimension;
        this.msgAlreadyTradingSelf = msgAlreadyTradingSelf;
        this.msgNoPending = msgNoPending;
        this.msgNoInviteFrom = msgNoInviteFrom;
        this.msgUnableToAccept = msgUnableToAccept;
        this.msgSenderOffline = msgSenderOffline;

        this.openAdminScreen = openAdminScreen;
    }

    // Fills the extra messages with built-in defaults
    public S2C_SyncTradeConfig(
            int range,
            String ready,
            String unlock,
            String partnerLocked,
            String msgCompleted,
            String msgCanceledSelf,
            String msgCanceledByOther,
            String msgOutOfRange,
            String msgReqSent,
            String msgReqReceived,
            String msgReqDeclinedSelf,
            String msgReqDeclinedByOther,
            String msgReqAcceptedSelf,
            String msgReqAcceptedByOther,
            String msgBusy,
            String msgInviteLimitHit,
            String msgInviteTimeoutHit,
            boolean openAdminScreen
    ) {
        // The seven literals sit between msgInviteTimeoutHit and openAdminScreen, and their order
        // must match the full constructor's msgSelfTrade through msgSenderOffline parameters, or
        // messages would land in the wrong fields.
        this(
                range, ready, unlock, partnerLocked,
                msgCompleted, msgCanceledSelf, msgCanceledByOther, msgOutOfRange,
                msgReqSent, msgReqReceived, msgReqDeclinedSelf, msgReqDeclinedByOther,
                msgReqAcceptedSelf, msgReqAcceptedByOther,
                msgBusy, msgInviteLimitHit, msgInviteTimeoutHit,
                "%red%You cannot trade with yourself./%red",
                "%red%Player is in a different dimension./%red",
                "%red%You are already in a trade./%red",
                "%yellow%You have no pending trade requests./%yellow",
                "%yellow%No trade request found from that player./%yellow",
                "%red%Unable to accept \u2013 either you or the player is already trading./%red",
                "%yellow%%name is no longer online./%yellow",
                openAdminScreen
        );
    }

    /**
     * Writes one int, then 23 strings, then the boolean. Adding, removing or reordering a field
     * here without the same change in decode shifts every later read on the client, so values
     * would end up in the wrong fields or reading would fail.
     */
    public static void encode(S2C_SyncTradeConfig m, FriendlyByteBuf buf) {
        buf.m_130130_(m.range);
        buf.m_130070_(m.ready);
        buf.m_130070_(m.unlock);
        buf.m_130070_(m.partnerLocked);
        buf.m_130070_(m.msgCompleted);
        buf.m_130070_(m.msgCanceledSelf);
        buf.m_130070_(m.msgCanceledByOther);
        buf.m_130070_(m.msgOutOfRange);

        buf.m_130070_(m.msgReqSent);
        buf.m_130070_(m.msgReqReceived);
        buf.m_130070_(m.msgReqDeclinedSelf);
        buf.m_130070_(m.msgReqDeclinedByOther);
        buf.m_130070_(m.msgReqAcceptedSelf);
        buf.m_130070_(m.msgReqAcceptedByOther);

        buf.m_130070_(m.msgBusy);
        buf.m_130070_(m.msgInviteLimitHit);
        buf.m_130070_(m.msgInviteTimeoutHit);

        // The seven extra messages are always written, even when the shorter constructor supplied
        // them, so the byte layout never depends on which constructor built the packet.
        buf.m_130070_(m.msgSelfTrade);
        buf.m_130070_(m.msgOtherDimension);
        buf.m_130070_(m.msgAlreadyTradingSelf);
        buf.m_130070_(m.msgNoPending);
        buf.m_130070_(m.msgNoInviteFrom);
        buf.m_130070_(m.msgUnableToAccept);
        buf.m_130070_(m.msgSenderOffline);

        // The flag goes last, so decode must read it only after all 23 strings.
        buf.writeBoolean(m.openAdminScreen);
    }

    /**
     * Mirrors encode step by step: the int comes back through m_130242_, each string through
     * m_130277_, then the flag. The result goes through the full constructor, so nothing is
     * replaced by defaults on the client.
     */
    public static S2C_SyncTradeConfig decode(FriendlyByteBuf buf) {
        int range = buf.m_130242_();
        String ready = buf.m_130277_();
        String unlock = buf.m_130277_();
        String partnerLocked = buf.m_130277_();

        String completed = buf.m_130277_();
        String canceledSelf = buf.m_130277_();
        String canceledByOther = buf.m_130277_();
        String outOfRange = buf.m_130277_();

        String reqSent = buf.m_130277_();
        String reqRecv = buf.m_130277_();
        String reqDeclSelf = buf.m_130277_();
        String reqDeclOther = buf.m_130277_();
        String reqAccSelf = buf.m_130277_();
        String reqAccOther = buf.m_130277_();

        String busy = buf.m_130277_();
        String inviteLimit = buf.m_130277_();
        String inviteTimeout = buf.m_130277_();

        String selfTrade = buf.m_130277_();
        String otherDim = buf.m_130277_();
        String alreadyTradingSelf = buf.m_130277_();
        String noPending = buf.m_130277_();
        String noInviteFrom = buf.m_130277_();
        String unableAccept = buf.m_130277_();
        String senderOffline = buf.m_130277_();

        boolean open = buf.readBoolean();

        // The local names are shorter than the fields, but each argument's position matches the
        // full constructor's parameter and encode's write order.
        return new S2C_SyncTradeConfig(
                range, ready, unlock, partnerLocked,
                completed, canceledSelf, canceledByOther, outOfRange,
                reqSent, reqRecv, reqDeclSelf, reqDeclOther, reqAccSelf, reqAccOther,
                busy, inviteLimit, inviteTimeout,
                selfTrade, otherDim, alreadyTradingSelf,
                noPending, noInviteFrom, unableAccept, senderOffline,
                open
        );
    }

    /**
     * The work is queued with enqueueWork rather than run inline, and the packet is marked handled
     * right away, so the config and screen changes are not yet in place when handle returns.
     */
    public static void handle(S2C_SyncTradeConfig msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Only range and the three labels are stored client-side; the twenty messages are used
            // just to fill the admin screen and are otherwise dropped.
            ClientTradeConfig.apply(msg.range, msg.ready, msg.unlock, msg.partnerLocked);

            if (msg.openAdminScreen) {
                // If m_91087_ returns null, the screen is simply not opened, while the values
                // applied above stay in place.
                Minecraft mc = Minecraft.m_91087_();
                if (mc != null) mc.m_91152_(new TradeAdminScreen(
                        msg.range, msg.ready, msg.unlock, msg.partnerLocked,
                        msg.msgCompleted, msg.msgCanceledSelf, msg.msgCanceledByOther, msg.msgOutOfRange,
                        msg.msgReqSent, msg.msgReqReceived, msg.msgReqDeclinedSelf, msg.msgReqDeclinedByOther,
                        msg.msgReqAcceptedSelf, msg.msgReqAcceptedByOther,
                        msg.msgBusy, msg.msgInviteLimitHit, msg.msgInviteTimeoutHit,
                        msg.msgSelfTrade, msg.msgOtherDimension, msg.msgAlreadyTradingSelf,
                        msg.msgNoPending, msg.msgNoInviteFrom, msg.msgUnableToAccept, msg.msgSenderOffline
                ));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
