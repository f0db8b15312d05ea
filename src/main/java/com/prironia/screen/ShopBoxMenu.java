package com.prironia.screen;

import com.prironia.registry.ModMenus;
import com.prironia.world.ShopBoxBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Menu for a shop box. Slot order fixes the indices used by quick-move: 27 stock, 2 templates,
 * then 36 player slots.
 */
public class ShopBoxMenu extends AbstractContainerMenu {
    public final ShopBoxBlockEntity be;
    private final ContainerLevelAccess access;

    /** Server-sync DataSlots (client reads these). */
    public final DataSlot sellCount = DataSlot.m_39401_();
    public final DataSlot priceCount = DataSlot.m_39401_();

    // =========================================================
    // Helpers de layout (1 slot = 18px)
    // =========================================================
    private static final int SLOT_SIZE = 18;

    /**
     * Slot fraction is rounded to whole pixels before the pixel offset is added: 0.025 * 18 = 0.45
     * rounds to 0, plus 1 gives 1.
     */
    private static int toPx(double slotsOffset, int pxOffset) {
        return (int)Math.round(slotsOffset * SLOT_SIZE) + pxOffset;
    }

    /** =========================================================
     * AJUSTES GLOBALES (si quieres mover TODO a la vez)
     * ========================================================= */
    private static final double GLOBAL_SHIFT_X_SLOTS = 0.025;  // <-- cambia fácil
    private static final double GLOBAL_SHIFT_Y_SLOTS = 0.025;
    private static final int    GLOBAL_SHIFT_X_PX    = 1;
    private static final int    GLOBAL_SHIFT_Y_PX    = 1;

    /** =========================================================
     * AJUSTES POR SECCIÓN (si solo quieres mover una parte)
     * ========================================================= */

    // STOCK (3x9) - slots reales
    private static final double STOCK_SHIFT_X_SLOTS = GLOBAL_SHIFT_X_SLOTS;
    private static final double STOCK_SHIFT_Y_SLOTS = GLOBAL_SHIFT_Y_SLOTS;
    private static final int    STOCK_SHIFT_X_PX    = GLOBAL_SHIFT_X_PX;
    private static final int    STOCK_SHIFT_Y_PX    = GLOBAL_SHIFT_Y_PX;

    // TEMPLATES (2 slots) - fila inferior izquierda / derecha
    private static final double TEMPL_SHIFT_X_SLOTS = GLOBAL_SHIFT_X_SLOTS;
    private static final double TEMPL_SHIFT_Y_SLOTS = GLOBAL_SHIFT_Y_SLOTS;
    private static final int    TEMPL_SHIFT_X_PX    = GLOBAL_SHIFT_X_PX;
    private static final int    TEMPL_SHIFT_Y_PX    = GLOBAL_SHIFT_Y_PX;

    // PLAYER INVENTORY (3 filas + hotbar)
    private static final double PLAYER_SHIFT_X_SLOTS = GLOBAL_SHIFT_X_SLOTS;
    private static final double PLAYER_SHIFT_Y_SLOTS = GLOBAL_SHIFT_Y_SLOTS;
    private static final int    PLAYER_SHIFT_X_PX    = GLOBAL_SHIFT_X_PX;
    private static final int    PLAYER_SHIFT_Y_PX    = GLOBAL_SHIFT_Y_PX;

    // === Offsets FINALES (en px) ===
    private static final int STOCK_DX  = toPx(STOCK_SHIFT_X_SLOTS,  STOCK_SHIFT_X_PX);
    private static final int STOCK_DY  = toPx(STOCK_SHIFT_Y_SLOTS,  STOCK_SHIFT_Y_PX);

    private static final int TEMPL_DX  = toPx(TEMPL_SHIFT_X_SLOTS,  TEMPL_SHIFT_X_PX);
    private static final int TEMPL_DY  = toPx(TEMPL_SHIFT_Y_SLOTS,  TEMPL_SHIFT_Y_PX);

    private static final int PLAYER_DX = toPx(PLAYER_SHIFT_X_SLOTS, PLAYER_SHIFT_X_PX);
    private static final int PLAYER_DY = toPx(PLAYER_SHIFT_Y_SLOTS, PLAYER_SHIFT_Y_PX);

    /** Factory for client-side creation */
    public static ShopBoxMenu fromNetwork(int id, Inventory inv, FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        // The buffer must carry only the block position. The block entity is looked up in the
        // client's own level at that position.
        var be = (ShopBoxBlockEntity)inv.f_35978_.m_9236_().m_7702_(pos);
        return new ShopBoxMenu(id, inv, be);
    }

    public ShopBoxMenu(int id, Inventory inv, ShopBoxBlockEntity be) {
        super(ModMenus.SHOP_BOX_MENU.get(), id);
        this.be = be;
        // Binds validity checks to this level and position.
        this.access = ContainerLevelAccess.m_39289_(inv.f_35978_.m_9236_(), be.m_58899_());

        // ---- Top 3x9 stock slots (block inventory) ----
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Row 1, col 2 gives stock index 11 at x = 8 + 36 + 1 = 45, y = 18 + 18 + 1 = 37.
                int x = 8 + col * SLOT_SIZE + STOCK_DX;
                int y = 18 + row * SLOT_SIZE + STOCK_DY;
                m_38897_(new SlotItemHandler(be.getStock(), col + row * 9, x, y));
            }
        }

        // ---- Templates (indices 0..1) on bottom row ----
        m_38897_(new ReadOnlyTemplateSlot(be.getTemplatesHandler(), 0, 8 + TEMPL_DX, 84 + TEMPL_DY));   // left
        // These become menu indices 27 and 28, right after the 27 stock slots. Reordering the
        // additions breaks the ranges in quick-move.
        m_38897_(new ReadOnlyTemplateSlot(be.getTemplatesHandler(), 1, 150 + TEMPL_DX, 84 + TEMPL_DY)); // right

        // ---- Player inventory ----
        final int startY = 112 + PLAYER_DY;
        // 3 rows
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                int x = 8 + col * SLOT_SIZE + PLAYER_DX;
                int y = startY + row * SLOT_SIZE;
                // Player main inventory indices 9..35 land at menu indices 29..55.
                m_38897_(new Slot(inv, col + row * 9 + 9, x, y));
            }
        }
        // Hotbar
        for (int col = 0; col < 9; col++) {
            int x = 8 + col * SLOT_SIZE + PLAYER_DX;
            // Three rows take 54 px, so 58 leaves a 4 px gap above the hotbar. Hotbar indices 0..8
            // land at menu indices 56..64.
            int y = startY + 58;
            m_38897_(new Slot(inv, col, x, y));
        }

        // Synced values
        m_38895_(sellCount);
        m_38895_(priceCount);
        sellCount.m_6422_(be.getSellCount());
        priceCount.m_6422_(be.getPriceCount());
    }

    /**
     * Client → update values locally (for instant UI); server will also be updated via packet.
     */
    public void updateCountsFromClient(int sell, int price) {
        // Writes the block entity on this side too. The data slots only mirror it locally.
        be.setCounts(sell, price);
        sellCount.m_6422_(sell);
        priceCount.m_6422_(price);
    }

    @Override
    public boolean m_6875_(Player player) {
        // Fails once the block at the position is no longer this block or the player is too far
        // away.
        return m_38889_(access, player, be.m_58900_().m_60734_());
    }

    /**
     * Quick-move
     * Reglas: SOLO se puede meter a la caja desde el inventario del jugador;
     * se puede sacar desde la caja al jugador.
     * Desde los slots de plantillas no se hace quick-move.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        // Returning an empty stack ends the caller's repeated quick-move.
        if (slot == null || !slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();

        // 0..26 stock (3x9), 27..28 templates, 29..64 player area
        final int stockEnd = 27;          // índices [0..26]
        final int tmplEnd  = stockEnd + 2; // [27..28]
        final int invStart = tmplEnd;      // [29..]
        // invEnd is exclusive: 29 + 36 = 65 covers menu indices 29..64.
        final int invEnd   = invStart + 36;

        // The reverse fill puts items into the hotbar end first.
        if (index < stockEnd) {
            // Desde caja → hacia el inventario del jugador
            if (!m_38903_(stack, invStart, invEnd, true)) return ItemStack.f_41583_;
        } else if (index < tmplEnd) {
            // Bloqueamos quickmove desde las plantillas
            return ItemStack.f_41583_;
        } else {
            // Desde inventario del jugador → hacia STOCK (no hacia plantillas)
            if (!m_38903_(stack, 0, stockEnd, false)) return ItemStack.f_41583_;
        }

        // A fully moved stack empties the slot. A partial move only marks the slot changed.
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        // A non-empty copy tells the caller to try again with what is left.
        return copy;
    }

    /** Template slot holding at most one item */
    private static class ReadOnlyTemplateSlot extends SlotItemHandler {
        public ReadOnlyTemplateSlot(IItemHandler handler, int idx, int x, int y) {
            super(handler, idx, x, y);
        }
        @Override public boolean m_8010_(Player player) { return true; } // pickup allowed
        @Override public boolean m_5857_(ItemStack stack) { return true; } // placing allowed
        /**
         * Each template slot holds a single item, whatever size of stack is offered.
         */
        @Override public int m_6641_() { return 1; }
    }
}
