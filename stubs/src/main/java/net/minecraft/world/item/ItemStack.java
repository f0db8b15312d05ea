// Stand-in for the host (Minecraft): a count of one item; items carry no tags here.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /**
     * An empty stack gives null in this stub; the game's gives the air item.
     */
    public Item m_41720_() { return m_41619_() ? null : item; }
    public boolean m_41619_() { return this == f_41583_ || item == null || count <= 0; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int count) { this.count = count; }
    public void m_41774_(int amount) { count -= amount; }
    public ItemStack m_41777_() { return m_41619_() ? f_41583_ : new ItemStack(item, count); }
    public ItemStack m_255036_(int count) { return m_41619_() ? f_41583_ : new ItemStack(item, count); }
    /**
     * Fixed at 64 for every item in this stub; the game takes the limit from the item, such as 16
     * for ender pearls or 1 for tools.
     */
    public int m_41741_() { return 64; }

    public ItemStack m_41620_(int amount) {
        ItemStack part = m_255036_(Math.min(amount, m_41613_()));
        m_41774_(part.m_41613_());
        return part;
    }

    public Component m_41786_() {
        return m_41619_() ? Component.m_237115_("block.minecraft.air") : Component.m_237115_(item.m_5524_());
    }

    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_41619_() ? b.m_41619_() : !b.m_41619_() && a.item == b.item;
    }

    public CompoundTag m_41739_(CompoundTag tag) {
        tag.m_128359_("id", m_41619_() ? "" : ForgeRegistries.ITEMS.getKey(item).toString());
        tag.m_128405_("Count", m_41613_());
        return tag;
    }

    public static ItemStack m_41712_(CompoundTag tag) {
        String id = tag.m_128461_("id");
        return id.isEmpty() ? f_41583_ : new ItemStack(ForgeRegistries.ITEMS.get(ResourceLocation.parse(id)), tag.m_128451_("Count"));
    }

}
