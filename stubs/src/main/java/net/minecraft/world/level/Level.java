// Stand-in for the host (Minecraft): one dimension's blocks, block entities and loose entities; all of it is loaded.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    /** Entities added to the level, such as dropped items. */
    public final List<Entity> entities = new ArrayList<>();

    protected Level(boolean isClientSide, ResourceKey<Level> dimension) {
        this.f_46443_ = isClientSide;
        this.dimension = dimension;
    }

    public boolean m_5776_() { return f_46443_; }
    public ResourceKey<Level> m_46472_() { return dimension; }
    /**
     * Every position counts as loaded in this stub; the game's check also fails outside the
     * world's build height or in an unloaded chunk.
     */
    public boolean m_46749_(BlockPos pos) { return true; }

    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }
    public void m_46747_(BlockPos pos) { blockEntities.remove(pos); }

    public boolean m_7967_(Entity entity) { return entities.add(entity); }

    public abstract void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags);
}
