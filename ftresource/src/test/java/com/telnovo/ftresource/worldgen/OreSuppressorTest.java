/*
 * Checks the ore suppressor with iron, deepslate iron and nether quartz ore disabled. Generated
 * chunks must show the ground block in place of those ores while coal stays, the bad entries must
 * be warned about, and a chunk must be scanned again only after its level unloads.
 */
package com.telnovo.ftresource.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnovo.ftresource.TestHost;

import host.FlatWorld;
import host.Game;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;

import org.junit.jupiter.api.Test;

class OreSuppressorTest {
    private static final Game GAME = TestHost.start("ore_suppressor", "ftresource-common.toml", """
            [disabled]
            DisabledOres = ["minecraft:iron_ore", "minecraft:deepslate_iron_ore", "minecraft:nether_quartz_ore", "mymod:nothing", "Not An Id"]
            """);
    /**
     * Runs while the class initialises, before any test, generating 3x3 chunks around (0,0) in
     * each dimension; the warning test expects the id warnings in this capture.
     */
    private static final String LOG = Veins.log(() -> {
        GAME.generate(GAME.overworld, 0, 0, 1);
        GAME.generate(GAME.nether, 0, 0, 1);
    });

    private static Block at(LevelChunk chunk, BlockPos local) {
        return chunk.getBlockState(local).getBlock();
    }

    @Test
    void disabledOresAreReplacedWhenChunksGenerate() {
        for (LevelChunk chunk : GAME.overworld.getChunks()) {
            if (!chunk.generated) continue;
            assertEquals(Blocks.STONE, at(chunk, FlatWorld.IRON_ORE));
            assertEquals(Blocks.DEEPSLATE, at(chunk, FlatWorld.DEEPSLATE_IRON_ORE));
            assertEquals(Blocks.COAL_ORE, at(chunk, FlatWorld.COAL_ORE));
        }
        for (LevelChunk chunk : GAME.nether.getChunks()) {
            if (chunk.generated) assertEquals(Blocks.NETHERRACK, at(chunk, FlatWorld.QUARTZ_ORE));
        }
    }

    @Test
    void unknownAndInvalidIdsAreWarnedAbout() {
        assertTrue(LOG.contains("Unknown block in disabledOres config: 'mymod:nothing'"), LOG);
        assertTrue(LOG.contains("Invalid block ID in disabledOres config: 'Not An Id'"), LOG);
    }

    @Test
    void aChunkIsScannedOnceUntilItsLevelUnloadsAndByDepth() {
        LevelChunk chunk = GAME.overworld.getChunk(0, 0);
        LevelChunk nether = GAME.nether.getChunk(0, 0);
        BlockPos zero = new BlockPos(2, 0, 2), below = new BlockPos(2, -1, 2), quartz = new BlockPos(2, 10, 2);
        chunk.setBlockState(zero, Blocks.IRON_ORE.defaultBlockState());
        chunk.setBlockState(below, Blocks.IRON_ORE.defaultBlockState());
        nether.setBlockState(quartz, Blocks.NETHER_QUARTZ_ORE.defaultBlockState());
        // Chunk (0,0) was handled when it generated, so this later load (newChunk false) leaves
        // the hand-placed ore alone.
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, false));
        assertEquals(Blocks.IRON_ORE, at(chunk, zero));

        // After the overworld unloads, the same chunk is scanned again and the replacement follows
        // depth: the ore at y 0 becomes stone and the one at y -1 becomes deepslate.
        GAME.unload(GAME.overworld);
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, false));
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(nether, false));
        assertEquals(Blocks.STONE, at(chunk, zero));
        assertEquals(Blocks.DEEPSLATE, at(chunk, below));
        // The nether stayed loaded, so its chunk still counts as processed and the quartz set by
        // hand stays.
        assertEquals(Blocks.NETHER_QUARTZ_ORE, at(nether, quartz), "the nether's chunks stay processed");
    }
}
