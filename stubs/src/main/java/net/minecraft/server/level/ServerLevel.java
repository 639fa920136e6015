// Stand-in for Minecraft 1.21.1's ServerLevel: lays chunks with the host's flat generator and counts game time.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerLevel extends Level implements WorldGenLevel {
    private final long seed;
    private final host.FlatWorld generator;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private long gameTime;

    public ServerLevel(ResourceKey<Level> dimension, long seed, host.FlatWorld generator) {
        super(dimension, false, new HashMap<>(), new ArrayList<>());
        this.seed = seed;
        this.generator = generator;
    }

    @Override
    public long getSeed() { return seed; }

    @Override
    public ServerLevel getLevel() { return this; }

    @Override
    public long getGameTime() { return gameTime; }

    /** Host part: advances the game time by one tick. */
    public void advanceTime() { gameTime++; }

    public ServerChunkCache getChunkSource() { return chunkSource; }

    /** A chunk with its terrain laid; its features run only when it is generated itself. */
    @Override
    public LevelChunk getChunk(int x, int z) {
        long key = ChunkPos.asLong(x, z);
        LevelChunk chunk = chunks.get(key);
        if (chunk == null) {
            chunk = generator.terrain(this, new ChunkPos(x, z));
            chunks.put(key, chunk);
        }
        return chunk;
    }

    /** Host part: generates a chunk (terrain, features, ChunkEvent.Load) if that was not done yet. */
    public LevelChunk generateChunk(int x, int z) {
        LevelChunk chunk = getChunk(x, z);
        if (!chunk.generated) {
            chunk.generated = true;
            generator.decorate(this, chunk);
        }
        return chunk;
    }

    /** Host part: the chunks laid so far. */
    public java.util.Collection<LevelChunk> getChunks() { return chunks.values(); }
}
