/*
 * Generates chunks on flat test worlds and checks the veins that come out. Each patch lies on the
 * surface at y 63, has one ore type and one patch diameter, takes its base from the surface block
 * or netherrack, and is at full richness between 1 and 64. Two worlds with the same seed must give
 * equal snapshots. A nether generated after an overworld must match one generated alone, which the
 * test checks by clearing VeinPatchFeature's private noise cache through reflection before each
 * pass.
 */
package com.telnovo.ftresource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnovo.ftresource.block.VeinBlock;
import com.telnovo.ftresource.block.VeinBlockEntity;
import com.telnovo.ftresource.client.model.VeinBaseType;
import com.telnovo.ftresource.worldgen.VeinPatchFeature;

import host.FlatWorld;
import host.Game;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class VeinGenerationTest {
    private static final Game GAME = TestHost.start("veins");
    /**
     * The ore types allowed in the overworld; any nether vein must be "nether_quartz".
     */
    private static final Set<String> OVERWORLD_TYPES = Set.of("coal", "iron", "copper", "gold", "redstone", "lapis", "emerald", "diamond");

    @Test
    void generatedChunksGetInitialisedVeinPatchesOnTheirSurface() {
        // Chunks with z from 0 to 14 get a sand desert surface. The cz values sampled below are
        // never 0, so cz > 0 means sand and anything else keeps the grass surface.
        for (int x = -14; x <= 14; x++) for (int z = 0; z <= 14; z++) GAME.overworldGenerator.setSurface(new ChunkPos(x, z), Blocks.SAND, FlatWorld.DESERT);
        Map<VeinBaseType, Integer> patches = new HashMap<>();
        // chunks 4 apart: a patch reaches at most 24 blocks past its chunk, so each chunk's new vein blocks are one patch
        for (int cx = -12; cx <= 12; cx += 4) for (int cz = -10; cz <= 10; cz += 4) {
            for (ServerLevel level : List.of(GAME.overworld, GAME.nether)) {
                Map<BlockPos, VeinBlockEntity> patch = Veins.generate(level, cx, cz);
                if (patch.isEmpty()) continue;
                boolean nether = level == GAME.nether;
                // Worked case: cx = -4, cz = -2 in the overworld expects GRASS, and cz = 2 expects
                // SAND.
                VeinBaseType base = nether ? VeinBaseType.NETHERRACK : cz > 0 ? VeinBaseType.SAND : VeinBaseType.GRASS;
                patches.merge(base, 1, Integer::sum);
                // All cells of one patch must share one patch diameter and one ore type.
                assertEquals(1, patch.values().stream().map(v -> v.snapshot().patchDiameter()).distinct().count());
                assertEquals(1, patch.values().stream().map(VeinBlockEntity::oreType).distinct().count());
                patch.forEach((pos, vein) -> {
                    assertEquals(63, pos.getY());
                    assertEquals(base, level.getBlockState(pos).getValue(VeinBlock.BASE_TYPE));
                    assertTrue(nether ? vein.oreType().equals("nether_quartz") : OVERWORLD_TYPES.contains(vein.oreType()), vein.oreType());
                    // A new vein is at full richness, so its remaining count equals its snapshot's
                    // maximum.
                    assertTrue(vein.remainingBlocks() >= 1 && vein.remainingBlocks() <= 64, "richness " + vein.remainingBlocks());
                    assertEquals(vein.remainingBlocks(), vein.snapshot().maxBlocks());
                });
            }
        }
        // Across all sampled chunks, each of the three bases must have had at least one patch.
        assertEquals(Set.of(VeinBaseType.GRASS, VeinBaseType.SAND, VeinBaseType.NETHERRACK), patches.keySet(), patches.toString());
    }

    /**
     * Generates around chunk (0, 0) and maps every vein to its snapshot, so two worlds can be
     * compared as plain maps.
     */
    private static Map<BlockPos, Vein.VeinSnapshot> generate(ServerLevel level) {
        GAME.generate(level, 0, 0, 3);
        return Veins.of(level).entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().snapshot()));
    }

    @Test
    void theSameSeedGivesTheSameVeins() {
        List<Map<BlockPos, Vein.VeinSnapshot>> worlds = new ArrayList<>();
        // Two separate levels are built with the same seed, 777, and the same biome modifiers, so
        // generation shares nothing between them apart from static state.
        for (int i = 0; i < 2; i++) worlds.add(generate(new ServerLevel(Level.OVERWORLD, 777L, new FlatWorld(false, GAME.biomeModifiers))));
        assertFalse(worlds.get(0).isEmpty());
        assertTrue(worlds.get(0).equals(worlds.get(1)));
    }

    @Test
    void theNetherGetsTheSameVeinsAfterTheOverworldAsAlone() throws ReflectiveOperationException {
        // NOISE_CACHE is a private static map in VeinPatchFeature; reflection reaches it so that
        // each pass can start empty.
        Field cache = VeinPatchFeature.class.getDeclaredField("NOISE_CACHE");
        cache.setAccessible(true);
        List<Map<BlockPos, Vein.VeinSnapshot>> nethers = new ArrayList<>();
        // The first pass generates the overworld before the nether and the second generates the
        // nether alone. Equal results show that noise cached for the overworld does not change the
        // nether's veins.
        for (boolean overworldFirst : new boolean[]{true, false}) {
            ((Map<?, ?>) cache.get(null)).clear(); // as on a fresh start
            if (overworldFirst) generate(new ServerLevel(Level.OVERWORLD, 20240601L, new FlatWorld(false, GAME.biomeModifiers)));
            nethers.add(generate(new ServerLevel(Level.NETHER, 20240601L, new FlatWorld(true, GAME.biomeModifiers))));
        }
        assertFalse(nethers.get(1).isEmpty());
        assertTrue(nethers.get(0).equals(nethers.get(1)));
    }
}
