// Stand-in for the host (Minecraft): the client's connection to the server; one process holds both ends here.
package net.minecraft.network;

public class Connection {
}
