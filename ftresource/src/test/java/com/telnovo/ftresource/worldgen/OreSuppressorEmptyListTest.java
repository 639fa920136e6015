/*
 * Checks that an empty DisabledOres list suppresses nothing: chunk (0,0) alone (radius 0) is
 * generated in the overworld and the nether, and the ores the flat world lays there must still be
 * in place.
 */
package com.telnovo.ftresource.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telnovo.ftresource.TestHost;

import host.FlatWorld;
import host.Game;

import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class OreSuppressorEmptyListTest {
    private static final Game GAME = TestHost.start("ore_suppressor_empty", "ftresource-common.toml", "[disabled]\nDisabledOres = []\n");

    @Test
    void anEmptyListLeavesEveryOre() {
        GAME.generate(GAME.overworld, 0, 0, 0);
        GAME.generate(GAME.nether, 0, 0, 0);
        // The FlatWorld positions are chunk-local, and in chunk (0,0) they equal world positions.
        assertEquals(Blocks.IRON_ORE, GAME.overworld.getBlockState(FlatWorld.IRON_ORE).getBlock());
        assertEquals(Blocks.DEEPSLATE_IRON_ORE, GAME.overworld.getBlockState(FlatWorld.DEEPSLATE_IRON_ORE).getBlock());
        assertEquals(Blocks.NETHER_QUARTZ_ORE, GAME.nether.getBlockState(FlatWorld.QUARTZ_ORE).getBlock());
    }
}
