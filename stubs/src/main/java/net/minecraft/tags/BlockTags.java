// Stand-in for Minecraft 1.21.1's BlockTags: the block tags the mod reads (members are bound by the host's vanilla content).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> DIRT = vanilla("dirt");
    public static final TagKey<Block> SAND = vanilla("sand");
    public static final TagKey<Block> TERRACOTTA = vanilla("terracotta");
    public static final TagKey<Block> BASE_STONE_OVERWORLD = vanilla("base_stone_overworld");
    public static final TagKey<Block> BASE_STONE_NETHER = vanilla("base_stone_nether");
    public static final TagKey<Block> SNOW = vanilla("snow");
    public static final TagKey<Block> FLOWERS = vanilla("flowers");

    public static TagKey<Block> create(ResourceLocation id) {
        return TagKey.create(Registries.BLOCK, id);
    }

    private static TagKey<Block> vanilla(String name) {
        return create(ResourceLocation.withDefaultNamespace(name));
    }
}
