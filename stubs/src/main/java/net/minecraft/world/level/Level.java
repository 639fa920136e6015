// Stand-in for Minecraft 1.21.1's Level: blocks in chunks, block entities, dropped items, capabilities and the setBlock rules.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.BlockCapability;
import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    protected final Map<Long, LevelChunk> chunks;
    protected final List<Entity> entities;

    protected Level(ResourceKey<Level> dimension, boolean clientSide, Map<Long, LevelChunk> chunks, List<Entity> entities) {
        this.dimension = dimension;
        this.isClientSide = clientSide;
        this.chunks = chunks;
        this.entities = entities;
    }

    public ResourceKey<Level> dimension() { return dimension; }

    @Override
    public boolean isClientSide() { return isClientSide; }

    public abstract long getGameTime();

    public abstract LevelChunk getChunk(int x, int z);

    public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    public boolean isLoaded(BlockPos pos) { return chunks.containsKey(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4)); }

    public HolderLookup.Provider registryAccess() { return HolderLookup.Provider.EMPTY; }

    @Override
    public int getMinBuildHeight() { return -64; }

    @Override
    public int getMaxBuildHeight() { return 320; }

    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight(); }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return isOutsideBuildHeight(pos) ? Blocks.AIR.defaultBlockState() : getChunkAt(pos).getBlockState(pos);
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return isOutsideBuildHeight(pos) ? null : getChunkAt(pos).getBlockEntities().get(pos);
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) { return getChunkAt(pos).getBiome(); }

    @Override
    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        LevelChunk chunk = getChunkAt(pos);
        int y = type == Heightmap.Types.WORLD_SURFACE_WG ? chunk.getWorldgenHeight(pos.getX(), pos.getZ()) : chunk.getHeight(pos.getX(), pos.getZ());
        return new BlockPos(pos.getX(), y, pos.getZ());
    }

    /** Sets the state; the old state's onRemove may put a block back, and then nothing more is done. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        LevelChunk chunk = getChunkAt(pos);
        BlockState old = chunk.setBlockState(pos, state);
        if (old == state) return false;
        old.onRemove(this, pos, state, false);
        if (chunk.getBlockState(pos) != state) return true;
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity be = chunk.getBlockEntities().get(pos);
            if (be != null && be.getType().isValid(state)) {
                be.setBlockState(state);
            } else {
                if (be != null) be.setRemoved();
                be = entityBlock.newBlockEntity(pos, state);
                if (be != null) {
                    be.setLevel(this);
                    chunk.getBlockEntities().put(pos, be);
                }
            }
        }
        state.onPlace(this, pos, old, false);
        return true;
    }

    /**
     * The moving flag is ignored, and the block always becomes air, whereas Minecraft leaves a
     * waterlogged block's fluid in place.
     */
    public boolean removeBlock(BlockPos pos, boolean moving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /**
     * Drops go through playerDestroy with a null player and an empty tool, and the block always
     * becomes air. Minecraft drops through dropResources and leaves any fluid behind.
     */
    public boolean destroyBlock(BlockPos pos, boolean drop) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop) state.getBlock().playerDestroy(this, null, pos, state, getBlockEntity(pos), net.minecraft.world.item.ItemStack.EMPTY);
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = getChunkAt(pos).getBlockEntities().remove(pos);
        if (be != null) be.setRemoved();
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // Client and server share the chunks here: there is nothing to send.
    }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    /**
     * Only the entity's position is tested here, whereas Minecraft matches entities whose bounding
     * box intersects the box.
     */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && e.getX() >= box.minX && e.getX() <= box.maxX && e.getY() >= box.minY
                    && e.getY() <= box.maxY && e.getZ() >= box.minZ && e.getZ() <= box.maxZ) found.add(type.cast(e));
        }
        return found;
    }

    @Nullable
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        return capability.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
    }
}
