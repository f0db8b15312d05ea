// Stand-in for the host (Minecraft): the client's own player, joined to its player on the server.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;

public class LocalPlayer extends AbstractClientPlayer {
    public final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.m_36316_());
        this.serverPlayer = serverPlayer;
    }

    /** Tells the server the menu closed, then closes the screen. */
    @Override
    public void m_6915_() {
        serverPlayer.m_9230_();
        m_108763_();
    }

    public void m_108763_() {
        f_36096_ = null;
        Minecraft.m_91087_().m_91152_(null);
    }
}
