/*
 * Runs with VeinChance 1 and a custom vein type list: one big overworld type and one nether type,
 * quartz, on netherrack. A base surface file maps terracotta to RED_SAND. The overworld test gives
 * chunk columns five different surfaces, puts basalt at one spot in some chunks and generates
 * around the origin. Each vein must take the base of its chunk column's surface and stay within 10
 * per block. Plants on top of a vein must be cleared, while the basalt stays. The nether test
 * opens a cave and expects the patch on its floor.
 */
package com.telnovo.ftresource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnovo.ftresource.block.VeinBlock;
import com.telnovo.ftresource.block.VeinBlockEntity;
import com.telnovo.ftresource.client.model.VeinBaseType;

import host.FlatWorld;
import host.Game;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;

import org.junit.jupiter.api.Test;

/** VeinChance 1, big patches (20000 blocks, at most 10 per block) over five surfaces (terracotta mapped to RED_SAND), a nether cave. */
class VeinSurfaceTest {
    /**
     * Fields shared by both vein types, put in before each entry's own fields.
     */
    private static final String TYPE = "\"weight\": 1, \"color\": \"0xFF2A2A2A\", \"outputItem\": \"minecraft:coal\", ";
    private static final Game GAME = TestHost.start("vein-surface",
            "ftresource-common.toml", "[vein_chance]\nVeinChance = 1.0\n",
            "ftresource/ftresource_vein_types.json", "[\n"
                    + "  {\"id\": \"big\", " + TYPE + "\"maxBlocks\": 20000, \"maxPerBlock\": 10, \"dimensions\": [\"minecraft:overworld\"],\n"
                    + "   \"surfaces\": [\"minecraft:grass_block\", \"#minecraft:sand\", \"#minecraft:terracotta\", \"#minecraft:base_stone_overworld\"]},\n"
                    + "  {\"id\": \"quartz\", " + TYPE + "\"maxBlocks\": 500, \"dimensions\": [\"minecraft:the_nether\"], \"surfaces\": [\"minecraft:netherrack\"]}\n]",
            "ftresource/ftresource_base_surfaces.json", "{\"surfaces\": [\"minecraft:grass_block\", \"#minecraft:sand\", \"#minecraft:terracotta\", "
                    + "\"#minecraft:base_stone_overworld\", \"minecraft:netherrack\"], \"mappings\": {\"minecraft:terracotta\": \"RED_SAND\"}}");
    /**
     * Indexed together with BASES by chunk x mod 5. Terracotta appears in BASES as RED_SAND
     * because of the mapping in the base surface file.
     */
    private static final Block[] SURFACES = {Blocks.GRASS_BLOCK, Blocks.SAND, Blocks.RED_SAND, Blocks.TERRACOTTA, Blocks.STONE};
    private static final VeinBaseType[] BASES = {VeinBaseType.GRASS, VeinBaseType.SAND, VeinBaseType.RED_SAND, VeinBaseType.RED_SAND, VeinBaseType.STONE};
    /**
     * Block offset inside a chunk, just above the surface, where basalt is placed.
     */
    private static final BlockPos BOULDER = new BlockPos(2, 64, 2);

    @Test
    void veinCellsTakeTheirSurfacesBaseAndClearOnlyThePlantsAboveThem() {
        for (int x = -8; x <= 8; x++) for (int z = -8; z <= 8; z++) {
            // floorMod keeps negative chunk x in 0 to 4. For example, x = -1 gives 4, which is
            // stone. Chunks with x % 5 == 0 are the grass columns and get the plains biome; all
            // others get desert.
            GAME.overworldGenerator.setSurface(new ChunkPos(x, z), SURFACES[Math.floorMod(x, 5)], x % 5 == 0 ? FlatWorld.PLAINS : FlatWorld.DESERT);
        }
        // Basalt is placed at BOULDER in chunks x -4 to 4 and z -2 to 2.
        for (int x = -4; x <= 4; x++) for (int z = -2; z <= 2; z++) GAME.overworld.setBlock(BOULDER.offset(x * 16, 0, z * 16), Blocks.BASALT.defaultBlockState(), 3);
        GAME.generate(GAME.overworld, 0, 0, 2);

        Map<VeinBaseType, Integer> bases = new HashMap<>();
        Map<BlockPos, VeinBlockEntity> veins = Veins.of(GAME.overworld);
        veins.forEach((pos, vein) -> {
            VeinBaseType base = GAME.overworld.getBlockState(pos).getValue(VeinBlock.BASE_TYPE);
            // >> 4 floors negative block x to its chunk. For example, x = -1 gives chunk -1, which
            // gives index 4, which is STONE.
            assertEquals(BASES[Math.floorMod(pos.getX() >> 4, 5)], base, pos.toString());
            bases.merge(base, 1, Integer::sum);
            assertTrue(vein.remainingBlocks() >= 1 && vein.remainingBlocks() <= 10);
        });
        // Five surfaces give only four bases, because terracotta and red sand share RED_SAND.
        assertEquals(4, bases.size(), bases.toString());
        // At least one vein must reach the cap of 10 per block exactly.
        assertEquals(10, veins.values().stream().mapToInt(VeinBlockEntity::remainingBlocks).max().orElse(0));

        Map<BlockPos, Integer> cleared = new HashMap<>();
        for (LevelChunk chunk : GAME.overworld.getChunks()) {
            BlockPos origin = new BlockPos(chunk.getPos().getMinBlockX(), 0, chunk.getPos().getMinBlockZ());
            // For each fixed plant position from FlatWorld, and for BOULDER, the check only counts
            // spots that sit right above a vein cell. There the plant must be gone but the basalt
            // must remain, and the block above must be air.
            for (BlockPos above : List.of(FlatWorld.SHORT_GRASS, FlatWorld.TALL_GRASS, FlatWorld.FLOWER, BOULDER)) {
                BlockPos pos = origin.offset(above);
                if (!veins.containsKey(pos.below())) continue;
                cleared.merge(above, 1, Integer::sum);
                assertEquals(above == BOULDER ? Blocks.BASALT : Blocks.AIR, GAME.overworld.getBlockState(pos).getBlock(), pos.toString());
                assertTrue(GAME.overworld.getBlockState(pos.above()).isAir(), pos.toString());
            }
        }
        // All four kinds of spot must have been found above a vein at least once.
        assertEquals(4, cleared.size(), cleared.toString());
    }

    @Test
    void theNetherPatchLiesOnTheLowestOpenFloor() {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Opens air from y 30 to 34 across block x 320 to 335, which is chunk x 20, so the lowest
        // open floor is at y 29.
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = 30; y <= 34; y++) {
            GAME.nether.setBlock(pos.set(320 + x, y, z), Blocks.AIR.defaultBlockState(), 3);
        }
        Map<BlockPos, VeinBlockEntity> patch = Veins.generate(GAME.nether, 20, 0);
        assertFalse(patch.isEmpty());
        patch.forEach((p, vein) -> {
            assertEquals(29, p.getY());
            assertEquals("quartz", vein.oreType());
            assertEquals(VeinBaseType.NETHERRACK, GAME.nether.getBlockState(p).getValue(VeinBlock.BASE_TYPE));
        });
    }
}
