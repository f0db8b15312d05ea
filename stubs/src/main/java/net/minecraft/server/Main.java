// Stand-in for the host (Minecraft): the example start. Loads the mod, joins the named players (the first is the
// client's own player and an operator) a few blocks apart, then runs "<player> <command>" lines from standard input.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class Main {
    private static final Map<List<Component>, Integer> seen = new IdentityHashMap<>();
    private static final Map<ServerPlayer, AbstractContainerMenu> menus = new HashMap<>();
    private static Screen screen;

    private Main() {}

    /**
     * Here the arguments are names of players to join; the game's server Main reads them as launch
     * options instead.
     */
    public static void main(String[] args) throws IOException {
        MinecraftServer server = new MinecraftServer();
        for (int i = 0; i < args.length; i++) {
            server.m_6846_().join(args[i], server.overworld, i * 3, 64, 0, i == 0 ? 4 : 0);
            System.out.println(args[i] + " joined" + (i == 0 ? " (the client's player, an operator)" : ""));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] parts = line.trim().split("\\s+", 2);
            if (parts.length < 2) continue;
            ServerPlayer player = server.m_6846_().m_11255_(parts[0]);
            System.out.println("> " + line.trim());
            if (player == null) {
                System.out.println("no player named " + parts[0]);
                continue;
            }
            server.m_129892_().performPrefixedCommand(player, parts[1]);
            server.tick();
            report(server);
        }
    }

    private static void report(MinecraftServer server) {
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            String name = p.m_36316_().getName();
            printNew("[" + name + "] ", p.messages);
            printNew("[" + name + "] (action bar) ", p.actionBar);
            if (menus.get(p) != p.f_36096_) {
                System.out.println("[" + name + "] " + (p.f_36096_ == null ? "closed the menu" : "opened " + p.f_36096_.getClass().getSimpleName()));
                menus.put(p, p.f_36096_);
            }
        }
        Screen now = Minecraft.m_91087_().f_91080_;
        if (now != screen) {
            System.out.println("[client] " + (now == null ? "screen closed" : "screen " + now.getClass().getSimpleName() + ": " + now.m_96636_().getString()));
            screen = now;
        }
    }

    private static void printNew(String prefix, List<Component> messages) {
        for (int i = seen.getOrDefault(messages, 0); i < messages.size(); i++) System.out.println(prefix + messages.get(i).getString());
        seen.put(messages, messages.size());
    }
}
