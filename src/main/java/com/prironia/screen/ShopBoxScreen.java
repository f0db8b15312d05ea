/*
 * Draws and drives the client-side editor for a shop container: a 3x9 stock grid, two template
 * slots, the player's inventory grid, and two number fields for the sell and price counts. The
 * fields start from the counts held by f_97732_, and they keep following those counts each tick
 * while unfocused. The save button and m_7379_ both go through saveAndSend. It parses the fields,
 * updates f_97732_ locally, then sends counts and templates in two packets keyed by the position
 * of f_97732_.be. Drawing is split between m_7286_ (background and slot frames), m_280003_ (the
 * two default labels) and m_88315_ (give/want labels and a summary line).
 */
package com.prironia.screen;

import com.prironia.Network;
import com.prironia.network.PacketUpdateShopCounts;
import com.prironia.network.PacketUpdateTemplates;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class ShopBoxScreen extends AbstractContainerScreen<ShopBoxMenu> {

    private EditBox sellBox;
    private EditBox priceBox;
    private Button saveBtn;

    // Artwork y rejilla
    private static final int ART_STOCK_X0 = 8;
    /**
     * All ART_ offsets are relative to f_97735_/f_97736_ with an 18 px slot pitch, so the stock
     * grid spans x 8 to 170 and y 18 to 72 inside the 176 px width.
     */
    private static final int ART_STOCK_Y0 = 18;
    private static final int ART_TEMPL_GIVE_X = 8;
    private static final int ART_TEMPL_WANT_X = 150;
    private static final int ART_TEMPL_Y = 84;
    private static final int ART_PLAYER_Y0 = 112;

    public ShopBoxScreen(ShopBoxMenu menu, Inventory inv, Component ignoredTitle) {
        super(menu, inv, Component.m_237115_("gui.belphtradeandshops.shop_box.title"));

        // Background size
        this.f_97726_ = 176;
        // m_7286_ uses these two values as the width and height of the background, and m_7856_
        // uses them to centre the save button.
        this.f_97727_ = 196;

        // UI text positions
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        // m_280003_ draws the two default labels at these points; y 102 puts the second label just
        // above the player grid, which starts at 112.
        this.f_97731_ = 102;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // SELL box (Y +86) centrado visualmente entre los labels
        int y = this.f_97736_ + 86;
        // x = left + 8 + 26 = left + 34, so the 21 px box sits just right of the give slot (8 to
        // 26). y + 86 puts the 14 px box inside the 18 px template row that starts at 84.
        sellBox = new EditBox(this.f_96547_, this.f_97735_ + ART_TEMPL_GIVE_X + 26, y, 21, 14, Component.m_237113_("sell"));
        sellBox.m_94199_(3);
        // The filter accepts only an empty string or up to three digits, so values range 0 to 999.
        // Empty text is allowed while typing, and parseIntSafe later falls back to the stored
        // count.
        sellBox.m_94153_(s -> s.isEmpty() || s.matches("\\d{0,3}"));
        sellBox.m_94144_(String.valueOf(this.f_97732_.sellCount.m_6501_()));
        m_142416_(sellBox);

        // PRICE box (Y +86)
        priceBox = new EditBox(this.f_96547_, this.f_97735_ + ART_TEMPL_GIVE_X + 105 + 8, y, 21, 14, Component.m_237113_("price"));
        priceBox.m_94199_(3);
        priceBox.m_94153_(s -> s.isEmpty() || s.matches("\\d{0,3}"));
        priceBox.m_94144_(String.valueOf(this.f_97732_.priceCount.m_6501_()));
        m_142416_(priceBox);

        // Botón SAVE (centrado en la GUI)
        int bw = 46, bh = 14;
        int bx = this.f_97735_ + (this.f_97726_ - bw) / 2;
        // With 176x196 this gives bx = left + 65 and by = top + 86. The button lands on the same
        // row as the two fields, between them.
        int by = this.f_97736_ + (this.f_97727_ - bh) / 2 - 5;
        saveBtn = Button.m_253074_(Component.m_237115_("gui.belphtradeandshops.shop_box.save"), b -> saveAndSend())
                .m_252987_(bx, by, bw, bh).m_253136_();
        m_142416_(saveBtn);
    }

    @Override
    protected void m_280003_(@NotNull GuiGraphics graphics, int mouseX, int mouseY) {
        // labels por defecto (dejados arriba/abajo)
        graphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0xFFFFFF, false);
        graphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0xFFFFFF, false);
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        syncEditBoxIfNotFocused(sellBox, f_97732_.sellCount.m_6501_());
        syncEditBoxIfNotFocused(priceBox, f_97732_.priceCount.m_6501_());
    }

    private void syncEditBoxIfNotFocused(EditBox box, int serverVal) {
        // A focused box is skipped so a value being typed is not replaced by the stored count; the
        // null check covers calls before m_7856_ has created the boxes.
        if (box == null || box.m_93696_()) return;
        String want = Integer.toString(serverVal);
        // The text is compared first so an unchanged value does not reset the box every tick.
        if (!want.equals(box.m_94155_())) box.m_94144_(want);
    }

    private void saveAndSend() {
        // Unparsable text, such as an empty field, keeps the current count instead of sending
        // zero.
        int sell  = parseIntSafe(sellBox.m_94155_(),  f_97732_.sellCount.m_6501_());
        int price = parseIntSafe(priceBox.m_94155_(), f_97732_.priceCount.m_6501_());
        // f_97732_ is updated locally before sending, so the next tick's sync reads the values
        // just saved.
        f_97732_.updateCountsFromClient(sell, price);
        Network.CHANNEL.sendToServer(new PacketUpdateShopCounts(f_97732_.be.m_58899_(), sell, price));

        // The templates are not edited here; they are read from f_97732_.be as the client holds
        // them and resent with the counts.
        ItemStack s = f_97732_.be.getSellTemplate();
        ItemStack p = f_97732_.be.getPriceTemplate();
        Network.CHANNEL.sendToServer(new PacketUpdateTemplates(f_97732_.be.m_58899_(), s, p));
    }

    @Override
    protected void m_7286_(@NotNull GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // --- Fondo semitranslúcido de la GUI ---
        int x0 = this.f_97735_;
        int y0 = this.f_97736_;
        int x1 = this.f_97735_ + this.f_97726_;
        int y1 = this.f_97736_ + this.f_97727_;
        // The fill is drawn first, and the four one-pixel edges are then drawn over it.
        graphics.m_280509_(x0, y0, x1, y1, 0xCC1E1E24); // ARGB (semitranslúcido)
        graphics.m_280509_(x0, y0, x1, y0 + 1, 0xFFB0B0B8);  // top
        graphics.m_280509_(x0, y1 - 1, x1, y1, 0xFF2A2A30); // bottom
        graphics.m_280509_(x0, y0, x0 + 1, y1, 0xFFB0B0B8);  // left
        graphics.m_280509_(x1 - 1, y0, x1, y1, 0xFF2A2A30); // right

        // === Slots ===
        // 3x9 stock
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Example: row 2, col 8 gives x = left + 8 + 144 = left + 152 and y = top + 18 +
                // 36 = top + 54.
                int sx = this.f_97735_ + ART_STOCK_X0 + col * 18;
                int sy = this.f_97736_ + ART_STOCK_Y0 + row * 18;
                drawSlotAt(graphics, sx, sy);
            }
        }
        // templates
        drawSlotAt(graphics, this.f_97735_ + ART_TEMPL_GIVE_X, this.f_97736_ + ART_TEMPL_Y);
        drawSlotAt(graphics, this.f_97735_ + ART_TEMPL_WANT_X, this.f_97736_ + ART_TEMPL_Y);
        // player inventory
        int py = this.f_97736_ + ART_PLAYER_Y0;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlotAt(graphics, this.f_97735_ + ART_TEMPL_GIVE_X + col * 18, py + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            // The three player rows end at py + 54, so py + 58 leaves a 4 px gap before the hotbar
            // row.
            drawSlotAt(graphics, this.f_97735_ + ART_TEMPL_GIVE_X + col * 18, py + 58);
        }
    }

    // Slot: relleno + bordes
    private static void drawSlotAt(GuiGraphics g, int x, int y) {
        // The fill comes before the edges because each later rectangle overwrites the earlier
        // ones.
        g.m_280509_(x, y, x + 18, y + 18, 0xFF3C3C42);         // fondo oscuro
        g.m_280509_(x, y, x + 18, y + 1, 0xFFB4B4BE);          // borde claro arriba
        g.m_280509_(x, y + 17, x + 18, y + 18, 0xFF2A2A2E);    // borde oscuro abajo
        g.m_280509_(x, y, x + 1, y + 18, 0xFFB4B4BE);           // izquierda claro
        g.m_280509_(x + 17, y, x + 18, y + 18, 0xFF2A2A2E);    // derecha oscuro
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);   // <-- dibuja todos los slots (stock, plantillas, inventario)
        this.m_280072_(g, mouseX, mouseY);

        // Labels
        drawScaledCentered(g, Component.m_237115_("gui.belphtradeandshops.shop_box.give"),
                this.f_97735_ + ART_TEMPL_GIVE_X + 9, this.f_97736_ + ART_TEMPL_Y - 8, 0.75f, 0xFFFFFF);
        drawScaledCentered(g, Component.m_237115_("gui.belphtradeandshops.shop_box.want"),
                this.f_97735_ + ART_TEMPL_WANT_X + 9, this.f_97736_ + ART_TEMPL_Y - 8, 0.75f, 0xFFFFFF);

        // Resumen
        ItemStack sellT = f_97732_.be.getSellTemplate();
        ItemStack priceT = f_97732_.be.getPriceTemplate();
        // The summary appears only when m_41619_ is false for both templates, and it is centred
        // horizontally at the bottom edge of the background.
        if (!sellT.m_41619_() && !priceT.m_41619_()) {
            Component summary = Component.m_237110_(
                    "gui.belphtradeandshops.shop_box.summary",
                    f_97732_.sellCount.m_6501_(), sellT.m_41786_(),
                    f_97732_.priceCount.m_6501_(), priceT.m_41786_()
            );
            int summaryX = this.f_97735_ + this.f_97726_ / 2;
            int summaryY = this.f_97736_ + this.f_97727_;
            g.m_280653_(this.f_96547_, summary, summaryX, summaryY, 0xFFFFDD55);
        }
    }

    /** Dibuja UNA línea centrada con escala y conversión a coordenadas escaladas correctas */
    private void drawScaledCentered(GuiGraphics g, Component text, int centerX, int y, float scale, int color) {
        int textW = this.f_96547_.m_92852_(text);
        g.m_280168_().m_85836_();
        g.m_280168_().m_85841_(scale, scale, 1f);
        // Target coordinates are divided by the scale to map into the scaled space, while textW is
        // still in unscaled units. Example: centerX 100, scale 0.75, textW 40 gives 133.33 - 20 =
        // 113.33, rounded to 113, which draws at about 85 on screen, and the 30 px wide text is
        // centred on 100.
        int drawX = Math.round(centerX / scale - (textW / 2.0f));
        int drawY = Math.round(y       / scale);
        g.m_280614_(this.f_96547_, text, drawX, drawY, color, false);
        g.m_280168_().m_85849_();
    }

    private void drawScaledCenteredAbove(GuiGraphics g, Component text, int fieldX, int fieldY, int fieldW, float baseScale) {
        int textW = this.f_96547_.m_92852_(text);
        float scale = Math.min(baseScale, (fieldW - 2f) / Math.max(1, textW));
        int scaledW = Math.round(textW * scale);
        int scaledH = Math.round(this.f_96547_.f_92710_ * scale);
        int x = fieldX + (fieldW - scaledW) / 2;
        int y = fieldY - 2 - scaledH;

        g.m_280168_().m_85836_();
        g.m_280168_().m_85841_(scale, scale, 1f);
        g.m_280614_(this.f_96547_, text, Math.round(x / scale), Math.round(y / scale), 0xFFFFFFFF, false);
        g.m_280168_().m_85849_();
    }

    @Override
    public void m_7379_() {
        // Every call to m_7379_ also saves, so values typed without pressing the button are still
        // sent before super runs.
        saveAndSend();
        super.m_7379_();
    }

    private static int parseIntSafe(String v, int def) {
        // Any exception, including a NumberFormatException for null or empty text, returns def.
        try { return Integer.parseInt(v); } catch (Exception e) { return def; }
    }
}
