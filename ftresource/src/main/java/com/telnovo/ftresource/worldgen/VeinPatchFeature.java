/*
 * A world-generation feature that, by chance, picks a vein type for the dimension and biome and
 * finds a surface block at the origin. It then turns a noise-shaped disk of matching surface
 * blocks into vein blocks, each with its own richness. Surface height comes from the
 * WORLD_SURFACE_WG heightmap, or, in nether surface mode, from column scans for a matching block
 * with open space beside it. Per-column distance and height go into per-thread buffers. Noise
 * arrays are kept across calls in a small synchronized map keyed by seed, frequency and radius.
 */
package com.telnovo.ftresource.worldgen;

import com.telnovo.ftresource.FConfig;
import com.telnovo.ftresource.block.VeinBlock;
import com.telnovo.ftresource.block.VeinBlockEntity;
import com.telnovo.ftresource.client.model.VeinBaseType;
import com.telnovo.ftresource.config.BaseSurfaceConfig;
import com.telnovo.ftresource.config.CompiledVeinType;
import com.telnovo.ftresource.config.VeinTypeConfig;
import com.telnovo.ftresource.registry.FBlocks;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import org.jetbrains.annotations.Nullable;

/**
 * 矿脉斑块：在主世界地表或下界表面，按噪声形状将表面方块替换为矿脉方块。
 */
public class VeinPatchFeature extends Feature<NoneFeatureConfiguration> {

    private static final int NOISE_CACHE_SIZE = 64;
    /**
     * Holds at most 64 noise arrays; once full, each insert first evicts one entry.
     */
    private static final Long2ObjectOpenHashMap<double[]> NOISE_CACHE = new Long2ObjectOpenHashMap<>();

    private static final int MAX_RADIUS = 24;
    /**
     * Cells in the largest grid, (2*24+1)^2 = 2401, so every buffer fits any radius from 1 to 24.
     */
    private static final int MAX_POSITIONS = (MAX_RADIUS * 2 + 1) * (MAX_RADIUS * 2 + 1);

    /**
     * Each thread gets its own distance and height buffers, which are overwritten on every call.
     */
    private static final ThreadLocal<double[]> DIST_BUF = ThreadLocal.withInitial(() -> new double[MAX_POSITIONS]);
    private static final ThreadLocal<int[]> HEIGHT_BUF = ThreadLocal.withInitial(() -> new int[MAX_POSITIONS]);

    /**
     * Height-buffer marker for a column where no matching surface was found in the scan window.
     */
    private static final int NO_SURFACE = Integer.MIN_VALUE;

    public VeinPatchFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        // Generation is off when disabled in config or when the chance is zero or negative.
        if (!FConfig.GENERATION_ENABLED.getAsBoolean() || FConfig.VEIN_CHANCE.getAsDouble() <= 0.0) return false;

        RandomSource random = context.random();
        // 按概率跳过
        if (random.nextDouble() > FConfig.VEIN_CHANCE.getAsDouble()) return false;
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        Holder<Biome> biomeHolder = level.getBiome(origin);

        String dimId = level.getLevel().dimension().location().toString();
        // Any dimension id containing "the_nether" counts as the nether here, which also widens
        // the height tolerance from 2 to 10.
        boolean isNetherDim = dimId.contains("the_nether");

        CompiledVeinType type = selectType(random, dimId, biomeHolder);
        if (type == null) return false;

        int centerX, centerZ, centerY;

        if (useNetherSurface(isNetherDim, type)) {
            // --- 下界：先自下而上搜索表面，找不到再自上而下搜索 ---
            BlockPos surfacePos = findNetherSurface(level, origin, type, level.getMaxBuildHeight(), level.getMinBuildHeight() + 2);
            if (surfacePos == null) {
                // The fallback scans downward from two below the top and wants open space below
                // the block instead.
                surfacePos = findNetherSurfaceDescending(level, origin, type, level.getMaxBuildHeight() - 2, level.getMinBuildHeight() + 2);
            }
            if (surfacePos == null) return false;
            centerX = surfacePos.getX();
            centerZ = surfacePos.getZ();
            centerY = surfacePos.getY();
        } else {
            // --- 主世界：使用高度图确定地表 ---
            centerX = origin.getX();
            centerZ = origin.getZ();
            // The heightmap gives the first free Y, so subtracting one lands on the topmost block.
            centerY = level.getHeightmapPos(Heightmap.Types.WORLD_SURFACE_WG, origin).getY() - 1;

            if (!type.matchesSurface(level.getBlockState(new BlockPos(centerX, centerY, centerZ)))) {
                return false;
            }
        }

        // The size multiplier is normally distributed around 1 with spread 0.5, floored at 0.1.
        double variance = Math.max(0.1, 1.0 + (random.nextGaussian() * 0.5));
        int totalRichness = (int) Math.round(type.maxBlocks * variance);
        // Radius grows with the square root of richness; for example, maxBlocks 4000 at variance 1
        // gives sqrt(100) = 10, then it is clamped to 1..24.
        int radius = Math.clamp((int) Math.round(Math.sqrt(totalRichness / 40.0f)), 1, MAX_RADIUS);
        // Frequency is jittered by up to ±20%.
        double freq = type.noiseFreq * (0.8 + (random.nextDouble() * 0.4));
        double gamma = type.noiseGamma;
        double threshold = type.shapeThreshold;
        // A non-positive per-block cap falls back to 64.
        int maxPerBlock = type.maxPerBlock <= 0 ? 64 : type.maxPerBlock;

        // Multiplication binds tighter than XOR, so this is seed ^ (x*K) ^ (z*K).
        long noiseSeed = level.getSeed() ^ origin.getX() * 0x9E3779B97F4A7C15L ^ origin.getZ() * 0x9E3779B97F4A7C15L;

        double[] distBuffer = DIST_BUF.get();
        int[] heightBuffer = HEIGHT_BUF.get();

        // Folding in frequency bits and radius keeps patches of different size or scale at the
        // same origin from sharing a noise array.
        long noiseKey = noiseSeed ^ Double.doubleToLongBits(freq) ^ radius;
        double[] noiseBuffer;
        // 世界生成在多个线程上并行运行，缓存访问需要同步
        synchronized (NOISE_CACHE) {
            noiseBuffer = NOISE_CACHE.get(noiseKey);
        }
        // Noise is built outside the lock, so two threads may build the same key; the later put
        // replaces the earlier one.
        if (noiseBuffer == null) {
            noiseBuffer = new double[MAX_POSITIONS];
            SimplexNoise noise = SimplexNoise.get();
            noise.reseed(noiseSeed);
            noise.fillNoise2D(noiseBuffer, centerX, centerZ, freq, radius);
            synchronized (NOISE_CACHE) {
                // Evicts whichever key the hash map's iterator yields first, not the oldest entry.
                if (NOISE_CACHE.size() >= NOISE_CACHE_SIZE) {
                    NOISE_CACHE.remove(NOISE_CACHE.keySet().iterator().next());
                }
                NOISE_CACHE.put(noiseKey, noiseBuffer);
            }
        }

        // Row-major over dz then dx; for example, radius 2 gives a 5x5 grid where index = (dz+2)*5
        // + (dx+2). The height and noise lookups below use this same order.
        int idx = 0;
        for (int dz = -radius; dz <= radius; dz++) {
            final int distSqZ = dz * dz;
            for (int dx = -radius; dx <= radius; dx++) {
                int distSq = distSqZ + dx * dx;
                // Distance is stored as a fraction of the radius, with Double.MAX_VALUE marking
                // cells outside the circle; for example, radius 10 with dx 6 and dz 8 gives 1.0.
                distBuffer[idx++] = distSq > radius * radius ? Double.MAX_VALUE : Math.sqrt(distSq) / radius;
            }
        }

        {
            boolean useNether = useNetherSurface(isNetherDim, type);
            if (useNether) {
                int idx1 = 0;
                for (int dz = -radius; dz <= radius; dz++) {
                    for (int dx = -radius; dx <= radius; dx++, idx1++) {
                        int tx = centerX + dx;
                        int tz = centerZ + dz;
                        // Nether columns are searched only within 10 blocks of the centre height.
                        heightBuffer[idx1] = scanNetherHeight(level, tx, tz, type, centerY);
                    }
                }
            } else {
                int idx1 = 0;
                for (int dz = -radius; dz <= radius; dz++) {
                    for (int dx = -radius; dx <= radius; dx++, idx1++) {
                        int tx = centerX + dx;
                        int tz = centerZ + dz;
                        heightBuffer[idx1] = level.getHeightmapPos(Heightmap.Types.WORLD_SURFACE_WG, new BlockPos(tx, 0, tz)).getY() - 1;
                    }
                }
            }
        }

        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        boolean placedAny = false;
        // The same type id always gives the same base; XOR with each block's packed position gives
        // the per-block value passed to initialize.
        long patchId = type.id.hashCode() * 0x9E3779B97F4A7C15L;

        idx = 0;
        for (int dz = -radius; dz <= radius; dz++) {
            for (int dx = -radius; dx <= radius; dx++, idx++) {
                double distNorm = distBuffer[idx];
                if (distNorm == Double.MAX_VALUE) continue;

                int surfaceY = heightBuffer[idx];
                if (surfaceY == NO_SURFACE) continue;
                // Columns more than 2 blocks (10 in the nether) above or below the centre are
                // skipped, keeping the patch near one level.
                if (Math.abs(surfaceY - centerY) > (isNetherDim ? 10 : 2)) continue;

                int targetX = centerX + dx;
                int targetZ = centerZ + dz;
                mutablePos.set(targetX, surfaceY, targetZ);

                BlockState currentState = level.getBlockState(mutablePos);
                if (!type.matchesSurface(currentState)) continue;
                // Existing vein blocks are left as they are, so overlapping patches do not rewrite
                // each other.
                if (currentState.getBlock() instanceof VeinBlock) continue;

                double noiseVal = noiseBuffer[idx];
                // Noise is weakened toward the rim plus a small bias around 0.5; for example,
                // noise 0.8 at distNorm 0.5 gives 0.4 + 0.06 = 0.46.
                double shape = noiseVal * (1.0 - distNorm) + (noiseVal - 0.5) * 0.2;
                if (shape < threshold) continue;

                // Maps shape from the threshold..1.3 range onto 0..1; for example, threshold 0.3
                // and shape 0.8 give 0.5.
                double shapeNorm = (shape - threshold) / (1.3 - threshold);
                shapeNorm = Math.max(0, Math.min(1, shapeNorm));
                // Gamma bends richness toward the core; for example, 0.5^2 * 1000 = 250. The
                // result is then capped by maxPerBlock and raised to at least 1.
                int richness = (int) (Math.pow(shapeNorm, gamma) * totalRichness);
                richness = Math.min(richness, maxPerBlock);
                if (richness <= 0) richness = 1;

                BlockPos abovePos = mutablePos.above();
                BlockState aboveState = level.getBlockState(abovePos);
                // Plants or snow on top are removed before the block under them is replaced.
                clearAbove(level, abovePos, aboveState);

                // The replaced block decides the vein block's BASE_TYPE value.
                VeinBaseType baseType = BaseSurfaceConfig.getBaseType(currentState);
                BlockState newState = FBlocks.VEIN.get().defaultBlockState().setValue(VeinBlock.BASE_TYPE, baseType);
                level.setBlock(mutablePos, newState, Block.UPDATE_CLIENTS);

                BlockEntity be = level.getBlockEntity(mutablePos);
                if (be instanceof VeinBlockEntity veinBe) {
                    // The computed richness is passed twice, along with twice the radius and the
                    // per-block seed.
                    veinBe.initialize(type.id, richness, richness, radius * 2, patchId ^ mutablePos.asLong());
                }
                placedAny = true;
            }
        }
        return placedAny;
    }

    @Nullable
    private static CompiledVeinType selectType(RandomSource random, String dimId, Holder<Biome> biomeHolder) {
        // Makes up to 10 random picks for the dimension, redrawing when the biome does not fit;
        // null after 10 misses stops placement.
        for (int attempt = 0; attempt < 10; attempt++) {
            CompiledVeinType t = VeinTypeConfig.getRandomType(random, dimId);
            if (t != null && t.matchesBiome(biomeHolder)) return t;
        }
        return null;
    }

    @Nullable
    private static BlockPos findNetherSurface(WorldGenLevel level, BlockPos origin, CompiledVeinType type, int endY, int startY) {
        int x = origin.getX();
        int z = origin.getZ();
        for (int y = startY; y <= endY; y++) {
            BlockPos checkPos = new BlockPos(x, y, z);
            BlockState state = level.getBlockState(checkPos);
            // Air, lava, water and bedrock are never accepted as a surface.
            if (state.isAir() || state.is(Blocks.LAVA) || state.is(Blocks.WATER) || state.is(Blocks.BEDROCK)) continue;
            if (!type.matchesSurface(state)) continue;
            BlockPos abovePos = checkPos.above();
            BlockState aboveState = level.getBlockState(abovePos);
            if (aboveState.isAir() || aboveState.is(Blocks.LAVA) || aboveState.is(Blocks.WATER) || aboveState.canBeReplaced()) {
                return checkPos;
            }
        }
        return null;
    }

    @Nullable
    private static BlockPos findNetherSurfaceDescending(WorldGenLevel level, BlockPos origin, CompiledVeinType type, int startY, int endY) {
        int x = origin.getX();
        int z = origin.getZ();
        for (int y = startY; y >= endY; y--) {
            BlockPos checkPos = new BlockPos(x, y, z);
            BlockState state = level.getBlockState(checkPos);
            if (state.isAir() || state.is(Blocks.LAVA) || state.is(Blocks.WATER) || state.is(Blocks.BEDROCK)) continue;
            if (!type.matchesSurface(state)) continue;
            BlockPos belowPos = checkPos.below();
            BlockState belowState = level.getBlockState(belowPos);
            // Mirrors the upward scan, but it needs air, fluid or replaceable space below the
            // block and returns the highest match.
            if (belowState.isAir() || belowState.is(Blocks.LAVA) || belowState.is(Blocks.WATER) || belowState.canBeReplaced()) {
                return checkPos;
            }
        }
        return null;
    }

    private static int scanNetherHeight(WorldGenLevel level, int x, int z, CompiledVeinType type, int centerY) {
        // The window is the centre ±10, kept two blocks inside the build limits; the lowest match
        // in it wins.
        int startY = Math.max(level.getMinBuildHeight() + 2, centerY - 10);
        int endY = Math.min(level.getMaxBuildHeight() - 2, centerY + 10);
        for (int y = startY; y <= endY; y++) {
            BlockPos checkPos = new BlockPos(x, y, z);
            BlockState state = level.getBlockState(checkPos);
            if (state.isAir() || state.is(Blocks.LAVA) || state.is(Blocks.WATER) || state.is(Blocks.BEDROCK)) continue;
            if (!type.matchesSurface(state)) continue;
            BlockPos abovePos = checkPos.above();
            BlockState aboveState = level.getBlockState(abovePos);
            if (aboveState.isAir() || aboveState.is(Blocks.LAVA) || aboveState.is(Blocks.WATER) || aboveState.canBeReplaced()) {
                return y;
            }
        }
        return NO_SURFACE;
    }

    private static boolean useNetherSurface(boolean isNetherDim, CompiledVeinType type) {
        // Auto mode follows the dimension; otherwise the type's explicit nether flag decides.
        return type.isSurfaceModeAuto ? isNetherDim : type.isSurfaceModeNether;
    }

    private static void clearAbove(WorldGenLevel level, BlockPos abovePos, BlockState aboveState) {
        // Returns unless the block above is non-air and is replaceable, a flower, snow or a bush.
        if (aboveState.isAir() || (!aboveState.canBeReplaced() && !aboveState.is(BlockTags.FLOWERS) && !aboveState.is(Blocks.SNOW) && !(aboveState.getBlock() instanceof BushBlock))) return;
        // For the lower half of a two-block plant, the matching upper half is removed too, so no
        // half is left behind.
        if (aboveState.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF) && aboveState.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.LOWER) {
            BlockPos twoAbove = abovePos.above();
            if (level.getBlockState(twoAbove).is(aboveState.getBlock())) {
                level.setBlock(twoAbove, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
        level.setBlock(abovePos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
    }
}
