// Stand-in for the host (Minecraft): the client in the same process as the server: its player, level, screen and frames.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    /** Overlays registered through RegisterGuiOverlaysEvent, by id. */
    public static final Map<String, IGuiOverlay> OVERLAYS = new LinkedHashMap<>();
    private static Minecraft instance;

    private final MinecraftServer server;
    public final int width = 854, height = 480;
    public final Font f_91062_ = new Font();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public HitResult f_91077_;
    public MultiPlayerGameMode f_91072_;
    public Screen f_91080_;

    private Minecraft(MinecraftServer server) { this.server = server; }

    public static Minecraft m_91087_() { return instance; }

    public static void start(MinecraftServer server) { instance = new Minecraft(server); }

    /** The client joins as the given server player. */
    public void connect(ServerPlayer player) {
        f_91073_ = new ClientLevel((ServerLevel) player.m_9236_());
        f_91074_ = new LocalPlayer(f_91073_, player);
        f_91072_ = new MultiPlayerGameMode(player);
    }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, width, height);
    }

    /**
     * One frame: a server tick, the client tick of the open screen, then the overlays and the open screen; what was
     * drawn can be read from the result.
     */
    public GuiGraphics renderFrame(int mouseX, int mouseY) {
        server.tick();
        if (f_91080_ != null) f_91080_.m_86600_();
        GuiGraphics g = new GuiGraphics();
        for (IGuiOverlay overlay : OVERLAYS.values()) {
            overlay.render(null, g, 0f, width, height);
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post());
        }
        if (f_91080_ != null) f_91080_.m_88315_(g, mouseX, mouseY, 0f);
        return g;
    }
}
