// Stand-in for the host (Minecraft): a plain container that tells its listeners of every change.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;
    private final List<ContainerListener> listeners = new ArrayList<>();

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.f_41583_);
    }

    public void m_19164_(ContainerListener listener) { listeners.add(listener); }
    public void m_19181_(ContainerListener listener) { listeners.remove(listener); }

    @Override public int m_6643_() { return items.length; }
    @Override public ItemStack m_8020_(int slot) { return items[slot]; }

    @Override public void m_6836_(int slot, ItemStack stack) {
        // Stores the stack as given, then notifies listeners; the game's SimpleContainer also cuts
        // an oversized count down to its stack limit.
        items[slot] = stack;
        m_6596_();
    }

    @Override public void m_6596_() {
        for (ContainerListener l : new ArrayList<>(listeners)) l.m_5757_(this);
    }
}
