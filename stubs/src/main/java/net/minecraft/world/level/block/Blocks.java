// Stand-in for Minecraft 1.21.1's Blocks: only the vanilla blocks the mod names or its jobs need, with their tags.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air()));
    /**
     * The one-argument strength here also sets explosion resistance, so stone resists 1.5 rather
     * than Minecraft's 6.
     */
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5f)));
    public static final Block DEEPSLATE = register("deepslate", new Block(Properties.of().strength(3f)));
    /**
     * Strength -1 also sets resistance -1, so Explosion here destroys bedrock, which resists
     * 3,600,000 in Minecraft.
     */
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().strength(-1f)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().strength(0.6f).sound(SoundType.GRASS)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5f)));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Properties.of().strength(0.5f)));
    public static final Block PODZOL = register("podzol", new Block(Properties.of().strength(0.5f)));
    public static final Block MYCELIUM = register("mycelium", new Block(Properties.of().strength(0.6f)));
    public static final Block SAND = register("sand", new Block(Properties.of().strength(0.5f).sound(SoundType.SAND)));
    public static final Block RED_SAND = register("red_sand", new Block(Properties.of().strength(0.5f).sound(SoundType.SAND)));
    public static final Block TERRACOTTA = register("terracotta", new Block(Properties.of().strength(1.25f)));
    public static final Block SNOW_BLOCK = register("snow_block", new Block(Properties.of().strength(0.2f)));
    public static final Block SNOW = register("snow", new Block(Properties.of().strength(0.1f).replaceable()));
    public static final Block NETHERRACK = register("netherrack", new Block(Properties.of().strength(0.4f)));
    public static final Block CRIMSON_NYLIUM = register("crimson_nylium", new Block(Properties.of().strength(0.4f)));
    public static final Block WARPED_NYLIUM = register("warped_nylium", new Block(Properties.of().strength(0.4f)));
    public static final Block SOUL_SAND = register("soul_sand", new Block(Properties.of().strength(0.5f)));
    public static final Block SOUL_SOIL = register("soul_soil", new Block(Properties.of().strength(0.5f)));
    public static final Block BASALT = register("basalt", new Block(Properties.of().strength(1.25f)));
    public static final Block SMOOTH_BASALT = register("smooth_basalt", new Block(Properties.of().strength(1.25f)));
    public static final Block WATER = register("water", new Block(Properties.of().strength(100f).replaceable()));
    public static final Block LAVA = register("lava", new Block(Properties.of().strength(100f).replaceable()));
    public static final Block COAL_ORE = register("coal_ore", new Block(Properties.of().strength(3f)));
    public static final Block IRON_ORE = register("iron_ore", new Block(Properties.of().strength(3f)));
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", new Block(Properties.of().strength(4.5f)));
    public static final Block NETHER_QUARTZ_ORE = register("nether_quartz_ore", new Block(Properties.of().strength(3f)));
    public static final Block SHORT_GRASS = register("short_grass", new BushBlock(Properties.of().replaceable().sound(SoundType.GRASS)));
    public static final Block TALL_GRASS = register("tall_grass", new BushBlock(Properties.of().replaceable().sound(SoundType.GRASS)) {
        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(BlockStateProperties.DOUBLE_BLOCK_HALF);
        }
    });
    public static final Block DANDELION = register("dandelion", new BushBlock(Properties.of().sound(SoundType.GRASS)));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().strength(2.5f)));

    static {
        // Tags are bound in code to the blocks defined here only. In Minecraft they load from data
        // packs and hold more blocks, such as granite in base_stone_overworld.
        var tags = BuiltInRegistries.BLOCK;
        tags.bindTag(BlockTags.DIRT, DIRT, GRASS_BLOCK, PODZOL, COARSE_DIRT, MYCELIUM);
        tags.bindTag(BlockTags.SAND, SAND, RED_SAND);
        tags.bindTag(BlockTags.TERRACOTTA, TERRACOTTA);
        tags.bindTag(BlockTags.BASE_STONE_OVERWORLD, STONE, DEEPSLATE);
        tags.bindTag(BlockTags.BASE_STONE_NETHER, NETHERRACK, BASALT);
        tags.bindTag(BlockTags.SNOW, SNOW, SNOW_BLOCK);
        tags.bindTag(BlockTags.FLOWERS, DANDELION);
    }

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
    }
}
