/*
 * Holds client-side trade range and button labels as static fields that other code reads; apply
 * replaces all four at once.
 */
package com.prironia.client;

/** Client-side mirror of the trade config. */
public class ClientTradeConfig {
    public static int TRADE_RANGE = 12;

    public static String TEXT_READY = "Ready";
    public static String TEXT_UNLOCK = "Unlock";
    public static String TEXT_PARTNER_LOCKED = "Partner LOCKED";

    public static void apply(int range, String ready, String unlock, String partnerLocked) {
        TRADE_RANGE = range;
        // A null or empty label falls back to its default text, but range is stored exactly as
        // given.
        TEXT_READY = (ready == null || ready.isEmpty()) ? "Ready" : ready;
        TEXT_UNLOCK = (unlock == null || unlock.isEmpty()) ? "Unlock" : unlock;
        TEXT_PARTNER_LOCKED = (partnerLocked == null || partnerLocked.isEmpty()) ? "Partner LOCKED" : partnerLocked;
    }
}
