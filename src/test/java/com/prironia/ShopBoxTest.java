/*
 * Exercises the shop box from placement to trading: the owner sets templates and counts through
 * the setup screen and moves stock in, then another player pays with the stack in their main hand.
 * place puts one shop item in slot 0, places it at POS, ticks the server and reads back the block
 * entity. shop then sets up a fixed offer of 8 diamonds for 2 emeralds. Further cases cover
 * sneaking bulk buys, refusals, owner and distance rules for the update messages, who may break
 * the box and what drops, and data surviving a save and reload.
 */
package com.prironia;

import static com.prironia.TestHost.count;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.prironia.network.PacketUpdateShopCounts;
import com.prironia.network.PacketUpdateTemplates;
import com.prironia.registry.ModItems;
import com.prironia.screen.ShopBoxMenu;
import com.prironia.screen.ShopBoxScreen;
import com.prironia.world.ShopBoxBlockEntity;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.items.ItemStackHandler;

class ShopBoxTest {
    /**
     * With players at x 0 and x 4, both stand 2 blocks from the box.
     */
    private static final BlockPos POS = new BlockPos(2, 64, 0);
    private static final Item DIAMOND = Items.f_42415_, EMERALD = Items.f_42616_;

    private final TestHost host = new TestHost();

    /**
     * Slot 0 is overwritten with exactly one shop item before placing. The block entity is read
     * only after a server tick.
     */
    private ShopBoxBlockEntity place(ServerPlayer owner) {
        owner.m_150109_().m_6836_(0, new ItemStack(ModItems.SHOP_BOX_ITEM.get(), 1));
        owner.placeBlock(POS);
        host.server.tick();
        return (ShopBoxBlockEntity) host.server.overworld.m_7702_(POS);
    }

    /** A shop selling 8 diamonds for 2 emeralds, with the given diamonds in stock. */
    private ShopBoxBlockEntity shop(ServerPlayer owner, int diamonds) {
        ShopBoxBlockEntity shop = place(owner);
        shop.setTemplates(new ItemStack(DIAMOND), new ItemStack(EMERALD));
        shop.setCounts(8, 2);
        shop.getStock().setStackInSlot(0, new ItemStack(DIAMOND, diamonds));
        return shop;
    }

    /**
     * The payment replaces whatever slot 0 held, so each call starts from exactly n of the item
     * rather than adding to earlier leftovers.
     */
    private static InteractionResult buy(ServerPlayer buyer, Item item, int n) {
        buyer.m_150109_().m_6836_(0, new ItemStack(item, n));
        return buyer.useBlock(POS, InteractionHand.MAIN_HAND);
    }

    @Test
    void theOwnerSetsUpAndStocksTheShopAndAnotherPlayerBuys() {
        ServerPlayer alice = host.join("Alice", 0, 0);
        ServerPlayer bob = host.join("Bob", 4, 0);
        ShopBoxBlockEntity shop = place(alice);
        alice.m_150109_().m_6836_(9, new ItemStack(DIAMOND, 20));

        assertEquals(InteractionResult.CONSUME, alice.useBlock(POS, InteractionHand.MAIN_HAND));
        ShopBoxScreen screen = assertInstanceOf(ShopBoxScreen.class, host.mc.f_91080_);
        ShopBoxMenu clientMenu = (ShopBoxMenu) host.mc.f_91074_.f_36096_;
        // On the client menu, index 27 takes the sell template and 28 the price template, as the
        // template checks below confirm.
        clientMenu.f_38839_.get(27).m_5852_(new ItemStack(DIAMOND));
        clientMenu.f_38839_.get(28).m_5852_(new ItemStack(EMERALD));
        ((EditBox) screen.f_169369_.get(0)).m_94144_("8");
        ((EditBox) screen.f_169369_.get(1)).m_94144_("2");
        host.button("Save").m_5691_();
        host.mc.renderFrame(0, 0);
        assertTrue(host.mc.renderFrame(0, 0).texts.contains("Sells 8 x Diamond for 2 x Emerald"));
        assertEquals("8", ((EditBox) screen.f_169369_.get(0)).m_94155_());
        assertEquals("2", ((EditBox) screen.f_169369_.get(1)).m_94155_());
        // This acts on the server menu at index 29, expected to carry the 20 diamonds from
        // inventory slot 9 into stock, as the stock count of 20 below checks.
        alice.f_36096_.m_7648_(alice, 29);
        screen.m_7379_();
        host.mc.renderFrame(0, 0);

        assertSame(DIAMOND, shop.getSellTemplate().m_41720_());
        assertSame(EMERALD, shop.getPriceTemplate().m_41720_());
        assertEquals(8, shop.getSellCount());
        assertEquals(2, shop.getPriceCount());
        assertEquals(20, countStock(shop, DIAMOND));
        ShopBoxBlockEntity onClient = (ShopBoxBlockEntity) host.mc.f_91073_.m_7702_(POS);
        // The client's own copy of the block entity must also show a sell count of 8.
        assertEquals(8, onClient.getSellCount(), "the block entity reached the client again");

        // Holding 3 emeralds buys one lot at 2 each: Bob gets 8 diamonds and keeps 1 emerald. The
        // stock drops from 20 to 12, and the 2 paid emeralds show up in the stock handler.
        assertEquals(InteractionResult.CONSUME, buy(bob, EMERALD, 3));
        assertEquals(8, count(bob.m_150109_(), DIAMOND));
        assertEquals(1, count(bob.m_150109_(), EMERALD));
        assertEquals(12, countStock(shop, DIAMOND));
        assertEquals(2, countStock(shop, EMERALD));
    }

    /**
     * Sums the counts of every stock slot holding the item, so stock split over several slots is
     * counted whole.
     */
    private static int countStock(ShopBoxBlockEntity shop, Item item) {
        ItemStackHandler stock = shop.getStock();
        int n = 0;
        for (int i = 0; i < stock.getSlots(); i++) if (stock.getStackInSlot(i).m_41720_() == item) n += stock.getStackInSlot(i).m_41613_();
        return n;
    }

    @Test
    void sneakingBuysAsManyAsPaymentAndStockAllowAndTheSneakingOwnerStillOpensTheSetup() {
        ServerPlayer alice = host.join("Alice", 0, 0);
        ShopBoxBlockEntity shop = shop(alice, 20);
        ServerPlayer bob = host.join("Bob", 4, 0);
        bob.m_20260_(true);
        // When sneaking, the lots are limited by both payment and stock. Payment allows 6 / 2 = 3
        // lots but stock allows only 20 / 8 = 2, so Bob gets 16 diamonds, pays 4 emeralds and
        // keeps 2.
        buy(bob, EMERALD, 6);
        assertEquals(16, count(bob.m_150109_(), DIAMOND));
        assertEquals(2, count(bob.m_150109_(), EMERALD));
        assertEquals(4, countStock(shop, EMERALD));
        alice.m_20260_(true);
        // Sneaking while holding a diamond, the owner still gets the setup screen instead of a
        // purchase.
        assertEquals(InteractionResult.CONSUME, buy(alice, DIAMOND, 1));
        assertInstanceOf(ShopBoxScreen.class, host.mc.f_91080_);
    }

    @Test
    void nothingIsBoughtWithoutTemplatesTheRightPaymentOrEnoughStock() {
        ServerPlayer alice = host.join("Alice", 0, 0);
        ServerPlayer bob = host.join("Bob", 4, 0);
        ShopBoxBlockEntity shop = place(alice);
        // Each refusal returns PASS. The cases in order are: no templates yet, the wrong item in
        // hand, 1 emerald against a price of 2, and 10 emeralds against a stock of 4 when a lot is
        // 8.
        assertEquals(InteractionResult.PASS, buy(bob, EMERALD, 10), "templates unset");
        shop.setTemplates(new ItemStack(DIAMOND), new ItemStack(EMERALD));
        shop.setCounts(8, 2);
        shop.getStock().setStackInSlot(0, new ItemStack(DIAMOND, 4));
        assertEquals(InteractionResult.PASS, buy(bob, DIAMOND, 10), "another item in hand");
        assertEquals(InteractionResult.PASS, buy(bob, EMERALD, 1), "too few");
        assertEquals(InteractionResult.PASS, buy(bob, EMERALD, 10), "stock short");
        // Because buy resets the hand each call, 10 here shows the last refused attempt took
        // nothing.
        assertEquals(10, count(bob.m_150109_(), EMERALD));
        assertEquals(4, countStock(shop, DIAMOND));
    }

    @Test
    void onlyTheOwnerNearbyChangesTheSettingsAndCountsAreClamped() {
        ServerPlayer alice = host.join("Alice", 0, 0);
        ServerPlayer bob = host.join("Bob", 4, 0);
        ShopBoxBlockEntity bobs = shop(bob, 0);
        // The client's own player sends these, but the box belongs to Bob, so counts and templates
        // stay as set.
        Network.sendToServer(new PacketUpdateShopCounts(POS, 5, 5));
        Network.sendToServer(new PacketUpdateTemplates(POS, new ItemStack(EMERALD), new ItemStack(DIAMOND)));
        assertEquals(8, bobs.getSellCount(), "a stranger");
        assertSame(DIAMOND, bobs.getSellTemplate().m_41720_());

        assertTrue(bob.breakBlock(POS));
        ShopBoxBlockEntity shop = shop(alice, 0);
        // At x 20 the owner is 18 blocks from the box, beyond the 8-block limit.
        alice.m_6034_(20, 64, 0);
        Network.sendToServer(new PacketUpdateShopCounts(POS, 5, 5));
        assertEquals(8, shop.getSellCount(), "the owner farther than 8 blocks");
        alice.m_6034_(0, 64, 0);
        // A sell count of 100 is clamped to 64, and a price of 0 is raised to 1.
        Network.sendToServer(new PacketUpdateShopCounts(POS, 100, 0));
        assertEquals(64, shop.getSellCount());
        assertEquals(1, shop.getPriceCount());
    }

    @Test
    void onlyTheOwnerOrAnOperatorBreaksTheBoxAndEverythingInItDrops() {
        ServerPlayer alice = host.join("Alice", 0, 0);
        ServerPlayer bob = host.join("Bob", 4, 0);
        ServerPlayer op = host.join("Op", 5, 4);
        shop(alice, 20);

        // A stranger's break fails, leaves the block entity, and sends an action-bar notice.
        assertFalse(bob.breakBlock(POS));
        assertNotNull(host.server.overworld.m_7702_(POS));
        assertEquals("This shop box belongs to someone else.", bob.actionBar.get(0).getString());

        assertTrue(op.breakBlock(POS));
        assertNull(host.server.overworld.m_7702_(POS));
        // The 20 stocked diamonds plus one item per template make 22 dropped items.
        assertEquals(22, host.server.overworld.entities.stream().mapToInt(ShopBoxTest::dropped).sum(), "stock and both templates");

        shop(alice, 0);
        assertTrue(alice.breakBlock(POS));
    }

    /**
     * Every entity in the world is assumed to be a dropped item; its stack count is returned.
     */
    private static int dropped(Entity e) { return ((ItemEntity) e).m_32055_().m_41613_(); }

    @Test
    void stockTemplatesCountsAndOwnerSurviveSavingAndLoading() {
        ServerPlayer alice = host.join("Alice", 0, 0);
        ShopBoxBlockEntity shop = shop(alice, 20);
        shop.getPayments().setStackInSlot(3, new ItemStack(EMERALD, 7));

        // A second block entity at the same position and state is filled from the first one's
        // saved data. The 7 emeralds in payments slot 3 check that the payments handler is saved
        // too.
        ShopBoxBlockEntity loaded = new ShopBoxBlockEntity(POS, shop.m_58900_());
        loaded.m_142466_(shop.m_187482_());

        assertEquals(20, countStock(loaded, DIAMOND));
        assertEquals(7, loaded.getPayments().getStackInSlot(3).m_41613_());
        assertSame(DIAMOND, loaded.getSellTemplate().m_41720_());
        assertSame(EMERALD, loaded.getPriceTemplate().m_41720_());
        assertEquals(8, loaded.getSellCount());
        assertEquals(2, loaded.getPriceCount());
        assertTrue(loaded.isOwner(alice));
        assertEquals("Alice", loaded.getOwnerNameSafe());
    }
}
