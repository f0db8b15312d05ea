/*
 * Covers the /trade command between players: sending, accepting and declining requests, each
 * refusal message, the invite limit, and requests dropped when a player leaves or times out. It
 * also checks the distance test at accept time and the chat styling helper that fills placeholders
 * and nests colors. The operator joins first at x 0 and is the client's own player, with Bob 3
 * blocks away, so the client screen always shows the operator's side.
 */
package com.prironia;

import static com.prironia.TestHost.last;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.prironia.config.TradeServerConfig;
import com.prironia.screen.TradeScreen;
import com.zalvator.utils.ChatStyleUtil;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

class TradeRequestTest {
    private final TestHost host = new TestHost();
    /**
     * As the first player to join, this one's client screen and menu are the ones checked below.
     */
    private final ServerPlayer alice = host.join("Alice", 0, 4);
    private final ServerPlayer bob = host.join("Bob", 3, 0);

    @Test
    void requestThenAcceptOpensBothTradeWindows() {
        host.type(alice, "/trade Bob");
        assertEquals("[#] Trade request sent to Bob.", last(alice));
        assertEquals("[#] Alice wants to trade with you.", last(bob));

        host.type(bob, "/trade accept");
        assertEquals("[#] You accepted trade with Alice.", last(bob));
        assertEquals("[#] Bob accepted your trade.", last(alice));
        assertInstanceOf(TradeMenu.class, alice.f_36096_);
        assertInstanceOf(TradeMenu.class, bob.f_36096_);
        // The sender of the request becomes player 1 and sees the accepting player as the partner.
        TradeScreen screen = assertInstanceOf(TradeScreen.class, host.mc.f_91080_);
        TradeMenu clientMenu = (TradeMenu) host.mc.f_91074_.f_36096_;
        assertEquals("Bob", clientMenu.getPartnerName());
        assertTrue(clientMenu.isPlayer1Side());
        assertEquals("Trading with Bob", screen.m_96636_().getString());
    }

    @Test
    void aRequestIsRefusedWithTheConfiguredMessage() {
        ServerPlayer carol = host.join("Carol", 6, 0);
        // 500 blocks exceeds the default range of 50, and Nether joins a different level, so both
        // are refused before any message reaches them.
        ServerPlayer far = host.join("Far", 500, 0);
        ServerPlayer nether = host.server.m_6846_().join("Nether", host.server.nether, 0, 64, 0, 0);

        host.type(alice, "/trade Alice");
        assertEquals("[#] You cannot trade with yourself.", last(alice));
        host.type(alice, "/trade Nether");
        assertEquals("[#] Player is in a different dimension.", last(alice));
        host.type(alice, "/trade Far");
        assertEquals("[#] Far are too far to trade (range 50).", last(alice));

        host.type(alice, "/trade Bob");
        host.type(bob, "/trade accept");
        // Once in a trade, a player can neither send a request nor receive one.
        host.type(alice, "/trade Carol");
        assertEquals("[#] You are already in a trade.", last(alice));
        host.type(carol, "/trade Bob");
        assertEquals("[#] Bob is currently busy.", last(carol));

        ServerPlayer dave = host.join("Dave", 9, 0);
        // Six repeats from the same sender all reach Dave, who ends with 6 messages. The seventh
        // hits the limit of 6 per minute and is refused.
        for (int i = 0; i < 6; i++) host.type(carol, "/trade Dave");
        host.type(carol, "/trade Dave");
        assertEquals("[#] Invite limit hit (6/min).", last(carol));
        assertEquals(6, dave.messages.size());
        // Accepting Carol puts Dave in a trade, which shows the six sends became one pending
        // request rather than six.
        host.type(dave, "/trade accept Carol");
        host.type(dave, "/trade Alice");
        assertEquals("[#] You are already in a trade.", last(dave), "the six requests were one, now accepted");
        assertTrue(far.messages.isEmpty() && nether.messages.isEmpty());
    }

    @Test
    void acceptAndDeclineAreRefusedWithTheConfiguredMessage() throws InterruptedException {
        ServerPlayer carol = host.join("Carol", 6, 0);
        ServerPlayer dave = host.join("Dave", 9, 0);
        host.type(bob, "/trade accept");
        assertEquals("[#] You have no pending trade requests.", last(bob));
        host.type(bob, "/trade decline");
        assertEquals("[#] You have no pending trade requests.", last(bob));

        host.type(alice, "/trade Bob");
        host.type(bob, "/trade accept Carol");
        assertEquals("[#] No trade request found from Carol.", last(bob));
        host.type(bob, "/trade decline Carol");
        assertEquals("[#] No trade request found from Carol.", last(bob));

        // Dave requests Bob and then accepts Carol, so Bob's later accept fails because Dave is
        // already trading.
        host.type(dave, "/trade Bob");
        host.type(carol, "/trade Dave");
        host.type(dave, "/trade accept Carol");
        host.type(bob, "/trade accept Dave");
        assertEquals("[#] Unable to accept \u2013 you or Dave is already trading.", last(bob));

        host.type(bob, "/trade decline Alice");
        assertEquals("[#] You declined the trade request.", last(bob));
        assertTrue(TestHost.chat(alice).contains("[#] Bob declined your trade."));

        ServerPlayer erin = host.join("Erin", 12, 0);
        host.type(erin, "/trade Bob");
        // Removal through the server's normal leave path drops the leaving player's pending
        // requests.
        host.server.m_6846_().remove(erin);
        host.type(bob, "/trade accept");
        assertEquals("[#] You have no pending trade requests.", last(bob), "a leaving player's requests go with them");

        ServerPlayer finn = host.join("Finn", 12, 0);
        host.type(finn, "/trade Bob");
        // The player is taken off the list only. The request stays, but accepting it reports the
        // sender as offline.
        host.server.m_6846_().m_11314_().remove(finn); // gone without the logout event
        host.type(bob, "/trade accept");
        assertEquals("[#] Finn is no longer online.", last(bob));

        int timeout = TradeServerConfig.INVITE_TIMEOUT.get();
        // A 1 second timeout with 1.1 s sleeps makes each request expire before both accept and
        // decline. The finally block puts the old timeout back even if an assertion fails.
        TradeServerConfig.INVITE_TIMEOUT.set(1);
        try {
            host.type(alice, "/trade Bob");
            Thread.sleep(1100);
            host.type(bob, "/trade accept Alice");
            assertEquals("[#] Invite on cooldown (1 s).", last(bob));
            host.type(alice, "/trade Bob");
            Thread.sleep(1100);
            host.type(bob, "/trade decline Alice");
            assertEquals("[#] Invite on cooldown (1 s).", last(bob));
        } finally {
            TradeServerConfig.INVITE_TIMEOUT.set(timeout);
        }
    }

    @Test
    void playersThatMovedApartBeforeAcceptingAreEachToldTheOtherIsTooFar() {
        host.type(alice, "/trade Bob");
        // Moving Bob to x 100 puts them 100 blocks apart at accept time. Both are told, no menu
        // opens, and a fresh request succeeds afterwards.
        bob.m_6034_(100, 64, 0);
        host.type(bob, "/trade accept");
        assertEquals("[#] Bob are too far to trade (range 50).", last(alice));
        assertEquals("[#] Alice are too far to trade (range 50).", last(bob));
        assertNull(alice.f_36096_);
        bob.m_6034_(3, 64, 0);
        host.type(alice, "/trade Bob");
        assertEquals("[#] Trade request sent to Bob.", last(alice), "no session is left behind");
    }

    @Test
    void stylizeNestsColorsMatchesTheLongestNameAndFillsPlaceholders() {
        // %red% opens red, %darkred opens dark red, /%darkred% returns to red, and /%red ends
        // color. The parts are "a " in red, "Zed" in dark red, " b" in red and " c 7" uncolored.
        // {name} and %range are both filled from the map.
        Component c = ChatStyleUtil.stylize("%red%a %darkred{name}/%darkred% b/%red c %range",
                Map.of("name", "Zed", "range", 7));
        assertEquals("a Zed b c 7", c.getString());
        var parts = c.m_7360_();
        assertEquals(ChatFormatting.RED, parts.get(0).m_7383_().color);
        assertEquals(ChatFormatting.DARK_RED, parts.get(1).m_7383_().color);
        assertEquals(ChatFormatting.RED, parts.get(2).m_7383_().color);
        assertNull(parts.get(3).m_7383_().color);
        assertEquals("x ", ChatStyleUtil.stylize("x %name").getString(), "a missing value is blank");

        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("tr"));
        try {
            assertEquals(ChatFormatting.WHITE, ChatStyleUtil.stylize("%WHITE w").m_7360_().get(0).m_7383_().color);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
