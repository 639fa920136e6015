/*
 * Starts a game with the mod loaded, taking its game directory from the first argument or "run",
 * and loads the Jade and JEI plugins into it. It prints the mod's own entries in six built-in
 * registries and the class names of the biome modifiers. Then, for the overworld and the nether,
 * it generates chunks around the origin, ticks the game 20 times and counts vein block entities by
 * ore type.
 */
package com.telnovo.ftresource.example;

import com.telnovo.ftresource.FTechResource;
import com.telnovo.ftresource.block.VeinBlockEntity;
import com.telnovo.ftresource.integration.JadePlugin;
import com.telnovo.ftresource.integration.jei.FTechResourceJEIPlugin;

import host.Game;

import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * The start: loads FTech Resource in the stand-in host with its game dir in run/, registers the JEI and Jade plugins as
 * those mods would, generates the chunks around spawn in both dimensions, ticks, and prints what was registered and generated.
 */
public final class Example {
    /**
     * Registry paths are looked up under the default namespace, and only ids whose namespace
     * equals the mod id are printed.
     */
    private static final String[] REGISTRIES = {"block", "item", "block_entity_type", "menu", "creative_mode_tab", "worldgen/feature"};

    public static void main(String[] args) {
        Game game = Game.start(Path.of(args.length > 0 ? args[0] : "run"), FTechResource.class, 20240601L);
        game.jade.load(new JadePlugin());
        game.jei.load(new FTechResourceJEIPlugin());

        for (String name : REGISTRIES) {
            var registry = BuiltInRegistries.REGISTRY.get(ResourceLocation.withDefaultNamespace(name));
            System.out.println(name + ": " + registry.keySet().stream().filter(id -> id.getNamespace().equals(FTechResource.MOD_ID)).toList());
        }
        System.out.println("biome modifiers: " + game.biomeModifiers.stream().map(m -> m.getClass().getSimpleName()).toList());

        for (ServerLevel level : new ServerLevel[]{game.overworld, game.nether}) {
            game.generate(level, 0, 0, 3);
            game.tick(20);
            // A TreeMap prints the counts sorted by ore type name, so the output order does not
            // depend on chunk iteration order.
            Map<String, Integer> veins = new TreeMap<>();
            for (LevelChunk chunk : level.getChunks()) {
                // Chunks whose generated flag is false are skipped, so only finished chunks add to
                // the counts.
                if (!chunk.generated) continue;
                for (BlockEntity be : chunk.getBlockEntities().values()) {
                    // merge with Integer::sum starts a new type at 1 and adds 1 for each further
                    // vein block entity of that type.
                    if (be instanceof VeinBlockEntity vein) veins.merge(vein.oreType(), 1, Integer::sum);
                }
            }
            System.out.println(level.dimension().location() + ": vein blocks by type " + veins);
        }
    }
}
