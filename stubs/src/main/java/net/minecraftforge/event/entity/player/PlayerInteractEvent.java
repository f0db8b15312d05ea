// Stand-in for the host (Forge): a player's interaction with the world.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class PlayerInteractEvent extends PlayerEvent {
    private final BlockPos pos;

    public PlayerInteractEvent(Player player, BlockPos pos) {
        super(player);
        this.pos = pos;
    }

    public BlockPos getPos() { return pos; }

    public Level getLevel() { return getEntity().m_9236_(); }

    /** A right-click on a block, posted before the block is used; a listener may allow or deny the block's use. */
    public static class RightClickBlock extends PlayerInteractEvent {
        private Result useBlock = Result.DEFAULT;

        public RightClickBlock(Player player, BlockPos pos) { super(player, pos); }

        public Result getUseBlock() { return useBlock; }
        public void setUseBlock(Result result) { useBlock = result; }
    }
}
