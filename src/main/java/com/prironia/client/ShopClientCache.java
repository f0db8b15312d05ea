/*
 * Keeps one client-side snapshot of the latest shop info packet: setHover replaces it wholesale
 * and get returns it, or null before any packet has arrived.
 */
package com.prironia.client;

import com.prironia.network.PacketShopInfo;

import net.minecraft.world.item.ItemStack;

/**
 * Caches the latest shop info received for the player's current hover.
 */
public class ShopClientCache {
    public static class Info {
        public final ItemStack sell;
        public final ItemStack price;
        public final int sellCount;
        public final int priceCount;
        public final String ownerName;
        public long timestamp;

        public Info(PacketShopInfo pkt) {
            this.sell = pkt.sell.m_41777_();
            this.price = pkt.price.m_41777_();
            this.sellCount = pkt.sellCount;
            this.priceCount = pkt.priceCount;
            this.ownerName = pkt.ownerName;
            // The receipt time comes from the local clock, so the entry's age can be measured
            // against System.currentTimeMillis().
            this.timestamp = System.currentTimeMillis();
        }
    }

    /**
     * Only the newest entry is kept; each setHover discards the previous one.
     */
    private static Info current;

    public static void setHover(PacketShopInfo pkt) {
        current = new Info(pkt);
    }

    public static Info get() {
        return current;
    }
}
