// Stand-in host part: the flat world generator of STANDIN.md, and chunk decoration through the biome modifiers' features.
package host;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;
import net.neoforged.neoforge.event.level.ChunkEvent;

public final class FlatWorld {
    public static final TagKey<Biome> IS_OVERWORLD = TagKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("is_overworld"));
    public static final TagKey<Biome> IS_NETHER = TagKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("is_nether"));
    public static final Holder<Biome> PLAINS = biome("plains", IS_OVERWORLD);
    public static final Holder<Biome> DESERT = biome("desert", IS_OVERWORLD);
    public static final Holder<Biome> NETHER_WASTES = biome("nether_wastes", IS_NETHER);
    /** The fixed places (within each chunk) of the ores and plants every chunk gets. */
    public static final BlockPos COAL_ORE = new BlockPos(3, 40, 3), IRON_ORE = new BlockPos(5, 20, 5),
            DEEPSLATE_IRON_ORE = new BlockPos(7, -20, 7), QUARTZ_ORE = new BlockPos(4, 30, 4),
            SHORT_GRASS = new BlockPos(1, 64, 1), TALL_GRASS = new BlockPos(8, 64, 8), FLOWER = new BlockPos(12, 64, 12);

    private final boolean nether;
    private final List<BiomeModifier> modifiers;
    private final Map<ChunkPos, Map.Entry<Block, Holder<Biome>>> surfaces = new HashMap<>();
    private final Map<Holder<Biome>, List<Holder<PlacedFeature>>> features = new HashMap<>();

    public FlatWorld(boolean nether, List<BiomeModifier> modifiers) {
        this.nether = nether;
        this.modifiers = modifiers;
    }

    private static Holder<Biome> biome(String name, TagKey<Biome> tag) {
        return new Holder.Reference<>(ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(name)), new Biome(), Set.of(tag));
    }

    /** Chooses the surface block at y 63 and the biome of a chunk that has not been laid yet. */
    public void setSurface(ChunkPos pos, Block surface, Holder<Biome> biome) {
        surfaces.put(pos, Map.entry(surface, biome));
    }

    public LevelChunk terrain(ServerLevel level, ChunkPos pos) {
        var surface = surfaces.getOrDefault(pos, nether ? Map.entry(Blocks.NETHERRACK, NETHER_WASTES) : Map.entry(Blocks.GRASS_BLOCK, PLAINS));
        LevelChunk chunk = new LevelChunk(level, pos, surface.getValue());
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = -64; y <= 63; y++) {
                    Block block = y == -64 ? Blocks.BEDROCK : nether ? Blocks.NETHERRACK
                            : y < 0 ? Blocks.DEEPSLATE : y < 60 ? Blocks.STONE : y < 63 ? Blocks.DIRT : surface.getKey();
                    chunk.setBlockState(p.set(x, y, z), block.defaultBlockState());
                }
            }
        }
        chunk.primeWorldgenHeights();
        if (nether) {
            chunk.setBlockState(QUARTZ_ORE, Blocks.NETHER_QUARTZ_ORE.defaultBlockState());
        } else {
            chunk.setBlockState(COAL_ORE, Blocks.COAL_ORE.defaultBlockState());
            chunk.setBlockState(IRON_ORE, Blocks.IRON_ORE.defaultBlockState());
            chunk.setBlockState(DEEPSLATE_IRON_ORE, Blocks.DEEPSLATE_IRON_ORE.defaultBlockState());
            chunk.setBlockState(SHORT_GRASS, Blocks.SHORT_GRASS.defaultBlockState());
            var tall = Blocks.TALL_GRASS.defaultBlockState();
            chunk.setBlockState(TALL_GRASS, tall.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.LOWER));
            chunk.setBlockState(TALL_GRASS.above(), tall.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER));
            chunk.setBlockState(FLOWER, Blocks.DANDELION.defaultBlockState());
        }
        chunk.setUnsaved(false);
        return chunk;
    }

    /** Runs the chunk's TOP_LAYER_MODIFICATION features at its origin, then announces it with ChunkEvent.Load. */
    public void decorate(ServerLevel level, LevelChunk chunk) {
        ChunkPos pos = chunk.getPos();
        RandomSource random = RandomSource.create(level.getSeed() ^ pos.x() * 341873128712L ^ pos.z() * 132897987541L);
        BlockPos origin = new BlockPos(pos.getMinBlockX(), 0, pos.getMinBlockZ());
        for (Holder<PlacedFeature> feature : features(chunk.getBiome())) feature.value().place(level, random, origin);
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, true));
    }

    private List<Holder<PlacedFeature>> features(Holder<Biome> biome) {
        return features.computeIfAbsent(biome, b -> {
            ModifiableBiomeInfo.BiomeInfo.Builder builder = new ModifiableBiomeInfo.BiomeInfo.Builder();
            // Every phase of every modifier runs once per biome and the result is cached, but only
            // the TOP_LAYER_MODIFICATION step is kept. So decorate places no feature that the
            // modifiers add at another step, whereas the game places features of every decoration
            // step.
            for (BiomeModifier.Phase phase : BiomeModifier.Phase.values()) for (BiomeModifier m : modifiers) m.modify(b, phase, builder);
            return builder.getGenerationSettings().getFeatures(GenerationStep.Decoration.TOP_LAYER_MODIFICATION);
        });
    }
}
