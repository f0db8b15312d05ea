/*
 * Tests an open trade window between two players. Before each test, a trade opens with 10 diamonds
 * for the client's player and 5 emeralds for Bob, and each stack is moved into its owner's offer
 * grid. From there it checks that offers mirror to the partner and the client, that both Ready
 * presses swap them, and that any change unreadies both sides. It also checks the grid rules,
 * returns on close or logout, overflow dropped at the feet, and the Ready, Unlock and
 * partner-locked texts on screen.
 */
package com.prironia;

import static com.prironia.TestHost.count;
import static com.prironia.TestHost.last;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.prironia.client.ClientTradeConfig;
import com.prironia.registry.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class TradeWindowTest {
    // Server menu slots: partner grid 0-8, own grid 9-17, inventory 18-44, hotbar 45-53.
    private static final int OWN = 9, INV = 18, HOTBAR = 45;

    private final TestHost host = new TestHost();
    private final ServerPlayer alice = host.join("Alice", 0, 0);
    private final ServerPlayer bob = host.join("Bob", 3, 0);
    private TradeMenu aliceMenu, bobMenu;

    @BeforeEach
    void openTrade() {
        // Inventory slot 0 is hotbar slot 0, which sits at menu index 45. Bob's slot 9 is the
        // first main-inventory slot, at menu index 18. These are the indices moved below.
        alice.m_150109_().m_6836_(0, new ItemStack(Items.f_42415_, 10));
        bob.m_150109_().m_6836_(9, new ItemStack(Items.f_42616_, 5));
        host.type(alice, "/trade Bob");
        host.type(bob, "/trade accept");
        aliceMenu = (TradeMenu) alice.f_36096_;
        bobMenu = (TradeMenu) bob.f_36096_;
        aliceMenu.m_7648_(alice, HOTBAR);
        bobMenu.m_7648_(bob, INV);
    }

    /**
     * Bob is not the client's player, so his Ready is pressed as button 0 on his server menu
     * instead of through a screen.
     */
    private void bobPressesReady() { bob.handleContainerButtonClick(bobMenu.f_38840_, 0); }

    @Test
    void bothReadySwapsTheOffers() {
        assertEquals(10, aliceMenu.f_38839_.get(OWN).m_7993_().m_41613_());
        // Partner grid index 0 on the operator's menu shows Bob's 5 emeralds.
        assertEquals(5, aliceMenu.f_38839_.get(0).m_7993_().m_41613_(), "each side sees the other's offer");
        host.mc.renderFrame(0, 0);
        assertEquals(5, host.mc.f_91074_.f_36096_.f_38839_.get(0).m_7993_().m_41613_(), "and so does the client");

        host.button(ClientTradeConfig.TEXT_READY).m_5691_();
        bobPressesReady();

        assertEquals(5, count(alice.m_150109_(), Items.f_42616_));
        assertEquals(0, count(alice.m_150109_(), Items.f_42415_));
        assertEquals(10, count(bob.m_150109_(), Items.f_42415_));
        assertEquals("[#] Trade completed!", last(alice));
        assertEquals("[#] Trade completed!", last(bob));
        assertNull(alice.f_36096_);
        assertNull(bob.f_36096_);
        assertNull(host.mc.f_91080_);
    }

    @Test
    void aChangeToEitherOfferUnreadiesBoth() {
        host.button(ClientTradeConfig.TEXT_READY).m_5691_();
        assertTrue(aliceMenu.session.isPlayer1Ready());
        // Moving Bob's own grid slot back to his inventory changes his offer, which clears the
        // other side's ready flag.
        bobMenu.m_7648_(bob, OWN);
        assertFalse(aliceMenu.session.isPlayer1Ready());
        assertEquals(5, count(bob.m_150109_(), Items.f_42616_), "shift-click from the own grid goes back to the inventory");
    }

    @Test
    void aReadyPlayersGridTakesNothingAndThePartnersGridNeverDoes() {
        alice.m_150109_().m_6836_(1, new ItemStack(Items.f_42616_, 3));
        host.button(ClientTradeConfig.TEXT_READY).m_5691_();
        // Hotbar slot 1 is menu index 46. Once ready, the own grid is closed, so the 3 emeralds
        // land in the first inventory slot instead.
        aliceMenu.m_7648_(alice, HOTBAR + 1);
        assertTrue(aliceMenu.f_38839_.get(OWN + 1).m_7993_().m_41619_());
        assertEquals(3, aliceMenu.f_38839_.get(INV).m_7993_().m_41613_(), "it goes to the other part of the inventory");
        // The own grid is locked once ready. The partner grid refuses items and returns an empty
        // move, and Bob's offer still holds its 5 emeralds.
        assertFalse(aliceMenu.f_38839_.get(OWN).m_8010_(alice));
        assertFalse(aliceMenu.f_38839_.get(0).m_5857_(new ItemStack(Items.f_42415_)));
        assertSame(ItemStack.f_41583_, aliceMenu.m_7648_(alice, 0));
        assertEquals(5, count(bobMenu.session.inv2, Items.f_42616_));
    }

    @Test
    void closingTheWindowCancelsAndReturnsTheOffers() {
        host.mc.f_91080_.m_7379_();

        assertEquals(10, count(alice.m_150109_(), Items.f_42415_));
        assertEquals(5, count(bob.m_150109_(), Items.f_42616_));
        assertEquals("[#] Trade canceled!", last(alice));
        assertEquals("[#] Trade canceled by Alice.", last(bob));
        assertNull(bob.f_36096_);
        host.type(alice, "/trade Bob");
        assertEquals("[#] Trade request sent to Bob.", last(alice));
    }

    @Test
    void loggingOutCancelsTheTrade() {
        host.server.m_6846_().remove(bob);

        assertEquals(10, count(alice.m_150109_(), Items.f_42415_));
        assertEquals(5, count(bob.m_150109_(), Items.f_42616_));
        assertEquals("[#] Trade canceled by Bob.", last(alice));
        assertNull(host.mc.f_91080_);
        ServerPlayer carol = host.join("Carol", 6, 0);
        host.type(alice, "/trade Carol");
        assertEquals("[#] Trade request sent to Carol.", last(alice));
    }

    @Test
    void whatDoesNotFitIsDroppedAtThePlayersFeet() {
        // Thirty-five full stacks plus 60 diamonds leave room for only 4 of the 10 received
        // diamonds. That makes 64 kept and 6 dropped at Bob's x of 3.0.
        for (int i = 0; i < 35; i++) bob.m_150109_().m_6836_(i, new ItemStack(ModItems.SHOP_BOX_ITEM.get(), 64));
        bob.m_150109_().m_6836_(35, new ItemStack(Items.f_42415_, 60));
        host.button(ClientTradeConfig.TEXT_READY).m_5691_();
        bobPressesReady();

        assertEquals(64, count(bob.m_150109_(), Items.f_42415_));
        ItemEntity drop = (ItemEntity) host.server.overworld.entities.get(0);
        assertEquals(6, drop.m_32055_().m_41613_());
        assertEquals(3.0, drop.m_20185_());
    }

    @Test
    void theScreenShowsUnlockOnceReadyAndThePartnersLock() {
        host.button(ClientTradeConfig.TEXT_READY).m_5691_();
        host.mc.renderFrame(0, 0);
        // After Ready the same button carries the Unlock label. Pressing it unlocks, and the
        // partner-locked text stays absent while Bob is not ready.
        host.button(ClientTradeConfig.TEXT_UNLOCK).m_5691_();
        host.mc.renderFrame(0, 0);
        assertFalse(host.mc.renderFrame(0, 0).texts.contains(ClientTradeConfig.TEXT_PARTNER_LOCKED));

        // Bob's Ready shows the partner-locked text, and since the operator unlocked, the button
        // reads Ready again.
        bobPressesReady();
        var frame = host.mc.renderFrame(0, 0);
        assertTrue(frame.texts.contains(ClientTradeConfig.TEXT_PARTNER_LOCKED));
        assertTrue(frame.texts.contains(ClientTradeConfig.TEXT_READY));
    }
}
