/*
 * Builds the two-sided trade screen: the partner's offer as a read-only grid, the player's own
 * editable offer grid, then 27 main inventory slots and 9 hotbar slots. As each group is added,
 * the constructor records where it starts in f_38839_, so m_7648_ can route shift-clicks by slot
 * index. The session-backed constructor shares the TradeSession's containers, listens on both so
 * that any offer change clears both ready flags, and exposes the session's two ready flags through
 * data slots. The partner-name constructor builds the same layout over two fresh 9-slot containers
 * and stores the ready flags it receives in clientReady1 and clientReady2.
 */
package com.prironia;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerListener;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class TradeMenu extends AbstractContainerMenu {
    /**
     * Spacing between adjacent slots on both axes; every slot position is its grid origin plus
     * column or row times this value.
     */
    private static final int SLOT = 18;
    /**
     * Upper bounds on the offer grid's shape used by addOfferGrid; a 9-slot container fills
     * exactly 3 by 3.
     */
    private static final int AREA_COLS = 3;
    private static final int AREA_ROWS = 3;

    /**
     * Origins of the read-only partner grid and of the editable own grid.
     */
    private static final int PARTNER_X = 9;
    private static final int PARTNER_Y = 9;
    private static final int OWN_X = 9;
    private static final int OWN_Y = 105;

    /**
     * Origins of the 3 by 9 main inventory grid and the hotbar row; 173 + 3 * 18 = 227, so the
     * hotbar at 237 sits 10 below where a fourth main row would start.
     */
    private static final int INV_X = 8;
    private static final int INV_Y = 173;
    private static final int HOTBAR_X = 8;
    private static final int HOTBAR_Y = 237;

    final TradeSession session;
    /**
     * Decides which of the session's two containers and ready flags belong to the viewer of this
     * menu.
     */
    private final boolean isPlayer1Side;

    final SimpleContainer ownInv;
    final SimpleContainer partnerInv;

    private final String partnerName;

    /**
     * Ready flags as received through the data slots, read back through getClientReady1 and
     * getClientReady2.
     */
    private boolean clientReady1 = false;
    private boolean clientReady2 = false;

    /**
     * Start index in f_38839_ and length of each slot group, filled in while slots are added;
     * m_7648_ compares a slot index against these ranges to decide where its stack goes.
     */
    private int partnerStart;
    private int partnerCount;
    private int ownStart;
    private int ownCount;
    private int invStart;
    private int invCount;
    private int hotbarStart;
    private int hotbarCount;

    /**
     * Shared by both offer containers: any change to either one clears both ready flags through
     * session.resetReady, so after an offer changes both players must ready again.
     */
    private final ContainerListener offerChangeListener = new ContainerListener() {
        public void m_5757_(Container container) {
            if (TradeMenu.this.session != null) {
                TradeMenu.this.session.resetReady();
            }
        }
    };

    /**
     * Session-backed constructor. session must be non-null, since its containers are read right
     * away, and isPlayer1Side picks inv1 or inv2 as the editable offer.
     */
    public TradeMenu(int windowId, Inventory playerInventory, TradeSession session, boolean isPlayer1Side) {
        super(PriroNiaAndShops.TRADE_MENU_TYPE.get(), windowId);
        this.session = session;
        this.isPlayer1Side = isPlayer1Side;
        this.partnerName = null;

        if (isPlayer1Side) {
            ownInv = session.inv1;
            partnerInv = session.inv2;
        } else {
            ownInv = session.inv2;
            partnerInv = session.inv1;
        }

        // Each start index is f_38839_.size() taken before its group is added, so it equals the
        // number of slots added so far; with two 9-slot offers, partnerStart is 0, ownStart 9,
        // invStart 18 and hotbarStart 45.
        partnerStart = f_38839_.size();
        partnerCount = partnerInv.m_6643_();
        addOfferGrid(partnerInv, true, PARTNER_X, PARTNER_Y);

        ownStart = f_38839_.size();
        ownCount = ownInv.m_6643_();
        addOfferGrid(ownInv, false, OWN_X, OWN_Y);

        invStart = f_38839_.size();
        invCount = 27;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory slots use container indices 9 to 35; for row 2, column 8 the
                // index is 8 + 18 + 9 = 35. The hotbar below uses indices 0 to 8.
                int idx = col + row * 9 + 9;
                m_38897_(new Slot(playerInventory, idx,
                        INV_X + col * SLOT,
                        INV_Y + row * SLOT));
            }
        }

        hotbarStart = f_38839_.size();
        hotbarCount = 9;
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(playerInventory, col,
                    HOTBAR_X + col * SLOT,
                    HOTBAR_Y));
        }

        // The listener is added to both containers here and removed from both again in m_6877_.
        session.inv1.m_19164_(offerChangeListener);
        session.inv2.m_19164_(offerChangeListener);

        // Data slot 0 carries player 1's ready flag and slot 1 player 2's; the partner-name
        // constructor adds its two slots in the same order, so the values land in clientReady1 and
        // clientReady2. Here each setter changes nothing unless session is null.
        m_38895_(new DataSlot() {
            @Override
            public int m_6501_() {
                return session.isPlayer1Ready() ? 1 : 0;
            }

            @Override
            public void m_6422_(int value) {
                if (TradeMenu.this.session == null) {
                    TradeMenu.this.clientReady1 = value != 0;
                }
            }
        });
        m_38895_(new DataSlot() {
            @Override
            public int m_6501_() {
                return session.isPlayer2Ready() ? 1 : 0;
            }

            @Override
            public void m_6422_(int value) {
                if (TradeMenu.this.session == null) {
                    TradeMenu.this.clientReady2 = value != 0;
                }
            }
        });
    }

    /**
     * Constructor with no session: adds slots in the same group order as the session-backed
     * constructor, so slot indices line up, and keeps partnerName for getPartnerName.
     */
    public TradeMenu(int windowId, Inventory playerInventory, String partnerName, boolean isPlayer1Side) {
        super(PriroNiaAndShops.TRADE_MENU_TYPE.get(), windowId);
        this.session = null;
        this.isPlayer1Side = isPlayer1Side;
        this.partnerName = partnerName;

        this.ownInv = new SimpleContainer(9);
        this.partnerInv = new SimpleContainer(9);

        partnerStart = f_38839_.size();
        partnerCount = partnerInv.m_6643_();
        addOfferGrid(partnerInv, true, PARTNER_X, PARTNER_Y);

        ownStart = f_38839_.size();
        ownCount = ownInv.m_6643_();
        addOfferGrid(ownInv, false, OWN_X, OWN_Y);

        invStart = f_38839_.size();
        invCount = 27;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                int idx = col + row * 9 + 9;
                m_38897_(new Slot(playerInventory, idx,
                        INV_X + col * SLOT,
                        INV_Y + row * SLOT));
            }
        }

        hotbarStart = f_38839_.size();
        hotbarCount = 9;
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(playerInventory, col,
                    HOTBAR_X + col * SLOT,
                    HOTBAR_Y));
        }

        // The getters report 0 because no session exists here; each setter stores its incoming
        // value, with nonzero meaning ready.
        m_38895_(new DataSlot() {
            @Override
            public int m_6501_() {
                return 0;
            }

            @Override
            public void m_6422_(int value) {
                TradeMenu.this.clientReady1 = value != 0;
            }
        });
        m_38895_(new DataSlot() {
            @Override
            public int m_6501_() {
                return 0;
            }

            @Override
            public void m_6422_(int value) {
                TradeMenu.this.clientReady2 = value != 0;
            }
        });
    }

    /**
     * Adds one slot per container entry, laid out row-major from the origin. cols is the entry
     * count capped at 3 and at least 1, so 9 entries give 3 columns and 2 entries give 2. With 3
     * columns, entry 4 sits at column 1, row 1, offset by 18 on each axis. locked picks LockedSlot
     * for the partner's view and TradeSlot for the own offer.
     */
    private void addOfferGrid(SimpleContainer container, boolean locked, int originX, int originY) {
        int count = container.m_6643_();
        int cols = Math.min(AREA_COLS, Math.max(1, (count >= AREA_COLS ? AREA_COLS : count)));
        if (count == 6) cols = 3;
        int rows = Math.max(1, (int) Math.ceil((double) count / cols));
        rows = Math.min(rows, AREA_ROWS);

        for (int i = 0; i < count; i++) {
            int c = i % cols;
            int r = i / cols;
            int x = originX + c * SLOT;
            int y = originY + r * SLOT;
            if (locked) {
                m_38897_(new LockedSlot(container, i, x, y));
            } else {
                m_38897_(new TradeSlot(container, i, x, y));
            }
        }
    }

    /**
     * Returns true when there is no session; with a session, true only until the session ends.
     */
    public boolean m_6875_(Player player) {
        return session == null || session.isActive();
    }

    /**
     * When this runs for a ServerPlayer while the session is still active, the whole trade is
     * cancelled and both offers go back to their owners. Afterwards the shared listener is
     * detached from both containers.
     */
    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        if (session != null && session.isActive() && player instanceof ServerPlayer sp) {
            session.cancelTrade(sp);
        }
        if (session != null) {
            session.inv1.m_19181_(offerChangeListener);
            session.inv2.m_19181_(offerChangeListener);
        }
    }

    /**
     * Button id 0 from a ServerPlayer toggles that player's ready flag, which finalizes the trade
     * if both players are now ready; m_38946_ then pushes the changed values. Any other id, or a
     * call without a session, returns false.
     */
    public boolean m_6366_(Player player, int id) {
        if (session != null && id == 0 && player instanceof ServerPlayer sp) {
            session.toggleReady(sp);
            m_38946_();
            return true;
        }
        return false;
    }

    /**
     * Routes a shift-clicked stack by the group it came from. Own-offer stacks go to inventory and
     * hotbar together, since invEnd equals hotbarStart, with true as the last argument. Inventory
     * and hotbar stacks each try the own offer first, then the other group. Partner slots never
     * move anything. Returns a copy of the original stack, or the empty stack when nothing could
     * move.
     */
    public ItemStack m_7648_(Player player, int index) {
        ItemStack ret = ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) {
            return ret;
        }
        ItemStack stack = slot.m_7993_();
        ret = stack.m_41777_();

        int partnerEnd = partnerStart + partnerCount;
        int ownEnd = ownStart + ownCount;
        int invEnd = invStart + invCount;
        int hotbarEnd = hotbarStart + hotbarCount;

        if (index >= ownStart && index < ownEnd) {
            if (!m_38903_(stack, invStart, hotbarEnd, true)) {
                return ItemStack.f_41583_;
            }
        } else if (index >= invStart && index < invEnd) {
            if (!m_38903_(stack, ownStart, ownEnd, false)) {
                if (!m_38903_(stack, hotbarStart, hotbarEnd, false)) {
                    return ItemStack.f_41583_;
                }
            }
        } else if (index >= hotbarStart && index < hotbarEnd) {
            if (!m_38903_(stack, ownStart, ownEnd, false)) {
                if (!m_38903_(stack, invStart, invEnd, false)) {
                    return ItemStack.f_41583_;
                }
            }
        } else if (index >= partnerStart && index < partnerEnd) {
            return ItemStack.f_41583_;
        }

        // A fully moved stack is replaced with the empty stack; a partial move keeps the reduced
        // stack and calls m_6654_.
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return ret;
    }

    public boolean isPlayer1Side() {
        return isPlayer1Side;
    }

    public boolean getClientReady1() {
        return clientReady1;
    }

    public boolean getClientReady2() {
        return clientReady2;
    }

    public String getPartnerName() {
        return partnerName;
    }

    /**
     * Slot of the viewer's own offer. While the session marks this side ready, items can be
     * neither placed nor taken, so a readied offer stays fixed; without a session, both are
     * allowed.
     */
    private class TradeSlot extends Slot {
        public TradeSlot(SimpleContainer inv, int index, int x, int y) {
            super(inv, index, x, y);
        }
        public boolean m_5857_(ItemStack stack) {
            if (TradeMenu.this.session != null) {
                if (TradeMenu.this.isPlayer1Side && TradeMenu.this.session.isPlayer1Ready()) return false;
                if (!TradeMenu.this.isPlayer1Side && TradeMenu.this.session.isPlayer2Ready()) return false;
            }
            return true;
        }
        public boolean m_8010_(Player player) {
            if (TradeMenu.this.session != null) {
                if (TradeMenu.this.isPlayer1Side && TradeMenu.this.session.isPlayer1Ready()) return false;
                if (!TradeMenu.this.isPlayer1Side && TradeMenu.this.session.isPlayer2Ready()) return false;
            }
            return true;
        }
    }

    /**
     * Slot for the partner's offer, which this player can see but never place into or take from.
     */
    private class LockedSlot extends Slot {
        public LockedSlot(SimpleContainer inv, int index, int x, int y) {
            super(inv, index, x, y);
        }
        public boolean m_5857_(ItemStack stack) {
            return false;
        }
        public boolean m_8010_(Player player) {
            return false;
        }
    }
}
