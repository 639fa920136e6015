/*
 * Tests the vein types file as it is written, read, kept when malformed and rewritten, along with
 * the base surfaces file beside it. Each test edits these files and then calls generate. That call
 * clears the type cache, generates a fresh 5x5 block of overworld chunks around its own x, 20
 * chunks from the others, and reads the types back from that block only. A test that writes the
 * surfaces file deletes it and clears that cache in a finally block, because every test shares one
 * game and one config folder.
 */
package com.telnovo.ftresource.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnovo.ftresource.TestHost;
import com.telnovo.ftresource.block.VeinBlock;
import com.telnovo.ftresource.block.VeinBlockEntity;
import com.telnovo.ftresource.client.model.VeinBaseType;
import com.telnovo.ftresource.config.BaseSurfaceConfig;
import com.telnovo.ftresource.config.VeinTypeConfig;

import host.FlatWorld;
import host.Game;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Starts with no vein types or base surfaces file; each test writes the file it needs and reloads it. */
class VeinTypeFilesTest {
    private static final Game GAME = TestHost.start("vein_type_files", "ftresource-common.toml", "[vein_chance]\nVeinChance = 1.0\n");
    private static final Path FILE = Path.of("games/vein_type_files/config/ftresource/ftresource_vein_types.json").toAbsolutePath();
    /**
     * A non-empty result made only of these names shows that the built-in types or the template
     * were used.
     */
    private static final Set<String> BUILT_IN = Set.of("coal", "iron", "copper", "gold", "redstone", "lapis", "emerald", "diamond");

    /** Reloads the vein types and generates the 5x5 chunks around (x, 0) in the overworld; gives the types generated there. */
    private static List<String> generate(int x) {
        VeinTypeConfig.invalidateCache();
        GAME.generate(GAME.overworld, x, 0, 2);
        return Veins.types(GAME.overworld, x - 2, -2, x + 2, 2);
    }

    /**
     * Covers 7x7 chunks, one wider on each side than generate's 5x5 around the same x, and must
     * run before those chunks are generated.
     */
    private static void surface(int x, Block block, Holder<Biome> biome) {
        for (int cx = x - 3; cx <= x + 3; cx++) {
            for (int z = -3; z <= 3; z++) GAME.overworldGenerator.setSurface(new ChunkPos(cx, z), block, biome);
        }
    }

    @Test
    void withoutAFileTheTemplateIsWrittenAndReadOnTheNextLoad() throws IOException {
        Files.deleteIfExists(FILE);
        // With no file, this load uses the built-in types and writes the template, which also has
        // a nether_quartz entry.
        List<String> first = generate(100);
        assertTrue(!first.isEmpty() && BUILT_IN.containsAll(first), first.toString());
        String template = Files.readString(FILE);
        assertTrue(template.contains("\"id\": \"nether_quartz\""));

        // Renaming coal in the template proves that the next reload reads the written file.
        Files.writeString(FILE, template.replace("\"id\": \"coal\"", "\"id\": \"charcoal\""));
        List<String> second = generate(120);
        assertTrue(second.contains("charcoal") && !second.contains("coal"), second.toString());
        // a coal vein of the first load is now of an unknown type: the fallback colour
        VeinBlockEntity coal = Veins.patches(GAME.overworld, 98, -2, 102, 2).stream().filter(v -> v.oreType().equals("coal")).findFirst().orElseThrow();
        assertEquals(0xFF888888, GAME.minecraft.getBlockColors().getColor(coal.getBlockState(), GAME.overworld, coal.getBlockPos(), 1));
    }

    @Test
    void aMalformedFileIsLoggedAndLeftAloneAndAnEmptyListWritesTheTemplateAgain() throws IOException {
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, "[ { \"id\": \"broken\", ");
        Path surfaces = FILE.resolveSibling("ftresource_base_surfaces.json");
        Files.writeString(surfaces, "{ \"surfaces\": [ ");
        // Only the surfaces cache is cleared here; generate clears the type cache itself.
        BaseSurfaceConfig.invalidateCache();
        List<List<String>> types = new ArrayList<>();
        String log;
        try {
            // The result goes out through a list because a lambda can only capture effectively
            // final locals.
            log = Veins.log(() -> types.add(generate(140)));
        } finally {
            Files.delete(surfaces);
            BaseSurfaceConfig.invalidateCache();
        }
        assertTrue(log.contains("Vein type config is malformed, using defaults"), log);
        assertTrue(log.contains("Failed to load base surface config, using defaults"), log);
        assertTrue(!types.get(0).isEmpty() && BUILT_IN.containsAll(types.get(0)), types.toString());
        // The malformed file is kept exactly as written rather than overwritten with the template.
        assertEquals("[ { \"id\": \"broken\", ", Files.readString(FILE));

        // A file with only a comment and an empty list counts as empty: the built-in types apply
        // and the template is written over it.
        Files.writeString(FILE, "// nothing yet\n[]\n");
        List<String> empty = generate(160);
        assertTrue(!empty.isEmpty() && BUILT_IN.containsAll(empty), empty.toString());
        assertTrue(Files.readString(FILE).contains("\"id\": \"coal\""));
    }

    @Test
    void biomeAndSurfaceEntriesChooseWhereATypeGenerates() throws IOException {
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, """
                [
                  { "id": "meadow", "weight": 1, "maxBlocks": 40, "shapeThreshold": -10, "biomes": ["minecraft:plains"], "surfaces": ["minecraft:grass_block"] },
                  { "id": "dune", "weight": 1, "maxBlocks": 40, "shapeThreshold": -10, "biomes": ["minecraft:*"], "surfaces": ["minecraft:basalt", "minecraft:no_such_block"] },
                  { "id": "ash", "weight": 1, "maxBlocks": 40, "shapeThreshold": -10, "biomes": ["minecraft:nether"] }
                ]
                """);
        // Around 200 the ground is grass under desert, so meadow, which needs plains, misses it;
        // around 220 the ground is basalt, which only dune accepts.
        surface(200, Blocks.GRASS_BLOCK, FlatWorld.DESERT);
        surface(220, Blocks.BASALT, FlatWorld.DESERT);
        List<List<String>> types = new ArrayList<>();
        String log = Veins.log(() -> {
            types.add(generate(180));
            types.add(generate(200));
            types.add(generate(220));
            GAME.generate(GAME.nether, 0, 0, 2);
        });
        assertEquals(Set.of("meadow"), Set.copyOf(types.get(0)));
        assertEquals(Set.of(), Set.copyOf(types.get(1)));
        assertEquals(Set.of("dune"), Set.copyOf(types.get(2)));
        assertEquals(Set.of("ash"), Set.copyOf(Veins.types(GAME.nether, -2, -2, 2, 2)));
        // Dune's unknown surface id is warned about and skipped, while its basalt entry still
        // works.
        assertTrue(log.contains("Unknown block 'minecraft:no_such_block' in base surface config"), log);
        // no base surfaces file: the built-in mapping gives basalt its own base
        assertEquals(VeinBaseType.BASALT, Veins.patches(GAME.overworld, 218, -2, 222, 2).get(0).getBlockState().getValue(VeinBlock.BASE_TYPE));
    }

    @Test
    void onlySurfacesOnTheBaseSurfaceListGetVeins() throws IOException {
        Path surfaces = FILE.resolveSibling("ftresource_base_surfaces.json");
        Files.createDirectories(FILE.getParent());
        Files.deleteIfExists(FILE);
        // Only sand-tagged blocks get veins now, and with the types file deleted the built-in
        // types apply.
        Files.writeString(surfaces, "{\"surfaces\": [\"#minecraft:sand\"], \"mappings\": {}}");
        BaseSurfaceConfig.invalidateCache();
        surface(260, Blocks.SAND, FlatWorld.DESERT);
        try {
            // Around 240 the ground is the default grass, which is no longer listed, so nothing
            // generates.
            assertEquals(List.of(), generate(240));
            List<String> sand = generate(260);
            assertTrue(!sand.isEmpty() && BUILT_IN.containsAll(sand), sand.toString());
        } finally {
            Files.delete(surfaces);
            BaseSurfaceConfig.invalidateCache();
        }
    }
}
