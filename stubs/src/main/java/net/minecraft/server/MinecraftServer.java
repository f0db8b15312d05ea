// Stand-in for the host (Minecraft): the server, with an overworld and a nether; starting it loads the mod.
package net.minecraft.server;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.ModLoader;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    public final ServerLevel overworld = new ServerLevel(this, "overworld");
    public final ServerLevel nether = new ServerLevel(this, "the_nether");

    public MinecraftServer() {
        ModLoader.load();
        Minecraft.start(this);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
    }

    public PlayerList m_6846_() { return playerList; }
    public Commands m_129892_() { return commands; }

    /**
     * One server tick: block changes go to the client, and each player's open menu closes if no longer valid, else
     * sends its changes to the client.
     */
    public void tick() {
        overworld.sendChanges();
        nether.sendChanges();
        for (ServerPlayer p : playerList.m_11314_()) {
            AbstractContainerMenu menu = p.f_36096_;
            if (menu == null) continue;
            if (!menu.m_6875_(p)) p.m_6915_(); else menu.m_38946_();
        }
    }
}
