/*
 * Runs a barter shop on a block: three item handlers hold stock, payments and two one-item
 * templates (what is sold, what is paid), alongside per-trade counts and an owner. tryTrade checks
 * the buyer's held stack against the price template, works out how many whole trades price and
 * stock both allow, pulls the sold items from stock all-or-nothing, hands them over, takes payment
 * from the held stack and inserts it into stock. Every handler change calls m_6596_; sync()
 * repeats that and, with a level on the side where f_46443_ is false, sends a block update. State
 * is written to and read from a tag under fixed keys, and onDataPacket reuses the same load
 * method.
 */
package com.prironia.world;

import com.prironia.registry.ModBlockEntities;
import com.prironia.screen.ShopBoxMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;

public class ShopBoxBlockEntity extends BlockEntity implements MenuProvider {
    // ====== Tunables ======
    private static final double MAX_INTERACT_DIST_SQ = 64.0D; // 8 blocks -> 64 distance^2

    // ====== Stacks ======
    private final ItemStackHandler stock = new ItemStackHandler(27) {
        @Override protected void onContentsChanged(int slot) { ShopBoxBlockEntity.this.m_6596_(); }
    };
    /**
     * In this class only save, load, the accessor and dropAllContents touch this handler; tryTrade
     * puts payment into stock instead.
     */
    private final ItemStackHandler payments = new ItemStackHandler(27) {
        @Override protected void onContentsChanged(int slot) { ShopBoxBlockEntity.this.m_6596_(); }
    };
    /**
     * Slot 0 is the sold-item template and slot 1 the price template, matching getSellTemplate and
     * getPriceTemplate.
     */
    private final ItemStackHandler templates = new ItemStackHandler(2) {
        @Override public int getSlotLimit(int slot) { return 1; } // templates only 1 each
        @Override protected void onContentsChanged(int slot) { ShopBoxBlockEntity.this.m_6596_(); }
    };

    /**
     * setCounts keeps these within 1..64, but load assigns stored values directly, which is why
     * tryTrade still rejects non-positive counts.
     */
    private int sellCount = 64;
    private int priceCount = 1;

    /**
     * Stays null until setOwner or load assigns it; while null, isOwner answers false for every
     * player.
     */
    private UUID owner;
    private String ownerName = "";

    public ShopBoxBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SHOP_BOX_BE.get(), pos, state);
    }

    // ===== Owner =====
    public void setOwner(UUID id, String name) { this.owner = id; this.ownerName = name; m_6596_(); }
    public boolean isOwner(Player p) { return owner != null && p.m_20148_().equals(owner); }
    public String getOwnerNameSafe() { return ownerName == null ? "" : ownerName; }

    // ===== Template accessors =====
    public ItemStack getSellTemplate()  { return templates.getStackInSlot(0); }
    public ItemStack getPriceTemplate() { return templates.getStackInSlot(1); }

    public int getSellCount()  { return sellCount; }
    public int getPriceCount() { return priceCount; }

    public void setTemplates(ItemStack sell, ItemStack price) {
        // A non-empty template is stored with count min(1, count), so handing in a 16-stack keeps
        // a single item; the slot limit of 1 agrees with this.
        templates.setStackInSlot(0, sell.m_41619_() ? ItemStack.f_41583_ : sell.m_255036_(Math.min(1, sell.m_41613_())));
        templates.setStackInSlot(1, price.m_41619_() ? ItemStack.f_41583_ : price.m_255036_(Math.min(1, price.m_41613_())));
        sync();
    }

    public void setCounts(int sell, int price) {
        // Clamped into 1..64: 0 becomes 1, 100 becomes 64, -5 becomes 1.
        this.sellCount = Math.max(1, Math.min(64, sell));
        this.priceCount = Math.max(1, Math.min(64, price));
        sync();
    }

    // ===== Helpers =====
    /** True if player is non-null and within MAX_INTERACT_DIST_SQ of this shop's center. */
    private boolean isWithinUseRange(ServerPlayer player) {
        if (player == null) return false;
        // Distance is measured from the block's center. For a shop at (10, 64, 10) and a player at
        // (14, 64, 10), dx is 3.5, giving 12.25, well within 64.
        double cx = this.f_58858_.m_123341_() + 0.5;
        double cy = this.f_58858_.m_123342_() + 0.5;
        double cz = this.f_58858_.m_123343_() + 0.5;
        double dx = player.m_20185_() - cx;
        double dy = player.m_20186_() - cy;
        double dz = player.m_20189_() - cz;
        return (dx*dx + dy*dy + dz*dz) <= MAX_INTERACT_DIST_SQ;
    }

    private void sync() {
        m_6596_();
        // Skipped with no level or where f_46443_ is true, the same test tryTrade uses to refuse
        // trading.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(this.f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    // ===== Transaction (server-safe) =====
    public boolean tryTrade(ServerPlayer buyer, ItemStack inHand, boolean tradeMax) {
        if (f_58857_ == null || f_58857_.f_46443_) return false;

        // Block trading if the shop's chunk is not loaded
        if (!f_58857_.m_46749_(this.f_58858_)) return false;

        // Reject far away players
        if (!isWithinUseRange(buyer)) return false;

        if (inHand == null || inHand.m_41619_()) return false;

        final ItemStack priceT = getPriceTemplate();
        final ItemStack sellT  = getSellTemplate();
        if (priceT.m_41619_() || sellT.m_41619_()) return false;
        // The held stack must match the price template ignoring count, the same match
        // countInHandler uses.
        if (!ItemStack.m_150942_(priceT, inHand)) return false;
        if (priceCount <= 0 || sellCount <= 0) return false;

        // Example: holding 10 with priceCount 3 gives 3 trades by price; 100 matching items in
        // stock with sellCount 16 gives 6; trades is 3, so toGive is 48 and toPay is 9.
        final int canByPrice  = inHand.m_41613_() / priceCount;
        if (canByPrice <= 0) return false;

        final int availableSell = countInHandler(stock, sellT);
        final int canByStock    = availableSell / sellCount;

        int trades = Math.min(canByPrice, canByStock);
        if (trades <= 0) return false;
        // Even a single trade needs at least one full trade affordable by both the held stack and
        // the stock.
        if (!tradeMax) trades = 1;

        final int toGive = trades * sellCount;
        final int toPay  = trades * priceCount;

        // 1) Extract exactly 'toGive' from stock (transactional)
        final List<ItemStack> extracted = new ArrayList<>();
        // Runs before the buyer receives anything or pays, so a shortfall here returns false with
        // stock restored and the held stack untouched.
        if (!extractMatchingTransactional(stock, sellT, toGive, extracted)) {
            return false;
        }

        // 2) Give items to buyer
        for (ItemStack batch : extracted) {
            // Each batch is at most one slot's worth, as extracted; payment is only taken after
            // all batches are handed over.
            ItemHandlerHelper.giveItemToPlayer(buyer, batch);
        }

        // 3) Deduct payment from player
        inHand.m_41774_(toPay);

        // 4) Insert payment into stock, splitting by max stack, and drop any overflow
        final int maxStack = Math.max(1, priceT.m_41741_());
        // Payment is rebuilt from copies of the price template in chunks of at most maxStack:
        // toPay 100 with a stack size of 64 inserts 64, then 36. Any leftover from a chunk is
        // dropped one block above the shop's center.
        int remainingPay = toPay;
        while (remainingPay > 0) {
            int step = Math.min(remainingPay, maxStack);
            ItemStack p = priceT.m_41777_();
            p.m_41764_(step);
            ItemStack leftover = ItemHandlerHelper.insertItem(stock, p, false);
            if (!leftover.m_41619_()) {
                Containers.m_18992_(f_58857_,
                        f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 1, f_58858_.m_123343_() + 0.5, leftover);
            }
            remainingPay -= step;
        }

        // One update after all handler changes, which have already called m_6596_ individually.
        sync();

        return true;
    }

    // Count how many items in a handler match template (ignores count)
    private static int countInHandler(IItemHandler handler, ItemStack match) {
        // Sums counts over all matching slots, e.g. slots of 40 and 30 give 70.
        int count = 0;
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (!stack.m_41619_() && ItemStack.m_150942_(stack, match)) count += stack.m_41613_();
        }
        return count;
    }

    // Extract 'amount' matching items; on shortfall, reinsert what was taken and fail
    private static boolean extractMatchingTransactional(IItemHandler handler, ItemStack match, int amount, List<ItemStack> outExtracted) {
        int remaining = amount;
        outExtracted.clear();

        // Walks slots in order and stops as soon as the requested amount is reached, so early
        // slots are emptied first.
        for (int i = 0; i < handler.getSlots() && remaining > 0; i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (stack.m_41619_() || !ItemStack.m_150942_(stack, match)) continue;

            int canExtract = Math.min(remaining, stack.m_41613_());
            ItemStack pulled = handler.extractItem(i, canExtract, false);
            if (!pulled.m_41619_()) {
                outExtracted.add(pulled);
                // Uses the count actually returned, which may be less than requested.
                remaining -= pulled.m_41613_();
            }
        }

        if (remaining > 0) {
            // Roll back
            for (ItemStack st : outExtracted) {
                // no level reference here, so anything that no longer fits is not dropped
                ItemHandlerHelper.insertItem(handler, st, false);
            }
            // Cleared so the caller never sees items that were put back.
            outExtracted.clear();
            return false;
        }
        return true;
    }

    public void dropAllContents() {
        if (f_58857_ == null || f_58857_.f_46443_) return;

        // One temporary container with room for all 56 stacks (27 + 27 + 2), filled in order
        // stock, payments, templates, then dropped at the block position.
        SimpleContainer tmp = new SimpleContainer(stock.getSlots() + payments.getSlots() + templates.getSlots());
        int idx = 0;
        for (int i = 0; i < stock.getSlots(); i++) tmp.m_6836_(idx++, stock.getStackInSlot(i));
        for (int i = 0; i < payments.getSlots(); i++) tmp.m_6836_(idx++, payments.getStackInSlot(i));
        for (int i = 0; i < templates.getSlots(); i++) tmp.m_6836_(idx++, templates.getStackInSlot(i));
        Containers.m_19002_(f_58857_, f_58858_, tmp); // physical drop helper.
    }

    // ===== MenuProvider =====
    @Override public Component m_5446_() { return Component.m_237115_("block.belphtradeandshops.shop_box"); }
    @Nullable @Override public AbstractContainerMenu m_7208_(int id, Inventory playerInv, Player player) {
        // A fresh menu over this entity is built for every opening.
        return new ShopBoxMenu(id, playerInv, this);
    }
    public ItemStackHandler getStock() { return stock; }
    public ItemStackHandler getPayments() { return payments; }
    public ItemStackHandler getTemplatesHandler() { return templates; }

    // ===== NBT & Sync =====
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Stock", stock.serializeNBT());
        tag.m_128365_("Payments", payments.serializeNBT());
        tag.m_128365_("Templates", templates.serializeNBT());
        tag.m_128405_("SellCount", sellCount);
        tag.m_128405_("PriceCount", priceCount);
        // Owner fields are written only when set; the keys must stay identical to those read in
        // load.
        if (owner != null) tag.m_128362_("Owner", owner);
        if (ownerName != null) tag.m_128359_("OwnerName", ownerName);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A missing handler key leaves that handler's current contents as they are.
        if (tag.m_128441_("Stock")) stock.deserializeNBT(tag.m_128469_("Stock"));
        if (tag.m_128441_("Payments")) payments.deserializeNBT(tag.m_128469_("Payments"));
        if (tag.m_128441_("Templates")) templates.deserializeNBT(tag.m_128469_("Templates"));
        sellCount = tag.m_128451_("SellCount");
        priceCount = tag.m_128451_("PriceCount");
        // An owner already held survives a tag that fails the "Owner" check.
        if (tag.m_128403_("Owner")) owner = tag.m_128342_("Owner");
        ownerName = tag.m_128461_("OwnerName");
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override public CompoundTag m_5995_() { return this.m_187482_(); }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket pkt) {
        // The packet's tag goes straight into the load method, so the receiving side's fields are
        // replaced from it.
        CompoundTag tag = pkt.m_131708_();
        this.m_142466_(tag);
    }
    @Override
    public Packet m_58483_() {
        // Delegates to getUpdatePacket so both methods return the same kind of packet.
        return getUpdatePacket();
    }
}
