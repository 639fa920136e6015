// Stand-in for Minecraft 1.21.1's ClientLevel: a client-side view over the server level's chunks.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.client.extensions.common.IClientBlockExtensions;

public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        super(server.dimension(), true, new java.util.HashMap<>(), new java.util.ArrayList<>());
        this.server = server;
    }

    @Override
    public long getGameTime() { return server.getGameTime(); }

    @Override
    public LevelChunk getChunk(int x, int z) { return server.getChunk(x, z); }

    @Override
    public boolean isLoaded(BlockPos pos) { return server.isLoaded(pos); }

    /** The particles of a block broken at pos: the block's client extension first, else the block's own. */
    public void addDestroyBlockEffect(BlockPos pos, BlockState state) {
        if (state.isAir()) return;
        var engine = Minecraft.getInstance().particleEngine;
        if (!IClientBlockExtensions.of(state).addDestroyEffects(state, this, pos, engine)) engine.destroy(pos, state);
    }
}
