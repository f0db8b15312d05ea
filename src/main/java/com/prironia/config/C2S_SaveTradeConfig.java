/*
 * Carries an operator's edits to the trade range and the trade label and popup texts from a client
 * to the server, then applies and rebroadcasts them. encode writes the range followed by 23
 * strings, and decode reads them back in the same order to rebuild the message on the server.
 * handle then queues work that ignores senders without permission level 2, clamps the range,
 * cleans each text, and writes every value into TradeServerConfig. It then sends one
 * S2C_SyncTradeConfig carrying those stored values to each player in a list reached from the
 * sender.
 */
package com.prironia.config;

import com.prironia.Network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class C2S_SaveTradeConfig {
    /**
     * This is the raw value from the client; it is only bounded to 1..1000 later in handle, so a
     * decoded message may hold any int.
     */
    public final int range;
    /**
     * The strings are not checked here; handle trims them, caps them at MAX_LEN and falls back to
     * the stored config value when one is null or blank.
     */
    public final String ready;
    public final String unlock;
    public final String partnerLocked;

    // Popup strings
    public final String msgCompleted;
    public final String msgCanceledSelf;
    public final String msgCanceledByOther;
    public final String msgOutOfRange;
    public final String msgReqSent;
    public final String msgReqReceived;
    public final String msgReqDeclinedSelf;
    public final String msgReqDeclinedByOther;
    public final String msgReqAcceptedSelf;
    public final String msgReqAcceptedByOther;
    public final String msgBusy;
    public final String msgInviteLimitHit;
    public final String msgInviteTimeoutHit;

    public final String msgSelfTrade;
    public final String msgOtherDimension;
    public final String msgAlreadyTradingSelf;
    public final String msgNoPending;
    public final String msgNoInviteFrom;
    public final String msgUnableToAccept;
    public final String msgSenderOffline;

    /**
     * This is the longest text handle will store; longer input is cut to its first 75 characters
     * rather than rejected.
     */
    private static final int MAX_LEN = 75;

    /**
     * Parameter order is positional and shared with decode and with the sync packet built in
     * handle; swapping two String arguments still compiles but attaches texts to the wrong
     * settings.
     */
    public C2S_SaveTradeConfig(
            int range, String ready, String unlock, String partnerLocked,
            String msgCompleted, String msgCanceledSelf, String msgCanceledByOther, String msgOutOfRange,
            String msgReqSent, String msgReqReceived, String msgReqDeclinedSelf, String msgReqDeclinedByOther,
            String msgReqAcceptedSelf, String msgReqAcceptedByOther, String msgBusy,
            String msgInviteLimitHit, String msgInviteTimeoutHit,
            String msgSelfTrade, String msgOtherDimension, String msgAlreadyTradingSelf,
            String msgNoPending, String msgNoInviteFrom, String msgUnableToAccept, String msgSenderOffline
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
    }

    /**
     * Fields are written positionally with no tags or count, so this order must match decode
     * exactly; adding, removing or reordering a field in one without the other shifts every later
     * string.
     */
    public static void encode(C2S_SaveTradeConfig m, FriendlyByteBuf b) {
        b.m_130130_(m.range);
        b.m_130070_(m.ready);
        b.m_130070_(m.unlock);
        b.m_130070_(m.partnerLocked);

        b.m_130070_(m.msgCompleted);
        b.m_130070_(m.msgCanceledSelf);
        b.m_130070_(m.msgCanceledByOther);
        b.m_130070_(m.msgOutOfRange);
        b.m_130070_(m.msgReqSent);
        b.m_130070_(m.msgReqReceived);
        b.m_130070_(m.msgReqDeclinedSelf);
        b.m_130070_(m.msgReqDeclinedByOther);
        b.m_130070_(m.msgReqAcceptedSelf);
        b.m_130070_(m.msgReqAcceptedByOther);
        b.m_130070_(m.msgBusy);
        b.m_130070_(m.msgInviteLimitHit);
        b.m_130070_(m.msgInviteTimeoutHit);

        b.m_130070_(m.msgSelfTrade);
        b.m_130070_(m.msgOtherDimension);
        b.m_130070_(m.msgAlreadyTradingSelf);
        b.m_130070_(m.msgNoPending);
        b.m_130070_(m.msgNoInviteFrom);
        b.m_130070_(m.msgUnableToAccept);
        b.m_130070_(m.msgSenderOffline);
    }

    /**
     * Values are read in the order encode wrote them, the range first and then the 23 strings, and
     * passed to the constructor in its parameter order.
     */
    public static C2S_SaveTradeConfig decode(FriendlyByteBuf b) {
        int range = b.m_130242_();
        String ready = b.m_130277_();
        String unlock = b.m_130277_();
        String partnerLocked = b.m_130277_();

        String msgCompleted = b.m_130277_();
        String msgCanceledSelf = b.m_130277_();
        String msgCanceledByOther = b.m_130277_();
        String msgOutOfRange = b.m_130277_();
        String msgReqSent = b.m_130277_();
        String msgReqReceived = b.m_130277_();
        String msgReqDeclinedSelf = b.m_130277_();
        String msgReqDeclinedByOther = b.m_130277_();
        String msgReqAcceptedSelf = b.m_130277_();
        String msgReqAcceptedByOther = b.m_130277_();
        String msgBusy = b.m_130277_();
        String msgInviteLimitHit = b.m_130277_();
        String msgInviteTimeoutHit = b.m_130277_();

        String msgSelfTrade = b.m_130277_();
        String msgOtherDimension = b.m_130277_();
        String msgAlreadyTradingSelf = b.m_130277_();
        String msgNoPending = b.m_130277_();
        String msgNoInviteFrom = b.m_130277_();
        String msgUnableToAccept = b.m_130277_();
        String msgSenderOffline = b.m_130277_();

        return new C2S_SaveTradeConfig(
                range, ready, unlock, partnerLocked,
                msgCompleted, msgCanceledSelf, msgCanceledByOther, msgOutOfRange,
                msgReqSent, msgReqReceived, msgReqDeclinedSelf, msgReqDeclinedByOther,
                msgReqAcceptedSelf, msgReqAcceptedByOther, msgBusy,
                msgInviteLimitHit, msgInviteTimeoutHit,
                msgSelfTrade, msgOtherDimension, msgAlreadyTradingSelf,
                msgNoPending, msgNoInviteFrom, msgUnableToAccept, msgSenderOffline
        );
    }

    /**
     * The real work is deferred through enqueueWork, while setPacketHandled is called straight
     * away, so the packet counts as handled even when the queued task returns early.
     */
    public static void handle(C2S_SaveTradeConfig msg, Supplier<NetworkEvent.Context> ctx) {
        var context = ctx.get();
        // Config writes and the broadcast happen inside the queued task, which Forge runs on the
        // server's main thread rather than on the network thread that decoded the packet.
        context.enqueueWork(() -> {
            var sender = context.getSender();
            // Without a player sender there is no one to check permissions for, so nothing is
            // changed.
            if (sender == null) return;
            // Senders below permission level 2 are dropped silently, with no reply and no config
            // change.
            if (!sender.m_20310_(2)) return; // OP-only

            // Range & sanitation
            int rangeClamped = clampRange(msg.range, 1, 1000);

            // Each fallback is the value currently stored, so a blank field leaves that setting as
            // it was; for example, an empty ready text keeps the existing TEXT_READY.
            String ready = safe75OrDefault(msg.ready, TradeServerConfig.TEXT_READY.get());
            String unlock = safe75OrDefault(msg.unlock, TradeServerConfig.TEXT_UNLOCK.get());
            String partnerLbl  = safe75OrDefault(msg.partnerLocked, TradeServerConfig.TEXT_PARTNER_LOCKED.get());

            String tCompleted          = safe75OrDefault(msg.msgCompleted,          TradeServerConfig.TEXT_TRADE_COMPLETED.get());
            String tCanceled           = safe75OrDefault(msg.msgCanceledSelf,       TradeServerConfig.TEXT_TRADE_CANCELED_SELF.get());
            String tCanceledBy         = safe75OrDefault(msg.msgCanceledByOther,    TradeServerConfig.TEXT_TRADE_CANCELED_BY_OTHER.get());
            String tTooFar             = safe75OrDefault(msg.msgOutOfRange,         TradeServerConfig.TEXT_TRADE_OUT_OF_RANGE.get());
            String tReqSent            = safe75OrDefault(msg.msgReqSent,            TradeServerConfig.TEXT_REQ_SENT.get());
            String tReqRecv            = safe75OrDefault(msg.msgReqReceived,        TradeServerConfig.TEXT_REQ_RECEIVED.get());
            String tDeclSelf           = safe75OrDefault(msg.msgReqDeclinedSelf,    TradeServerConfig.TEXT_REQ_DECLINED_SELF.get());
            String tDeclOther          = safe75OrDefault(msg.msgReqDeclinedByOther, TradeServerConfig.TEXT_REQ_DECLINED_BY_OTHER.get());
            String tAccSelf            = safe75OrDefault(msg.msgReqAcceptedSelf,    TradeServerConfig.TEXT_REQ_ACCEPTED_SELF.get());
            String tAccOther           = safe75OrDefault(msg.msgReqAcceptedByOther, TradeServerConfig.TEXT_REQ_ACCEPTED_BY_OTHER.get());
            String tBusy               = safe75OrDefault(msg.msgBusy,               TradeServerConfig.TEXT_BUSY.get());
            String tLimit              = safe75OrDefault(msg.msgInviteLimitHit,     TradeServerConfig.TEXT_INVITE_LIMIT_HIT.get());
            String tTimeout            = safe75OrDefault(msg.msgInviteTimeoutHit,   TradeServerConfig.TEXT_INVITE_TIMEOUT_HIT.get());

            String tSelfTrade          = safe75OrDefault(msg.msgSelfTrade,          TradeServerConfig.TEXT_SELF_TRADE.get());
            String tOtherDim           = safe75OrDefault(msg.msgOtherDimension,     TradeServerConfig.TEXT_OTHER_DIMENSION.get());
            String tAlreadySelf        = safe75OrDefault(msg.msgAlreadyTradingSelf, TradeServerConfig.TEXT_ALREADY_TRADING_SELF.get());
            String tNoPending          = safe75OrDefault(msg.msgNoPending,          TradeServerConfig.TEXT_NO_PENDING.get());
            String tNoInvite           = safe75OrDefault(msg.msgNoInviteFrom,       TradeServerConfig.TEXT_NO_INVITE_FROM.get());
            String tUnableAcc          = safe75OrDefault(msg.msgUnableToAccept,     TradeServerConfig.TEXT_UNABLE_TO_ACCEPT_ACTIVE.get());
            String tOffline            = safe75OrDefault(msg.msgSenderOffline,      TradeServerConfig.TEXT_SENDER_OFFLINE.get());

            // Save to ForgeConfigSpec
            TradeServerConfig.TRADE_RANGE.set(rangeClamped);
            // Every value is stored before the broadcast, and the sync packet is built from these
            // same local variables, so clients receive exactly the clamped and trimmed values the
            // config now holds.
            TradeServerConfig.TEXT_READY.set(ready);
            TradeServerConfig.TEXT_UNLOCK.set(unlock);
            TradeServerConfig.TEXT_PARTNER_LOCKED.set(partnerLbl);

            TradeServerConfig.TEXT_TRADE_COMPLETED.set(tCompleted);
            TradeServerConfig.TEXT_TRADE_CANCELED_SELF.set(tCanceled);
            TradeServerConfig.TEXT_TRADE_CANCELED_BY_OTHER.set(tCanceledBy);
            TradeServerConfig.TEXT_TRADE_OUT_OF_RANGE.set(tTooFar);
            TradeServerConfig.TEXT_REQ_SENT.set(tReqSent);
            TradeServerConfig.TEXT_REQ_RECEIVED.set(tReqRecv);
            TradeServerConfig.TEXT_REQ_DECLINED_SELF.set(tDeclSelf);
            TradeServerConfig.TEXT_REQ_DECLINED_BY_OTHER.set(tDeclOther);
            TradeServerConfig.TEXT_REQ_ACCEPTED_SELF.set(tAccSelf);
            TradeServerConfig.TEXT_REQ_ACCEPTED_BY_OTHER.set(tAccOther);
            TradeServerConfig.TEXT_BUSY.set(tBusy);
            TradeServerConfig.TEXT_INVITE_LIMIT_HIT.set(tLimit);
            TradeServerConfig.TEXT_INVITE_TIMEOUT_HIT.set(tTimeout);

            TradeServerConfig.TEXT_SELF_TRADE.set(tSelfTrade);
            TradeServerConfig.TEXT_OTHER_DIMENSION.set(tOtherDim);
            TradeServerConfig.TEXT_ALREADY_TRADING_SELF.set(tAlreadySelf);
            TradeServerConfig.TEXT_NO_PENDING.set(tNoPending);
            TradeServerConfig.TEXT_NO_INVITE_FROM.set(tNoInvite);
            TradeServerConfig.TEXT_UNABLE_TO_ACCEPT_ACTIVE.set(tUnableAcc);
            TradeServerConfig.TEXT_SENDER_OFFLINE.set(tOffline);

            // Sync authoritative config to all clients
            var sync = new S2C_SyncTradeConfig(
                    rangeClamped, ready, unlock, partnerLbl,
                    tCompleted, tCanceled, tCanceledBy, tTooFar,
                    tReqSent, tReqRecv, tDeclSelf, tDeclOther, tAccSelf, tAccOther, tBusy, tLimit, tTimeout,
                    tSelfTrade, tOtherDim, tAlreadySelf, tNoPending, tNoInvite, tUnableAcc, tOffline,
                    false
            );
            // The same sync object is sent once per player in the list, each addressed on its own
            // through PacketDistributor.PLAYER.
            sender.f_8924_.m_6846_().m_11314_().forEach(pl ->
                    Network.CHANNEL.send(
                            PacketDistributor.PLAYER.with(() -> pl),
                            sync
                    )
            );
        });
        context.setPacketHandled(true);
    }

    /**
     * v is bounded inclusively: with min 1 and max 1000, 0 becomes 1, 5000 becomes 1000 and 250
     * stays 250.
     */
    private static int clampRange(int v, int min, int max) {
        return v < min ? min : (v > max ? max : v);
    }

    /**
     * def is returned for null, empty or whitespace-only input; otherwise the result is the
     * trimmed text cut to MAX_LEN characters.
     */
    private static String safe75OrDefault(String s, String def) {
        if (s == null) return def;
        // Trimming happens first so padding neither counts toward the length limit nor lets a
        // whitespace-only string through: "  Hi  " yields "Hi", and "   " yields def.
        s = s.trim();
        if (s.isEmpty()) return def;
        // An 80-character input keeps characters 0 through 74, while a 75-character input is
        // returned unchanged.
        return s.length() > MAX_LEN ? s.substring(0, MAX_LEN) : s;
    }
}
