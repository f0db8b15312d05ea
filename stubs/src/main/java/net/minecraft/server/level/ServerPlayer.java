// Stand-in for the host (Minecraft): a joined player on the server; the messages it receives are kept in order.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    private final int permissionLevel;
    private int containerCounter;
    /** Chat messages received, in order. */
    public final List<Component> messages = new ArrayList<>();
    /** Action-bar messages received, in order. */
    public final List<Component> actionBar = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, int permissionLevel) {
        super(level, profile);
        this.f_8924_ = server;
        this.permissionLevel = permissionLevel;
    }

    public void m_213846_(Component message) { messages.add(message); }

    public void m_5661_(Component message, boolean overlay) { (overlay ? actionBar : messages).add(message); }

    @Override public boolean m_20310_(int level) { return permissionLevel >= level; }

    public CommandSourceStack m_20203_() { return new CommandSourceStack(this, permissionLevel); }

    public int m_9217_() { return containerCounter = containerCounter % 100 + 1; }

    /** The server closes the menu; the client's own player also loses its screen. */
    @Override
    public void m_6915_() {
        LocalPlayer client = Minecraft.m_91087_() == null ? null : Minecraft.m_91087_().f_91074_;
        if (client != null && client.serverPlayer == this) client.m_108763_();
        m_9230_();
    }

    public void m_9230_() {
        AbstractContainerMenu menu = f_36096_;
        if (menu != null) menu.m_6877_(this);
        f_36096_ = null;
    }

    /** A menu button pressed on the client, as the server handles it. */
    public void handleContainerButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = f_36096_;
        if (menu != null && menu.f_38840_ == containerId && menu.m_6875_(this) && menu.m_6366_(this, buttonId)) {
            menu.m_38946_();
        }
    }

    /** Places the block of the block item in the main hand at pos, using one up. */
    public void placeBlock(BlockPos pos) {
        ItemStack stack = m_21120_(InteractionHand.MAIN_HAND);
        if (!(stack.m_41720_() instanceof BlockItem item)) return;
        ((ServerLevel) level).setBlock(pos, item.m_40614_().m_49966_(), this, stack);
        stack.m_41774_(1);
    }

    /**
     * Right-clicks the block at pos, as the game does: RightClickBlock is posted first; the block's use runs when the
     * event allows it, or when it doesn't deny it and the player isn't sneaking with an item in either hand.
     */
    public InteractionResult useBlock(BlockPos pos, InteractionHand hand) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(this, pos);
        if (MinecraftForge.EVENT_BUS.post(event)) return InteractionResult.PASS;
        boolean sneakingWithItem = m_6144_()
                && !(m_21120_(InteractionHand.MAIN_HAND).m_41619_() && m_21120_(InteractionHand.OFF_HAND).m_41619_());
        if (event.getUseBlock() != Event.Result.ALLOW && (event.getUseBlock() == Event.Result.DENY || sneakingWithItem)) {
            return InteractionResult.PASS;
        }
        BlockState state = level.m_8055_(pos);
        return state.m_60734_().m_6227_(state, level, pos, this, hand, new BlockHitResult(pos));
    }

    /** Breaks the block at pos unless a BreakEvent listener cancels it; true if it broke. */
    public boolean breakBlock(BlockPos pos) {
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), this))) return false;
        ((ServerLevel) level).setBlock(pos, Blocks.f_50016_.m_49966_(), null, ItemStack.f_41583_);
        return true;
    }
}
