// Stand-in for Minecraft 1.21.1's LocalPlayer: the client's player, sharing the server player's inventory.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Unlike the game's player, this one reads creative mode and position from the server player.
 */
public class LocalPlayer extends Player {
    private final ServerPlayer server;

    public LocalPlayer(ClientLevel level, ServerPlayer server) {
        super(level, server.getInventory());
        this.server = server;
    }

    @Override
    public boolean isCreative() { return server.isCreative(); }

    @Override
    public double getX() { return server.getX(); }

    @Override
    public double getY() { return server.getY(); }

    @Override
    public double getZ() { return server.getZ(); }
}
