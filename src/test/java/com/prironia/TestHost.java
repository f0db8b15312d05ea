package com.prironia;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;

/** A fresh server (the mod loaded once per run, as the game does) with players, driven through the host's entry points. */
final class TestHost {
    /**
     * Each TestHost gets a new server, while the client instance is shared.
     */
    final MinecraftServer server = new MinecraftServer();
    final Minecraft mc = Minecraft.m_91087_();

    /** The first player to join is the client's own player. */
    ServerPlayer join(String name, double x, int permissionLevel) {
        // Everyone stands at y=64, z=0, so the distance between players is their difference in x.
        // Tests use 4 for an operator and 0 for others.
        return server.m_6846_().join(name, server.overworld, x, 64, 0, permissionLevel);
    }

    void type(ServerPlayer player, String command) { server.m_129892_().performPrefixedCommand(player, command); }

    static List<String> chat(ServerPlayer player) { return player.messages.stream().map(c -> c.getString()).toList(); }

    /**
     * This throws if the player has no messages yet.
     */
    static String last(ServerPlayer player) { return player.messages.get(player.messages.size() - 1).getString(); }

    /**
     * Returns the first button whose caption matches exactly. The lookup changes with the screen's
     * labels, such as the configured ready text.
     */
    Button button(String caption) {
        for (AbstractWidget w : mc.f_91080_.f_169369_) {
            if (w instanceof Button b && b.m_6035_().getString().equals(caption)) return b;
        }
        throw new AssertionError("No button " + caption + " on " + mc.f_91080_);
    }

    /**
     * Adds up the stack sizes of every slot holding the item, across all slots.
     */
    static int count(Container container, Item item) {
        int n = 0;
        for (int i = 0; i < container.m_6643_(); i++) if (container.m_8020_(i).m_41720_() == item) n += container.m_8020_(i).m_41613_();
        return n;
    }
}
