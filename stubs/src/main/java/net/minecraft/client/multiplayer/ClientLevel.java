// Stand-in for the host (Minecraft): the client's copy of the server level its player stands in.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike the game's client level, fed by network packets, this copies state straight from its
 * server level.
 */
public class ClientLevel extends Level {
    private final ServerLevel server;
    private final Connection connection = new Connection();
    private final Map<UUID, AbstractClientPlayer> players = new HashMap<>();

    public ClientLevel(ServerLevel server) {
        super(true, server.m_46472_());
        this.server = server;
    }

    public boolean mirrors(ServerLevel level) { return level == server; }

    /** Takes a server block change: the block, a client block entity of the same type, then its update packet. */
    public void mirror(BlockPos pos, BlockState state, BlockEntity serverBe) {
        if (state.m_60734_() == Blocks.f_50016_) blocks.remove(pos); else blocks.put(pos, state);
        if (serverBe == null) {
            blockEntities.remove(pos);
            return;
        }
        BlockEntity be = blockEntities.get(pos);
        if (be == null || be.m_58903_() != serverBe.m_58903_()) {
            be = serverBe.m_58903_().m_155264_(pos, state);
            be.m_142339_(this);
            blockEntities.put(pos, be);
        }
        if (serverBe.m_58483_() instanceof ClientboundBlockEntityDataPacket pkt) be.onDataPacket(connection, pkt);
    }

    public List<AbstractClientPlayer> m_6907_() {
        List<AbstractClientPlayer> list = new ArrayList<>();
        // The game's list holds entities the server sent; here it is rebuilt each call from the
        // server's player list.
        for (ServerPlayer sp : server.m_7654_().m_6846_().m_11314_()) {
            if (sp.m_9236_() != server) continue;
            AbstractClientPlayer mine = Minecraft.m_91087_().f_91074_;
            list.add(mine != null && mine.m_20148_().equals(sp.m_20148_()) ? mine : players.computeIfAbsent(sp.m_20148_(),
                    id -> new AbstractClientPlayer(this, new GameProfile(id, sp.m_36316_().getName()))));
        }
        return list;
    }

    /** The level renderer would redraw the block; the stand-in draws nothing. */
    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}
}
