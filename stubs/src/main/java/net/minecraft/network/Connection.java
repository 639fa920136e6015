// Stand-in for Minecraft 1.21.1's network Connection: client and server share one process here, so it carries nothing.
package net.minecraft.network;

public class Connection {
}
