// Stand-in for Minecraft 1.21.1's LevelChunk: sections from y -64 to 320 (a null section is air), its block entities and biome.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk extends ChunkAccess {
    private final Level level;
    private final ChunkPos pos;
    private final LevelChunkSection[] sections = new LevelChunkSection[24];
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Holder<Biome> biome;
    private final int[] worldgenHeights = new int[256];
    /** Host part: set once the chunk's features have run and it has been announced. */
    public boolean generated;

    public LevelChunk(Level level, ChunkPos pos, Holder<Biome> biome) {
        this.level = level;
        this.pos = pos;
        this.biome = biome;
    }

    public Level getLevel() { return level; }

    @Override
    public ChunkPos getPos() { return pos; }

    public Holder<Biome> getBiome() { return biome; }

    public LevelChunkSection[] getSections() { return sections; }

    public int getMinSection() { return -4; }

    public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }

    public void setUnsaved(boolean unsaved) {}

    public BlockState getBlockState(BlockPos p) {
        LevelChunkSection s = sections[(p.getY() >> 4) - getMinSection()];
        return s == null ? Blocks.AIR.defaultBlockState() : s.getBlockState(p.getX() & 15, p.getY() & 15, p.getZ() & 15);
    }

    /** Sets the state and returns the old one. */
    public BlockState setBlockState(BlockPos p, BlockState state) {
        int i = (p.getY() >> 4) - getMinSection();
        if (sections[i] == null) {
            if (state.isAir()) return state;
            sections[i] = new LevelChunkSection();
        }
        return sections[i].setBlockState(p.getX() & 15, p.getY() & 15, p.getZ() & 15, state, false);
    }

    /** The y above the highest non-air block of a column. */
    public int getHeight(int x, int z) {
        for (int i = sections.length - 1; i >= 0; i--) {
            if (sections[i] == null || sections[i].hasOnlyAir()) continue;
            for (int y = 15; y >= 0; y--) {
                if (!sections[i].getBlockState(x & 15, y, z & 15).isAir()) return ((i + getMinSection()) << 4) + y + 1;
            }
        }
        return getMinSection() << 4;
    }

    /** Host part: keeps the terrain's heights as WORLD_SURFACE_WG, which blocks set later (features, plants) leave as it is. */
    public void primeWorldgenHeights() {
        for (int i = 0; i < 256; i++) worldgenHeights[i] = getHeight(i & 15, i >> 4);
    }

    public int getWorldgenHeight(int x, int z) { return worldgenHeights[(z & 15) << 4 | x & 15]; }
}
