// Stand-in for the host (Minecraft): 36 slots (0-8 the hotbar) and the offhand.
package net.minecraft.world.entity.player;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final Player f_35978_;
    private final ItemStack[] items = new ItemStack[36];
    public int f_35977_;
    public ItemStack offhand = ItemStack.f_41583_;

    public Inventory(Player player) {
        this.f_35978_ = player;
        java.util.Arrays.fill(items, ItemStack.f_41583_);
    }

    public ItemStack m_36056_() { return items[f_35977_]; }

    @Override public int m_6643_() { return items.length; }
    @Override public ItemStack m_8020_(int slot) { return items[slot]; }
    @Override public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }

    /** Merges into like stacks, then fills empty slots; true if all of it went in, else the stack keeps the rest. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (int i = 0; i < items.length && !stack.m_41619_(); i++) {
            if (ItemStack.m_150942_(items[i], stack)) moveInto(i, stack);
        }
        for (int i = 0; i < items.length && !stack.m_41619_(); i++) {
            if (items[i].m_41619_()) moveInto(i, stack);
        }
        return stack.m_41619_();
    }

    private void moveInto(int slot, ItemStack stack) {
        int n = Math.min(stack.m_41741_() - items[slot].m_41613_(), stack.m_41613_());
        if (items[slot].m_41619_()) items[slot] = stack.m_255036_(n);
        else items[slot].m_41764_(items[slot].m_41613_() + n);
        stack.m_41774_(n);
    }
}
