/*
 * Starts with GenerateVeins off and VeinChance 1.0, both read from the config file. It checks that
 * no veins appear in the overworld or the nether, then turns generation on at runtime and expects
 * patches in most overworld chunks. Finally it sets VeinChance to 0 and expects none in the
 * nether.
 */
package com.telnovo.ftresource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;

import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

class VeinChanceTest {
    private static final Game GAME = TestHost.start("vein-chance", "ftresource-common.toml",
            "[worldgen]\nGenerateVeins = false\n[vein_chance]\nVeinChance = 1.0\n");

    @Test
    void generationFollowsGenerateVeinsAndVeinChance() {
        for (ServerLevel level : new ServerLevel[]{GAME.overworld, GAME.nether}) {
            GAME.generate(level, 0, 0, 2);
            assertTrue(Veins.of(level).isEmpty());
        }
        FConfig.GENERATION_ENABLED.set(true);
        int patches = 0;
        for (int cx = 8; cx <= 100; cx += 4) if (!Veins.generate(GAME.overworld, cx, 0).isEmpty()) patches++;
        // cx from 8 to 100 in steps of 4 gives 24 chunks, and more than 16 must get a patch.
        assertTrue(patches > 16, patches + " of 24 chunks got a patch with VeinChance 1");
        FConfig.VEIN_CHANCE.set(0.0);
        for (int cx = 8; cx <= 40; cx += 4) assertEquals(0, Veins.generate(GAME.nether, cx, 0).size());
    }
}
