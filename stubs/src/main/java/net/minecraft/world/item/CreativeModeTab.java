// Stand-in for the host (Minecraft/Forge): a creative inventory tab with a title, an icon and the items it shows.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component title;
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(Builder b) { title = b.title; generator = b.generator; }

    public static Builder builder() { return new Builder(); }

    public Component m_40786_() { return title; }

    /** The items the tab shows, as the game builds them when the creative inventory opens. */
    public List<ItemStack> m_261235_() {
        List<ItemStack> items = new ArrayList<>();
        // The game passes the player's permissions; this stub always passes false.
        generator.m_257865_(new ItemDisplayParameters(false), item -> items.add(new ItemStack(item)));
        return items;
    }

    public record ItemDisplayParameters(boolean hasPermissions) {}

    public interface Output { void m_246326_(ItemLike item); }

    public interface DisplayItemsGenerator { void m_257865_(ItemDisplayParameters params, Output output); }

    public static class Builder {
        private Component title = Component.m_237119_();
        private DisplayItemsGenerator generator = (params, output) -> {};

        public Builder m_257941_(Component title) { this.title = title; return this; }
        /** The creative inventory draws the icon; the stand-in draws none. */
        public Builder m_257737_(Supplier<ItemStack> icon) { return this; }
        public Builder m_257501_(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }
}
