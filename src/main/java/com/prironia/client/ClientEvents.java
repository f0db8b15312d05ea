/*
 * Draws a panel near the screen centre showing a shop box's owner and trade, and asks the server
 * for that data while the shop box is targeted. On each call, renderOverlay checks whether the
 * current hit result is a BlockHitResult on a SHOP_BOX block and, if so, may send a
 * PacketRequestShopInfo for that position. It then draws whatever ShopClientCache holds, provided
 * that entry is fresh. The static lastRequest is the only state this class keeps between calls.
 */
package com.prironia.client;

import com.prironia.Network;
import com.prironia.network.PacketRequestShopInfo;
import com.prironia.registry.ModBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "belphtradeandshops", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ClientEvents {

    @SubscribeEvent
    public static void onRegisterOverlays(RegisterGuiOverlaysEvent e) {
        // Registered above all other overlays under the id "shop_hover"; only the graphics object
        // and screen width and height are passed on.
        e.registerAboveAll("shop_hover", (gui, gg, pt, w, h) -> renderOverlay(gg, w, h));
    }

    @Mod.EventBusSubscriber(modid = "belphtradeandshops", value = Dist.CLIENT)
    public static class Render {
        @SubscribeEvent
        public static void onRenderOverlay(RenderGuiOverlayEvent.Post e) {
        }
    }

    private static void renderOverlay(GuiGraphics gg, int sw, int sh) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        // Sending a request and drawing are independent, so a fresh cache entry is still drawn
        // after the shop box is no longer targeted.
        if (mc.f_91077_ instanceof BlockHitResult bhr) {
            BlockPos pos = bhr.m_82425_();
            Block b = mc.f_91073_.m_8055_(pos).m_60734_();
            if (b == ModBlocks.SHOP_BOX.get()) {
                long now = System.currentTimeMillis();
                // at most one request every 500 ms
                if (now - lastRequest > 500) {
                    lastRequest = now;
                    Network.CHANNEL.sendToServer(new PacketRequestShopInfo(pos));
                }
            }
        }

        ShopClientCache.Info info = ShopClientCache.get();
        if (info == null) return;
        // An entry older than 850 ms is dropped, so the panel fades out soon after requests stop
        // being answered.
        if (System.currentTimeMillis() - info.timestamp > 850) return;

        Font font = mc.f_91062_;
        String line1 = "Owner: " + (info.ownerName == null || info.ownerName.isBlank() ? "Unknown" : info.ownerName);

        boolean missingSell = (info.sell == null || info.sell.m_41619_());
        boolean missingPrice = (info.price == null || info.price.m_41619_());
        // Any missing or empty stack, or any count of zero or less, shows the localized empty
        // text; otherwise line2 reads, for example, "Sell 4x Apple for 2x Emerald".
        boolean zeroCounts   = (info.sellCount <= 0 || info.priceCount <= 0);

        String line2 = (missingSell || missingPrice || zeroCounts)
                ? I18n.m_118938_("overlay.belphtradeandshops.shop_box.empty")
                : ("Sell " + info.sellCount + "x " + info.sell.m_41786_().getString()
                + " for " + info.priceCount + "x " + info.price.m_41786_().getString());

        int padX = 8, padY = 6, spacing = 2;
        int textW = Math.max(font.m_92895_(line1), font.m_92895_(line2));
        int textH = font.f_92710_ * 2 + spacing;

        // The box is the wider line plus 8 px of padding on each side, so a 100 px line gives boxW
        // 116.
        int boxW = textW + padX * 2;
        int boxH = textH + padY * 2;

        int cx = sw / 2;
        int cy = sh / 2 - 28; // slightly above crosshair
        int x0 = cx - boxW / 2;
        int y0 = cy - boxH / 2;
        int x1 = x0 + boxW;
        int y1 = y0 + boxH;

        int bg = 0xAA101014;
        int border = 0xFFB0B0B8;
        int shadow = 0xFF2A2A30;
        // The first fill covers the whole box; the next four are one-pixel strips inside its
        // edges, top and left in border, bottom and right in shadow.
        gg.m_280509_(x0, y0, x1, y1, bg);
        gg.m_280509_(x0,   y0,   x1,   y0+1, border);
        gg.m_280509_(x0,   y0,   x0+1, y1,   border);
        gg.m_280509_(x0,   y1-1, x1,   y1,   shadow);
        gg.m_280509_(x1-1, y0,   x1,   y1,   shadow);

        int lineY1 = y0 + padY;
        int lineY2 = lineY1 + font.f_92710_ + spacing;

        gg.m_280137_(font, line1, cx, lineY1, 0xFFFFFFFF);
        gg.m_280137_(font, line2, cx, lineY2, 0xFFFFDD55);
    }

    // --- throttle state ---
    private static long lastRequest = 0L;
}
