// Stand-in for the host (Minecraft): a server dimension; block changes reach the client level that mirrors it.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Set<BlockPos> changed = new LinkedHashSet<>();

    public ServerLevel(MinecraftServer server, String dimension) {
        super(false, new ResourceKey<>(new ResourceLocation("minecraft", dimension)));
        this.server = server;
    }

    public MinecraftServer m_7654_() { return server; }

    /** Sets a block as the game does: the old block's onRemove, the new block entity, the placer's setPlacedBy, the client update. */
    public void setBlock(BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        BlockState old = m_8055_(pos);
        if (state.m_60734_() == Blocks.f_50016_) blocks.remove(pos); else blocks.put(pos, state);
        old.m_60734_().m_6810_(old, this, pos, state, false);
        if (state.m_60734_() instanceof BaseEntityBlock block) {
            BlockEntity be = block.m_142194_(pos, state);
            if (be != null) {
                be.m_142339_(this);
                blockEntities.put(pos, be);
            }
        }
        if (placer != null) state.m_60734_().m_6402_(this, pos, state, placer, stack);
        m_7260_(pos, old, state, 3);
    }

    /** Marks the block for the client; the changes go out at the end of the server tick, as in the game. */
    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) { changed.add(pos); }

    public void sendChanges() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.f_91073_ != null && mc.f_91073_.mirrors(this)) {
            for (BlockPos pos : changed) mc.f_91073_.mirror(pos, m_8055_(pos), m_7702_(pos));
        }
        changed.clear();
    }
}
