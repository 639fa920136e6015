/*
 * Checks generation against a vein types file and a base surfaces file, with VeinChance 1.0. The
 * types file decides which types appear in each dimension, their output items and colours, and how
 * often each is picked. The surfaces file decides which ground gets veins and which base a vein
 * shows. All worlds are generated once, in LOG's initialiser, before any test reads them.
 */
package com.telnovo.ftresource.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnovo.ftresource.TestHost;
import com.telnovo.ftresource.block.VeinBlock;
import com.telnovo.ftresource.block.VeinBlockEntity;
import com.telnovo.ftresource.client.model.VeinBaseType;
import com.telnovo.ftresource.config.BaseSurfaceConfig;
import com.telnovo.ftresource.config.CompiledVeinType;
import com.telnovo.ftresource.config.VeinTypeConfig;

import host.FlatWorld;
import host.Game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class VeinTypeConfigTest {
    private static final String TYPES = """
            // this pack's vein types
            [
              { "id": "tin", "outputItem": "minecraft:raw_copper", "weight": 3, "maxBlocks": 40, "color": "0xFF123456", "shapeThreshold": -10,
                "biomes": ["minecraft:overworld"], "surfaces": ["minecraft:grass_block"], "dimensions": ["minecraft:overworld"] },
              /* rarer, on any dirt
                 or sand */
              { "id": "zinc", "outputItem": "minecraft:raw_iron", "weight": 1, "maxBlocks": 40, "color": "0xFF00FF00", "shapeThreshold": -10,
                "biomes": ["minecraft:overworld"], "surfaces": ["#minecraft:dirt", "#minecraft:sand"], "dimensions": ["minecraft:overworld"] },
              { "id": "lead", "outputItem": "minecraft:stick", "weight": 0, "maxBlocks": 40, "color": "0xFF000000", "shapeThreshold": -10 },
              { "id": "sulfur", "outputItem": "minecraft:coal", "weight": 5, "maxBlocks": 40, "color": "0xFFFFFF00", "shapeThreshold": -10,
                "dimensions": ["minecraft:the_nether"] }
            ]
            """;
    /**
     * QUICKSAND names no VeinBaseType, and the surface test expects that to be logged.
     */
    private static final String SURFACES = """
            { "surfaces": ["minecraft:grass_block", "#minecraft:sand", "minecraft:netherrack"],
              "mappings": { "minecraft:grass_block": "PODZOL", "minecraft:sand": "QUICKSAND" } }
            """;
    private static final Game GAME = TestHost.start("vein_types", "ftresource-common.toml", "[vein_chance]\nVeinChance = 1.0\n",
            "ftresource/ftresource_vein_types.json", TYPES, "ftresource/ftresource_base_surfaces.json", SURFACES);
    private static final String LOG = Veins.log(() -> {
        // Chunks 19..25 by -1..5 turn to desert sand before they generate, one chunk wider than
        // the 20..24 by 0..4 block generated around (22,2); the run at (5,5) with radius 6 covers
        // chunks -1..11 on the default grass.
        for (int x = 19; x <= 25; x++) {
            for (int z = -1; z <= 5; z++) GAME.overworldGenerator.setSurface(new ChunkPos(x, z), Blocks.SAND, FlatWorld.DESERT);
        }
        GAME.generate(GAME.overworld, 5, 5, 6);
        GAME.generate(GAME.overworld, 22, 2, 2);
        GAME.generate(GAME.nether, 0, 0, 2);
    });

    @Test
    void theVeinTypesFileDecidesTheVeinsGenerated() {
        VeinBlockEntity tin = Veins.patches(GAME.overworld, 0, 0, 11, 11).stream().filter(v -> v.oreType().equals("tin")).findFirst().orElseThrow();
        assertEquals(0xFF123456, GAME.minecraft.getBlockColors().getColor(tin.getBlockState(), GAME.overworld, tin.getBlockPos(), 1));
        assertEquals("minecraft:raw_copper", VeinTypeConfig.getOutputItemId("tin"));
        // Weight 0 drops lead from the list, so both lookups fall back: stone for the item and
        // 0xFF888888 for the colour.
        assertEquals("minecraft:stone", VeinTypeConfig.getOutputItemId("lead"), "weight 0 drops the type");
        assertEquals(0xFF888888, VeinTypeConfig.getColor("lead"));
        assertEquals(Set.of("tin", "zinc"), Set.copyOf(Veins.types(GAME.overworld, -100, -100, 100, 100)));
        assertEquals(Set.of("sulfur"), Set.copyOf(Veins.types(GAME.nether, -100, -100, 100, 100)));
    }

    @Test
    void typesArePickedInProportionToTheirWeights() {
        List<String> types = Veins.types(GAME.overworld, 0, 0, 11, 11);
        // Chunks 0..11 give at most 144 grass patches, one per chunk, where only tin (weight 3)
        // and zinc (weight 1) qualify, so tin should come near 3/4; the bounds leave room for
        // chance.
        double tin = Collections.frequency(types, "tin") / (double) types.size();
        assertTrue(types.size() > 120 && tin > 0.65 && tin < 0.85, types.size() + " patches, tin " + tin);
    }

    @Test
    void surfaceMappingsChooseTheBaseType() {
        for (VeinBlockEntity vein : Veins.patches(GAME.overworld, 0, 0, 11, 11)) assertEquals(VeinBaseType.PODZOL, vein.getBlockState().getValue(VeinBlock.BASE_TYPE));
        // Tin needs grass, so on sand only zinc can appear, and with QUICKSAND rejected the sand
        // still yields a SAND base.
        List<VeinBlockEntity> desert = Veins.patches(GAME.overworld, 20, 0, 24, 4);
        assertEquals(Set.of("zinc"), Set.copyOf(desert.stream().map(VeinBlockEntity::oreType).toList()));
        assertEquals(VeinBaseType.SAND, desert.get(0).getBlockState().getValue(VeinBlock.BASE_TYPE));
        assertTrue(LOG.contains("Unknown VeinBaseType 'QUICKSAND' in config"), LOG);
        assertEquals(VeinBaseType.BASALT, BaseSurfaceConfig.getBaseType(Blocks.BASALT.defaultBlockState()), "no mapping: the block's own base");
    }

    @Test
    void generationThreadsPickingRightAfterAReloadShareOneCompiledList() throws Exception {
        // Each of the 50 rounds clears the cache and lets four threads past the barrier at once,
        // so several picks may build the compiled list together.
        for (int round = 0; round < 50; round++) {
            VeinTypeConfig.invalidateCache();
            CyclicBarrier start = new CyclicBarrier(4);
            List<Future<CompiledVeinType>> picks = new ArrayList<>();
            ExecutorService threads = Executors.newFixedThreadPool(4);
            for (int t = 0; t < 4; t++) {
                picks.add(threads.submit(() -> {
                    start.await();
                    return VeinTypeConfig.getRandomType(RandomSource.create(), "minecraft:overworld");
                }));
            }
            threads.shutdown();
            for (Future<CompiledVeinType> pick : picks) assertTrue(Set.of("tin", "zinc").contains(pick.get().id));
            // However the threads raced, the list must hold each type once, in file order, with
            // weight-0 lead left out.
            assertEquals(List.of("tin", "zinc", "sulfur"), VeinTypeConfig.getAllTypes().stream().map(t -> t.id).toList());
        }
    }
}
