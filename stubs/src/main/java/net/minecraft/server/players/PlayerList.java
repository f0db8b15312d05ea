// Stand-in for the host (Minecraft): the players on the server; the first to join is the client's own player.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) if (p.m_36316_().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public List<ServerPlayer> m_11314_() { return players; }

    /** A player joins at a position with a permission level (4 for an operator). */
    public ServerPlayer join(String name, ServerLevel level, double x, double y, double z, int permissionLevel) {
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), name), permissionLevel);
        player.m_6034_(x, y, z);
        players.add(player);
        if (Minecraft.m_91087_().f_91074_ == null) Minecraft.m_91087_().connect(player);
        return player;
    }

    /** A player leaves: PlayerLoggedOutEvent first, as the game posts it, then its open menu closes and it is gone. */
    public void remove(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_9230_();
        players.remove(player);
    }
}
