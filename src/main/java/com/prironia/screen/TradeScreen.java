/*
 * Client screen for a trade menu: it draws a 176x260 background, centres the title, places a
 * button that sends button id 0 to the server-side menu, and renders small 3D avatars of the local
 * player and the trade partner whose heads follow the mouse. Each frame it reads both readiness
 * flags from the menu, picking its own by the player-1 side, to set the button caption and to show
 * a bold notice beside the partner when the partner is ready. The partner is found by the name the
 * menu reports, or else by the text after the last "with " in the title.
 */
package com.prironia.screen;

import com.prironia.TradeMenu;
import com.prironia.client.ClientTradeConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

import org.joml.Quaternionf;

public class TradeScreen extends AbstractContainerScreen<TradeMenu> {
    private static final ResourceLocation GUI_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("belphtradeandshops", "textures/gui/trade.png");

    // === Readiness button ===
    private Button readyButton;

    // === Textura (archivo) ===
    // Si tu archivo mide 176x260, deja estos valores así y todo cuadra.
    // Si lo cambias, recuerda que ART_* van relativos a esas coords.
    public static final int TEX_W = 176;
    /**
     * 260 is taller than a 256 texture; it is passed as the texture size to the background blit,
     * so the file must really be this tall.
     */
    public static final int TEX_H = 260;

    // =========================
    // POSICIÓN VERTICAL SIMPLE
    // =========================
    // Poné el botón justo debajo del panel superior (~76 px en tu textura).
    // Si tocás el artwork y cambiaste el panel, ajustá READY_BAR_Y a mano.
    private static final int READY_BAR_Y = 76; // ⬅️ Y del botón "Ready"
    private static final int INV_LABEL_Y = 168;
    private static final int SLOT = 18;

    // Rejilla 3 columnas que ya usás
    private static final int GRID_COLS = 3;
    private static final int GRID_LEFT_X = 9;
    private static final int PARTNER_TOP_Y = 9;
    private static final int OWN_TOP_Y = 105;

    // === Avatares ===
    private static final int AVATAR_MARGIN_FROM_GRID = 28;
    private static final int OWN_AVATAR_SCALE = 32;
    private static final int OWN_AVATAR_Y_REL = 160;
    private static final int PARTNER_AVATAR_SCALE = 28;
    /**
     * 64 px below the panel top, above the own avatar at 160.
     */
    private static final int PARTNER_AVATAR_Y_REL = 58 + 6;

    public TradeScreen(TradeMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        // These size fields are the width and height the background blit uses, so they must match
        // the texture before init computes the panel position.
        this.f_97726_ = TEX_W;
        this.f_97727_ = TEX_H;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Centrar títulos vanilla
        this.f_97728_ = (this.f_97726_ - this.f_96547_.m_92852_(this.f_96539_)) / 2;
        this.f_97729_ = 0;

        // Label "Inventory"
        this.f_97730_ = 8; // izquierda estándar de vanilla
        this.f_97731_ = INV_LABEL_Y;

        // Botón "Ready"
        int btnWidth = 60, btnHeight = 12;
        // Horizontally centred: leftPos + (176 - 60) / 2 = leftPos + 58; vertically the 12 px
        // button sits 1 px into a 14 px bar starting at READY_BAR_Y.
        int x = this.f_97735_ + (this.f_97726_ - btnWidth) / 2;
        int y = this.f_97736_ + READY_BAR_Y + (14 - btnHeight) / 2;

        readyButton = m_142416_(
                Button.m_253074_(Component.m_237113_("Ready"), b -> {
                    // Skips the send while this client field is null, so a click never
                    // dereferences it.
                    if (Minecraft.m_91087_().f_91072_ != null) {
                        // envía el botón id 0 al menú del servidor
                        Minecraft.m_91087_().f_91072_.m_105208_(this.f_97732_.f_38840_, 0);
                    }
                }).m_252987_(x, y, btnWidth, btnHeight).m_253136_()
        );
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float v, int mx, int my) {
        graphics.m_280163_(GUI_TEXTURE, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_, TEX_W, TEX_H);
    }

    /**
     * Head angles come from the offset between avatar and mouse: a 40 px horizontal offset gives
     * atan(1) = 45 degrees of yaw, and a 40 px vertical offset gives 45 * 0.5 = 22.5 degrees of
     * pitch.
     */
    private static void renderEntityHeadFollowMouse(GuiGraphics g, int x, int y, int scale, int mouseX, int mouseY, Player entity) {
        float dx = x - mouseX;
        float dy = y - mouseY;

        float yawHeadDeg = (float) Math.toDegrees(Math.atan(dx / 40.0));
        float pitchHeadDeg = (float) Math.toDegrees(Math.atan(dy / 40.0)) * 0.5f;

        // The live rotations are saved here and restored after drawing, so the world entity keeps
        // its real pose; restoring before the render call would draw it unrotated.
        float oldBodyRot = entity.f_20883_;
        float oldBodyRotO = entity.f_20884_;
        float oldHeadRot = entity.f_20885_;
        float oldHeadRotO = entity.f_20886_;
        float oldXRot = entity.m_146909_();

        entity.f_20883_ = 180.0f; entity.f_20884_ = 180.0f;
        entity.f_20885_ = 180.0f + yawHeadDeg; entity.f_20886_ = 180.0f + yawHeadDeg;
        entity.m_146926_(-pitchHeadDeg);

        // Half turns about Z and Y are handed to the inventory entity renderer together with the
        // body set to 180 degrees.
        var pose = new Quaternionf().rotateZ((float)Math.PI);
        var body = new Quaternionf().rotateY((float)Math.PI);
        InventoryScreen.m_280432_(g, x, y, scale, pose, body, entity);

        entity.f_20883_ = oldBodyRot; entity.f_20884_ = oldBodyRotO;
        entity.f_20885_ = oldHeadRot; entity.f_20886_ = oldHeadRotO;
        entity.m_146926_(oldXRot);
    }


    private static final int LOCK_TEXT_COLOR = 0xFFAA00; // orange-ish
    private static final int LOCK_TEXT_MARGIN_X = 6; // “a un lado” (px)
    private static final int LOCK_TEXT_DY_CENTER = -8; // ajuste vertical extra

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The dimmed backdrop goes first so the panel, slots and avatars drawn by super and below
        // end up on top of it.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        // ----- Texto del botón según mi estado -----
        boolean selfReady = f_97732_.isPlayer1Side()
                ? f_97732_.getClientReady1()
                : f_97732_.getClientReady2();
        if (readyButton != null) {
            String caption = selfReady
                    ? ClientTradeConfig.TEXT_UNLOCK
                    : ClientTradeConfig.TEXT_READY;
            readyButton.m_93666_(Component.m_237113_(caption));
        }

        // ----- Minicuerpo propio (a la derecha del grid) -----

        int gridRightXRel = GRID_LEFT_X + (GRID_COLS * SLOT);
        // The grid's right edge is 9 + 3 * 18 = 63, so both avatars sit at leftPos + 63 + 28 =
        // leftPos + 91.
        int ownX = this.f_97735_ + gridRightXRel + AVATAR_MARGIN_FROM_GRID;
        int ownY = this.f_97736_ + OWN_AVATAR_Y_REL;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            renderEntityHeadFollowMouse(graphics, ownX, ownY, OWN_AVATAR_SCALE, mouseX, mouseY, mc.f_91074_);
        }

        // Resolver partner (nombre comunicado + fallback por título)
        String partnerName = f_97732_.getPartnerName();
        Player partner = null;
        if (mc.f_91073_ != null) {
            // Looks up the partner among the client world's players by exact profile name and
            // takes the first match; an empty or null name skips this lookup.
            if (partnerName != null && !partnerName.isEmpty()) {
                partner = mc.f_91073_.m_6907_().stream()
                        .filter(p -> p.m_36316_().getName().equals(partnerName))
                        .findFirst().orElse(null);
            }
            if (partner == null) {
                // Fallback: for a title ending "Trade with Name", lastIndexOf finds "with " and
                // substring(i + 5) keeps "Name"; without "with " no partner is drawn.
                var t = f_96539_.getString(); int i = t.lastIndexOf("with ");
                if (i >= 0) {
                    var name = t.substring(i + 5).trim();
                    partner = mc.f_91073_.m_6907_().stream()
                            .filter(p -> p.m_36316_().getName().equals(name))
                            .findFirst().orElse(null);
                }
            }
        }

        // Partner arriba
        int partnerX = this.f_97735_ + gridRightXRel + AVATAR_MARGIN_FROM_GRID;
        int partnerY = this.f_97736_ + PARTNER_AVATAR_Y_REL;
        if (partner != null) {
            renderEntityHeadFollowMouse(graphics, partnerX, partnerY, PARTNER_AVATAR_SCALE, mouseX, mouseY, partner);
        }

        // ¿El partner está listo? (lock a la derecha)
        boolean partnerReady = f_97732_.isPlayer1Side() ? f_97732_.getClientReady2() : f_97732_.getClientReady1();

        // Solo pintar si hay partner y su estado es "ready"
        if (partnerReady && partner != null) {
            String txt = ClientTradeConfig.TEXT_PARTNER_LOCKED;
            // The notice starts 28 + 6 = 34 px right of the partner avatar and 12 px above its y.
            int textX = partnerX + (PARTNER_AVATAR_SCALE + LOCK_TEXT_MARGIN_X);
            int textY = partnerY - 14 + 2;
            graphics.m_280614_(this.f_96547_,
                    Component.m_237113_(txt).m_130940_(ChatFormatting.BOLD),
                    textX, textY, 0xFFE07A, true);
        }

        // Tooltips are drawn last so they stay above the avatars and the lock text.
        this.m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Todos los labels los controlamos aquí:
        graphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0xFFFFFF, false);
        // Both labels are drawn white without shadow at the positions set in init, which replaces
        // the default label drawing.
        graphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0xFFFFFF, false);
    }

}
