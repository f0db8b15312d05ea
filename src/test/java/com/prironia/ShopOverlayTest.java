/*
 * Checks the text overlay drawn when the client's player looks at a shop box. A set-up box shows
 * its owner and offer, a blank one shows the not-set-up text, and a player 18 blocks away gets no
 * answer. In that last case the client cache keeps the very same object. The before-each step
 * waits out earlier requests, places a box owned by the client's player, and aims the client at
 * it.
 */
package com.prironia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.prironia.client.ShopClientCache;
import com.prironia.registry.ModItems;
import com.prironia.world.ShopBoxBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;

class ShopOverlayTest {
    private static final BlockPos POS = new BlockPos(2, 64, 0);

    private final TestHost host = new TestHost();
    /**
     * Joined at field setup, before any other player, so this is the client's own player.
     */
    private final ServerPlayer alice = host.join("Alice", 0, 0);
    private ShopBoxBlockEntity shop;

    @BeforeEach
    void placeAShopAndLookAtIt() throws InterruptedException {
        Thread.sleep(900); // the client asks at most every 500 ms, and shows an answer for 850 ms
        alice.m_150109_().m_6836_(0, new ItemStack(ModItems.SHOP_BOX_ITEM.get()));
        alice.placeBlock(POS);
        host.server.tick();
        shop = (ShopBoxBlockEntity) host.server.overworld.m_7702_(POS);
        // Aiming the client's hit result at the box makes it the overlay's target.
        host.mc.f_91077_ = new BlockHitResult(POS);
    }

    @Test
    void lookingAtASetUpShopShowsItsOwnerAndOffer() {
        shop.setTemplates(new ItemStack(Items.f_42415_), new ItemStack(Items.f_42616_));
        shop.setCounts(8, 2);
        List<String> drawn = host.mc.renderFrame(0, 0).texts;
        assertEquals(List.of("Owner: Alice", "Sell 8x Diamond for 2x Emerald"), drawn);
    }

    @Test
    void aShopNotSetUpShowsTheEmptyText() {
        assertEquals(List.of("Owner: Alice", "This shop is not set up yet"), host.mc.renderFrame(0, 0).texts);
    }

    @Test
    void aPlayerTooFarAwayGetsNoAnswer() {
        ShopClientCache.Info before = ShopClientCache.get();
        // At x 20 the player is 18 blocks from the box. Nothing is drawn, and the cache keeps the
        // same instance.
        alice.m_6034_(20, 64, 0);
        assertEquals(List.of(), host.mc.renderFrame(0, 0).texts);
        assertSame(before, ShopClientCache.get());
    }
}
