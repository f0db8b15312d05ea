// Stand-in for the host (Forge): addresses a server-to-client message to one player or to all.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>();

    private PacketDistributor() {}

    public PacketTarget with(Supplier<T> target) { return new PacketTarget((ServerPlayer) target.get()); }

    public PacketTarget noArg() { return new PacketTarget(null); }

    /** The player a message is for; null for every player. */
    public record PacketTarget(ServerPlayer player) {}
}
