// Stand-in for the host (Minecraft): a server or client menu of slots and data slots.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int f_38840_;
    /** The client's menu of the same id, while this server menu is open on the client. */
    public AbstractContainerMenu clientMenu;
    /** What was last sent to the client menu; null until it opens there. */
    private ItemStack[] remoteSlots;
    private int[] remoteData;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> m_6772_() { return menuType; }

    protected Slot m_38897_(Slot slot) { f_38839_.add(slot); return slot; }
    protected DataSlot m_38895_(DataSlot dataSlot) { dataSlots.add(dataSlot); return dataSlot; }

    /**
     * Sends to the client menu of the same id each slot and data slot that differs from what was last sent to it, as
     * the game does; all of them the first time, when the menu opens there.
     */
    public void m_38946_() {
        AbstractContainerMenu client = clientMenu;
        Minecraft mc = Minecraft.m_91087_();
        if (client == null || mc == null || mc.f_91074_ == null || mc.f_91074_.f_36096_ != client) return;
        boolean all = remoteSlots == null;
        if (all) { remoteSlots = new ItemStack[f_38839_.size()]; remoteData = new int[dataSlots.size()]; }
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack now = f_38839_.get(i).m_7993_();
            if (!all && ItemStack.m_150942_(remoteSlots[i], now) && remoteSlots[i].m_41613_() == now.m_41613_()) continue;
            remoteSlots[i] = now.m_41777_();
            client.f_38839_.get(i).m_5852_(now.m_41777_());
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            int now = dataSlots.get(i).m_6501_();
            if (!all && remoteData[i] == now) continue;
            remoteData[i] = now;
            client.dataSlots.get(i).m_6422_(now);
        }
    }

    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
        return access.level.m_8055_(access.pos).m_60713_(block) && player.m_20238_(Vec3.m_82512_(access.pos)) <= 64.0;
    }

    public abstract boolean m_6875_(Player player);

    /** The game hands back the stack held on the cursor here; the stand-in holds none. */
    public void m_6877_(Player player) {}

    public boolean m_6366_(Player player, int id) { return false; }

    public abstract ItemStack m_7648_(Player player, int index);

    /** The game's rule: merge into like stacks first, then the first empty slot that takes the stack. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
            Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
            ItemStack there = slot.m_7993_();
            if (there.m_41619_() || !ItemStack.m_150942_(stack, there)) continue;
            int max = Math.min(slot.m_6641_(), stack.m_41741_());
            int take = Math.min(max - there.m_41613_(), stack.m_41613_());
            if (take <= 0) continue;
            there.m_41764_(there.m_41613_() + take);
            stack.m_41774_(take);
            slot.m_6654_();
            moved = true;
        }
        for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
            Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
            if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_6641_())));
                return true;
            }
        }
        return moved;
    }
}
