/*
 * Declares the server trade settings as a ForgeConfigSpec built once in a static initializer:
 * three bounded integers and twenty-three text entries. push and pop group the entries into the
 * sections trade, ui and messages, so each key is stored under its section name. The public static
 * handles are what other code reads values through, and SERVER_SPEC is the built spec that holds
 * all of them. Text defaults contain tokens such as %red and %name, stored verbatim.
 */
package com.prironia.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Holds only static state; with its private constructor it is never instantiated.
 */
public final class TradeServerConfig {
    /**
     * Assigned by build at the very end of the static block, after every entry is defined, so it
     * includes all of them.
     */
    public static final ForgeConfigSpec SERVER_SPEC;

    // Numeric
    public static final ForgeConfigSpec.IntValue TRADE_RANGE;
    public static final ForgeConfigSpec.IntValue INVITE_LIMIT;
    public static final ForgeConfigSpec.IntValue INVITE_TIMEOUT;

    // Button labels
    public static final ForgeConfigSpec.ConfigValue<String> TEXT_READY;
    public static final ForgeConfigSpec.ConfigValue<String> TEXT_UNLOCK;
    public static final ForgeConfigSpec.ConfigValue<String> TEXT_PARTNER_LOCKED;

    // Trade outcomes
    public static final ForgeConfigSpec.ConfigValue<String> TEXT_TRADE_COMPLETED;
    public static final ForgeConfigSpec.ConfigValue<String> TEXT_TRADE_CANCELED_SELF;
    public static final ForgeConfigSpec.ConfigValue<String> TEXT_TRADE_CANCELED_BY_OTHER;
    /**
     * Field names and config keys don't always match; this one is stored under textOutOfRange, and
     * that key, not the field name, is what appears in the config file.
     */
    public static final ForgeConfigSpec.ConfigValue<String> TEXT_TRADE_OUT_OF_RANGE;

    // Requests
    public static final ForgeConfigSpec.ConfigValue<String> TEXT_REQ_SENT;
    public static final ForgeConfigSpec.ConfigValue<String> TEXT_REQ_RECEIVED;
    public static final ForgeConfigSpec.ConfigValue<String> TEXT_REQ_DECLINED_SELF;
    public static final ForgeConfigSpec.ConfigValue<String> TEXT_REQ_DECLINED_BY_OTHER;
    public static final ForgeConfigSpec.ConfigValue<String> TEXT_REQ_ACCEPTED_SELF;
    public static final ForgeConfigSpec.ConfigValue<String> TEXT_REQ_ACCEPTED_BY_OTHER;

    // Busy / limits
    public static final ForgeConfigSpec.ConfigValue<String> TEXT_BUSY;
    public static final ForgeConfigSpec.ConfigValue<String> TEXT_INVITE_LIMIT_HIT;
    public static final ForgeConfigSpec.ConfigValue<String> TEXT_INVITE_TIMEOUT_HIT;

    // Extra
    public static final ForgeConfigSpec.ConfigValue<String> TEXT_SELF_TRADE;
    public static final ForgeConfigSpec.ConfigValue<String> TEXT_OTHER_DIMENSION;
    public static final ForgeConfigSpec.ConfigValue<String> TEXT_ALREADY_TRADING_SELF;
    public static final ForgeConfigSpec.ConfigValue<String> TEXT_NO_PENDING;
    public static final ForgeConfigSpec.ConfigValue<String> TEXT_NO_INVITE_FROM;
    public static final ForgeConfigSpec.ConfigValue<String> TEXT_UNABLE_TO_ACCEPT_ACTIVE;
    public static final ForgeConfigSpec.ConfigValue<String> TEXT_SENDER_OFFLINE;

    static {
        // A single builder defines every entry. Each push must be matched by a pop before the next
        // section, or later entries would nest inside the wrong section.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // Numbers
        b.push("trade");
        // defineInRange bounds the value inclusively. For example, tradeRange defaults to 50 and
        // must lie between 1 and 1000. The comment text attaches to this entry only.
        TRADE_RANGE = b.comment("Max trade range in blocks (1-1000).")
                .defineInRange("tradeRange", 50, 1, 1000);
        // The lower bound of 1 means this setting can never be configured as 0.
        INVITE_LIMIT = b.comment("Max trade invites per minute (anti-spam).")
                .defineInRange("inviteLimitPerMinute", 6, 1, 60);
        INVITE_TIMEOUT = b.comment("Invite timeout / cooldown in seconds.")
                .defineInRange("inviteTimeoutSeconds", 30, 1, 600);
        // Closes trade before ui opens, so ui is a sibling section rather than a child of trade.
        b.pop();

        // Buttons
        b.push("ui");
        // Plain string entries carry no range or format check, so any string, including an empty
        // one, is accepted.
        TEXT_READY = b.define("textReadyButton", "Ready");
        TEXT_UNLOCK = b.define("textUnlockButton", "Unlock");
        TEXT_PARTNER_LOCKED = b.define("textPartnerLocked", "Locked");
        b.pop();

        // Messages
        b.push("messages");

        // Color and name tokens inside each default are literal text; nothing in this class
        // substitutes them.
        TEXT_TRADE_COMPLETED       = b.define("textTradeCompleted",
                "[%green#/%green] Trade %greencompleted!/%green");
        TEXT_TRADE_CANCELED_SELF   = b.define("textTradeCanceledSelf",
                "[%red#/%red] Trade %redcanceled!/%red");
        TEXT_TRADE_CANCELED_BY_OTHER = b.define("textTradeCanceledByOther",
                "[%red#%red] Trade %redcanceled/%red by %aqua%name./%aqua");
        // This default carries %range, the two invite messages below carry %limit and %seconds,
        // and each is stored as plain text like the other tokens.
        TEXT_TRADE_OUT_OF_RANGE    = b.define("textOutOfRange",
                "[%yellow#/%yellow] %aqua%name/%aqua are too far to trade (range %range).");

        TEXT_REQ_SENT              = b.define("textReqSent",
                "[%aqua#/%aqua] Trade request sent to %aqua%name./%aqua");
        TEXT_REQ_RECEIVED          = b.define("textReqReceived",
                "[%aqua#/%aqua] %aqua%name/%aqua wants to trade with you.");
        TEXT_REQ_DECLINED_SELF     = b.define("textReqDeclinedSelf",
                "[%red#/%red] You %reddeclined/%red the trade request./%red");
        TEXT_REQ_DECLINED_BY_OTHER = b.define("textReqDeclinedByOther",
                "[%red#/%red] %aqua%name/%aqua %reddeclined/%red your trade.");
        TEXT_REQ_ACCEPTED_SELF     = b.define("textReqAcceptedSelf",
                "[%green#/%green] You %greenaccepted/%green trade with %aqua%name./%aqua");
        TEXT_REQ_ACCEPTED_BY_OTHER = b.define("textReqAcceptedByOther",
                "[%green#/%green] %aqua%name/%aqua %greenaccepted/%green your trade.");

        TEXT_BUSY                  = b.define("textBusy",
                "[%yellow#/%yellow] %aqua%name/%aqua is currently %yellowbusy./%yellow");
        TEXT_INVITE_LIMIT_HIT      = b.define("textInviteLimitHit",
                "[%yellow#/%yellow] Invite limit hit %yellow(%limit/min)./%yellow");
        TEXT_INVITE_TIMEOUT_HIT    = b.define("textInviteTimeoutHit",
                "[%yellow#/%yellow] Invite on cooldown %yellow(%seconds s)./%yellow");

        // Extra messages
        TEXT_SELF_TRADE = b.define("textSelfTrade",
                "[%red#/%red] You cannot %redtrade/%red with yourself.");
        TEXT_OTHER_DIMENSION = b.define("textOtherDimension",
                "[%red#/%red] Player is in a %reddifferent dimension./%red");
        TEXT_ALREADY_TRADING_SELF = b.define("textAlreadyTradingSelf",
                "[%red#/%red] You are %redalready/%red in a trade.");
        TEXT_NO_PENDING = b.define("textNoPending",
                "[%yellow#/%yellow] You have no %yellowpending/%yellow trade requests.");
        TEXT_NO_INVITE_FROM = b.define("textNoInviteFrom",
                "[%yellow#/%yellow] No trade request found from %aqua%name./%aqua");
        TEXT_UNABLE_TO_ACCEPT_ACTIVE = b.define("textUnableToAcceptActive",
                "[%red#/%red] Unable to accept \u2013 you or %aqua%name/%aqua is already trading.");
        TEXT_SENDER_OFFLINE = b.define("textSenderOffline",
                "[%yellow#/%yellow] %aqua%name/%aqua is no longer %yellowonline./%yellow");

        // Closes messages, the last open section, so the builder ends with every push matched.
        b.pop();

        // Every static final field has been assigned once by this point, which Java requires
        // before the static block ends.
        SERVER_SPEC = b.build();
    }

    /**
     * Private so nothing can create an instance; all access goes through the static fields.
     */
    private TradeServerConfig() {}
}
