/*
 * Drives the operator trade-settings screen end to end, from opening it with /tradeadmin and
 * editing its boxes to saving. It then checks the server config, the client copy, and later trade
 * commands and the trade window. The save message is also sent directly, to check who may save and
 * how texts and range are cleaned. The constructor snapshots every config value held in a public
 * field of TradeServerConfig, and the after-each hook writes them back, so edits never leak into
 * the next test. Widgets are found by their index in the open screen's widget list, so the
 * constants follow the screen's build order.
 */
package com.prironia;

import static com.prironia.TestHost.last;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.prironia.client.ClientTradeConfig;
import com.prironia.config.C2S_SaveTradeConfig;
import com.prironia.config.TradeServerConfig;
import com.prironia.screen.TradeAdminScreen;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.ForgeConfigSpec;

class AdminScreenTest {
    // Widgets of the admin screen: 3 tab buttons, then the range box (3), the button labels (4-6), the chat texts
    // (7-19, request sent at 11) and the system texts (20-26), then Save and Cancel.
    private static final int RANGE = 3, READY = 4, UNLOCK = 5, REQ_SENT = 11;

    private final TestHost host = new TestHost();
    /**
     * Keyed by the config value itself, typed as Object so that set can take back whatever old
     * value was stored. Each test gets a fresh map, filled in the constructor.
     */
    private final Map<ForgeConfigSpec.ConfigValue<Object>, Object> saved = new HashMap<>();

    AdminScreenTest() throws IllegalAccessException {
        for (Field f : TradeServerConfig.class.getFields()) {
            // Only fields whose static value is a ConfigValue are kept. Anything else exposed by
            // the config class is skipped.
            if (f.get(null) instanceof ForgeConfigSpec.ConfigValue<?> v) saved.put((ForgeConfigSpec.ConfigValue<Object>) v, v.get());
        }
    }

    @AfterEach
    void restoreConfig() { saved.forEach(ForgeConfigSpec.ConfigValue::set); }

    /**
     * The widget at the index must be an edit box. A button index fails the cast.
     */
    private EditBox box(int index) { return (EditBox) host.mc.f_91080_.f_169369_.get(index); }

    /**
     * Sends the range and three texts as given and fills all twenty remaining texts with empty
     * strings. The third test shows an empty text keeps its stored value, so only these four
     * fields can change.
     */
    private static C2S_SaveTradeConfig save(int range, String ready, String unlock, String locked) {
        String[] m = new String[20];
        java.util.Arrays.fill(m, "");
        return new C2S_SaveTradeConfig(range, ready, unlock, locked, m[0], m[1], m[2], m[3], m[4], m[5], m[6], m[7], m[8],
                m[9], m[10], m[11], m[12], m[13], m[14], m[15], m[16], m[17], m[18], m[19]);
    }

    @Test
    void anOperatorEditsAndSavesTheTradeSettings() {
        // Joining first makes the operator the client's own player. Bob at 30 blocks is inside the
        // default range of 50 but outside the 20 saved below, while Carol at 3 stays inside both.
        ServerPlayer alice = host.join("Alice", 0, 4);
        ServerPlayer bob = host.join("Bob", 30, 0);
        ServerPlayer carol = host.join("Carol", 3, 0);
        host.type(alice, "/tradeadmin");

        assertInstanceOf(TradeAdminScreen.class, host.mc.f_91080_);
        assertEquals("50", box(RANGE).m_94155_());
        assertEquals("Ready", box(READY).m_94155_());
        assertTrue(host.mc.renderFrame(0, 0).texts.contains("Trade range (blocks):"));
        host.button("Chat Messages").m_5691_();
        var chatTab = host.mc.renderFrame(0, 0).texts;
        assertTrue(chatTab.contains("Placeholders: %name, %range, %limit, %seconds"));
        assertTrue(chatTab.contains("Message \u2013 request sent to %name:"));

        box(RANGE).m_94144_("20");
        box(READY).m_94144_("Go");
        // The color markers are written around the text and dropped when sent, which is why the
        // chat line checked below reads plainly.
        box(REQ_SENT).m_94144_("%green%Sent to %name/%green");
        host.button("Save").m_5691_();

        assertNull(host.mc.f_91080_);
        assertEquals(20, TradeServerConfig.TRADE_RANGE.get());
        assertEquals("Go", TradeServerConfig.TEXT_READY.get());
        assertEquals(20, ClientTradeConfig.TRADE_RANGE);
        assertEquals("Go", ClientTradeConfig.TEXT_READY);
        // Both fields are compared by reference through an Object variable, since the config
        // values have different type parameters. Every other text must match its snapshot, because
        // the save carried it as empty.
        saved.forEach((value, old) -> {
            Object v = value;
            if (old instanceof String && v != TradeServerConfig.TEXT_READY && v != TradeServerConfig.TEXT_REQ_SENT) assertEquals(old, value.get(), "a text left alone stays whole");
        });
        host.type(alice, "/trade Bob");
        assertEquals("[#] Bob are too far to trade (range 20).", last(alice), "Bob at 30 blocks is past the saved range");
        host.type(alice, "/trade Carol");
        assertEquals("Sent to Carol", last(alice));
        // Accepting opens the trade screen on the operator's client, and the next frame builds its
        // buttons, so the Ready button now carries the saved label.
        host.type(carol, "/trade accept");
        host.mc.renderFrame(0, 0);
        assertNotNull(host.button("Go"), "the trade window takes the saved label");
    }

    @Test
    void aNonOperatorCanNeitherOpenTheScreenNorSave() {
        ServerPlayer bob = host.join("Bob", 0, 0);
        host.type(bob, "/tradeadmin");
        assertEquals("Unknown or incomplete command", last(bob));
        assertNull(host.mc.f_91080_);

        // Bob is the client's own player here, so the save arrives from a non-operator and the
        // range stays at its default of 50.
        Network.sendToServer(save(7, "Go", "Stop", "Held"));
        assertEquals(50, TradeServerConfig.TRADE_RANGE.get());
        assertEquals("Ready", TradeServerConfig.TEXT_READY.get());
    }

    @Test
    void savedTextsAreTrimmedCutAndKeptWhenEmptyAndTheRangeIsClamped() {
        host.join("Alice", 0, 4);
        // 5000 is clamped to 1000 and "  Go  " is trimmed to Go. A blank text keeps Unlock, and 80
        // characters are cut to the first 75.
        Network.sendToServer(save(5000, "  Go  ", "   ", "x".repeat(80)));

        assertEquals(1000, TradeServerConfig.TRADE_RANGE.get());
        assertEquals("Go", TradeServerConfig.TEXT_READY.get());
        assertEquals("Unlock", TradeServerConfig.TEXT_UNLOCK.get());
        assertEquals("x".repeat(75), TradeServerConfig.TEXT_PARTNER_LOCKED.get());
        assertEquals("[%red#/%red] You cannot %redtrade/%red with yourself.", TradeServerConfig.TEXT_SELF_TRADE.get(), "an empty text keeps its value");
    }

    @Test
    void theRangeFieldTakesDigitsOnlyResizingKeepsWhatWasTypedAndCancelSendsNothing() {
        ServerPlayer alice = host.join("Alice", 0, 4);
        host.type(alice, "/tradeadmin");
        box(RANGE).m_94144_("");
        // The letter is refused and the digit accepted, leaving 7 in the emptied box.
        box(RANGE).m_5534_('a', 0);
        box(RANGE).m_5534_('7', 0);
        assertEquals("7", box(RANGE).m_94155_());
        box(UNLOCK).m_94144_("Release");

        // Resizing rebuilds the screen, yet both typed values must survive.
        host.mc.f_91080_.m_6574_(host.mc, 640, 360);
        assertEquals("7", box(RANGE).m_94155_());
        assertEquals("Release", box(UNLOCK).m_94155_());

        // Cancel closes without sending, so the config keeps its defaults.
        host.button("Cancel").m_5691_();
        assertNull(host.mc.f_91080_);
        assertEquals(50, TradeServerConfig.TRADE_RANGE.get());
        assertEquals("Unlock", TradeServerConfig.TEXT_UNLOCK.get());
    }
}
