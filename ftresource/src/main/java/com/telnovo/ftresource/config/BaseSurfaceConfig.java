/*
 * Decides which block states may host a vein and which VeinBaseType a surface block maps to, from
 * a JSON file at config/ftresource/ftresource_base_surfaces.json or from built-in defaults when
 * that file is missing, empty or fails to parse. The file's text has its comments stripped, Gson
 * maps it onto RawConfig, and build turns that into an immutable ConfigData. ConfigData splits the
 * surface entries into a hash set of exact blocks and a list of tag predicates, so isValidSurface
 * tries a set lookup before scanning tags. Both public queries call ensureLoaded first, which
 * fills CACHED lazily; invalidateCache clears it so the next query reads the file again.
 */
package com.telnovo.ftresource.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.telnovo.ftresource.FTechResource;
import com.telnovo.ftresource.block.VeinBlock;
import com.telnovo.ftresource.client.model.VeinBaseType;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.FMLPaths;

/**
 * 底岩配置 - 定义哪些表面方块可以触发矿脉生成
 *
 * <p>按表面方块映射选择对应底岩类型。</p>
 *
 * <p>配置文件结构：</p>
 * <pre>{@code
 * {
 *   "surfaces": [
 *     "minecraft:grass_block",
 *     "#minecraft:dirt",
 *     "#minecraft:sand",
 *     "#minecraft:terracotta",
 *     "#minecraft:base_stone_overworld",
 *     "#minecraft:snow"
 *   ],
 *   "mappings": {
 *     "minecraft:grass_block": "GRASS",
 *     "minecraft:podzol": "PODZOL",
 *     "minecraft:mycelium": "MYCELIUM",
 *     "minecraft:coarse_dirt": "COARSE_DIRT",
 *     "minecraft:red_sand": "RED_SAND"
 *   }
 * }
 * }</pre>
 */
public final class BaseSurfaceConfig {

    /**
     * Shared Gson instance that loadConfig uses to map the cleaned JSON text onto RawConfig.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved under the "ftresource" subfolder of the config directory, not directly in the
     * config directory.
     */
    private static final String CONFIG_FILE_NAME = "ftresource_base_surfaces.json";

    /**
     * Current parsed configuration; null means it has not been loaded yet or was cleared by
     * invalidateCache.
     */
    private static final AtomicReference<ConfigData> CACHED = new AtomicReference<>(null);

    /**
     * Paired with CACHED: ensureLoaded reloads when this flag is false or CACHED holds null.
     */
    private static volatile boolean loaded = false;

    private BaseSurfaceConfig() {
    }

    // region 公共 API

    /** 检查给定的方块状态是否为有效的表面方块（可触发矿脉生成） */
    public static boolean isValidSurface(BlockState state) {
        // Vein blocks are rejected before the config is consulted, so no surfaces entry can make
        // an existing vein block count as a surface.
        if (state.getBlock() instanceof VeinBlock) {
            return false;
        }
        ensureLoaded();
        ConfigData data = CACHED.get();

        // 检查方块匹配
        if (data.blockSet.contains(state.getBlock())) {
            return true;
        }

        // 检查标签匹配
        for (TagPredicate tagPred : data.tagPredicates) {
            if (tagPred.matches(state)) {
                return true;
            }
        }

        return false;
    }

    /** 获取方块对应的底岩类型 */
    public static VeinBaseType getBaseType(BlockState state) {
        ensureLoaded();
        ConfigData data = CACHED.get();

        // Mapping keys are compared with the full namespaced id string, so a config key must read
        // "minecraft:podzol"; a bare "podzol" never matches.
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        VeinBaseType mapped = data.mappings.get(id.toString());
        if (mapped != null) {
            return mapped;
        }

        // Blocks without an entry in mappings fall back to VeinBaseType's own state-based choice.
        return VeinBaseType.fromState(state);
    }

    /** 清除缓存，下次访问时重新加载配置 */
    public static void invalidateCache() {
        // Either reset alone is enough to make the next ensureLoaded call reload from disk.
        CACHED.set(null);
        loaded = false;
    }

    // endregion

    // region 内部实现

    static void ensureLoaded() {
        if (!loaded || CACHED.get() == null) {
            CACHED.set(loadConfig());
            loaded = true;
        }
    }

    private static ConfigData loadConfig() {
        Path configPath = FMLPaths.CONFIGDIR.get()
                .resolve("ftresource").resolve(CONFIG_FILE_NAME);

        // A missing file yields the in-memory defaults; nothing is written to disk here.
        if (!Files.exists(configPath)) {
            return createDefaults();
        }

        try {
            // The bytes are decoded with the platform default charset.
            String raw = new String(Files.readAllBytes(configPath));
            // 去除行注释与块注释后再解析
            String cleaned = raw.replaceAll("//[^\n]*", "")
                                .replaceAll("/\\*[\\s\\S]*?\\*/", "");
            // Input left blank after stripping, such as a file holding only comments, makes Gson
            // return null, which also falls back to defaults.
            RawConfig parsed = GSON.fromJson(cleaned, RawConfig.class);
            if (parsed == null) return createDefaults();

            return build(parsed);
        } catch (IOException | JsonParseException e) {
            FTechResource.LOGGER.error("Failed to load base surface config, using defaults", e);
            return createDefaults();
        }
    }

    private static ConfigData build(RawConfig raw) {
        List<SurfacePredicate> surfaces = new ArrayList<>();
        // A missing or empty "surfaces" array leaves the list empty, so isValidSurface then
        // returns false for every block; defaults are not merged in.
        if (raw.surfaces != null) {
            for (String entry : raw.surfaces) {
                SurfacePredicate pred = SurfacePredicate.parse(entry);
                if (pred != null) {
                    surfaces.add(pred);
                }
            }
        }

        Map<String, VeinBaseType> mappings = new HashMap<>();
        if (raw.mappings != null) {
            for (Map.Entry<String, String> e : raw.mappings.entrySet()) {
                try {
                    // valueOf is case-sensitive: "GRASS" resolves, while "grass" is logged as
                    // unknown and that mapping entry is skipped.
                    VeinBaseType bt = VeinBaseType.valueOf(e.getValue());
                    mappings.put(e.getKey(), bt);
                } catch (IllegalArgumentException ex) {
                    FTechResource.LOGGER.warn("Unknown VeinBaseType '{}' in config", e.getValue());
                }
            }
        }

        // The two-argument ConfigData constructor derives the block set and tag list from the
        // surfaces list.
        return new ConfigData(
                Collections.unmodifiableList(surfaces),
                Collections.unmodifiableMap(mappings)
        );
    }

    /**
     * Built-in fallback: six overworld entries (grass block plus five tags) and six Nether blocks;
     * the mappings go beyond the class doc example with snow and Nether types.
     */
    private static ConfigData createDefaults() {
        List<SurfacePredicate> surfaces = new ArrayList<>();
        surfaces.add(SurfacePredicate.block(Blocks.GRASS_BLOCK));
        surfaces.add(SurfacePredicate.tag(BlockTags.DIRT));
        surfaces.add(SurfacePredicate.tag(BlockTags.SAND));
        surfaces.add(SurfacePredicate.tag(BlockTags.TERRACOTTA));
        surfaces.add(SurfacePredicate.tag(BlockTags.BASE_STONE_OVERWORLD));
        surfaces.add(SurfacePredicate.tag(BlockTags.SNOW));
        // 下界表面
        surfaces.add(SurfacePredicate.block(Blocks.NETHERRACK));
        surfaces.add(SurfacePredicate.block(Blocks.SOUL_SAND));
        surfaces.add(SurfacePredicate.block(Blocks.SOUL_SOIL));
        surfaces.add(SurfacePredicate.block(Blocks.CRIMSON_NYLIUM));
        surfaces.add(SurfacePredicate.block(Blocks.WARPED_NYLIUM));
        surfaces.add(SurfacePredicate.block(Blocks.BASALT));

        Map<String, VeinBaseType> mappings = new HashMap<>();
        // 地表
        mappings.put("minecraft:grass_block", VeinBaseType.GRASS);
        mappings.put("minecraft:podzol", VeinBaseType.PODZOL);
        mappings.put("minecraft:mycelium", VeinBaseType.MYCELIUM);
        mappings.put("minecraft:coarse_dirt", VeinBaseType.COARSE_DIRT);
        mappings.put("minecraft:red_sand", VeinBaseType.RED_SAND);
        mappings.put("minecraft:snow_block", VeinBaseType.SNOW);
        // Both the full snow block and the snow layer map to SNOW.
        mappings.put("minecraft:snow", VeinBaseType.SNOW);
        // 下界
        mappings.put("minecraft:netherrack", VeinBaseType.NETHERRACK);
        mappings.put("minecraft:crimson_nylium", VeinBaseType.CRIMSON_NYLIUM);
        mappings.put("minecraft:warped_nylium", VeinBaseType.WARPED_NYLIUM);
        mappings.put("minecraft:soul_sand", VeinBaseType.SOUL_SAND);
        mappings.put("minecraft:soul_soil", VeinBaseType.SOUL_SOIL);
        mappings.put("minecraft:basalt", VeinBaseType.BASALT);

        return new ConfigData(
                Collections.unmodifiableList(surfaces),
                Collections.unmodifiableMap(mappings)
        );
    }

    // endregion

    // region 数据类

    record ConfigData(
            List<SurfacePredicate> surfaceBlocks,
            Map<String, VeinBaseType> mappings,
            Set<Block> blockSet,
            List<TagPredicate> tagPredicates
    ) {
        /**
         * Keeps the ordered surface list and also splits it once, so lookups never re-scan the
         * mixed list by type.
         */
        ConfigData(List<SurfacePredicate> surfaceBlocks, Map<String, VeinBaseType> mappings) {
            this(surfaceBlocks, mappings, splitBlockSet(surfaceBlocks), splitTagPredicates(surfaceBlocks));
        }

        /**
         * A set, so a block listed twice is stored once.
         */
        private static Set<Block> splitBlockSet(List<SurfacePredicate> predicates) {
            Set<Block> set = new HashSet<>();
            for (SurfacePredicate p : predicates) {
                if (p instanceof BlockPredicate bp) {
                    set.add(bp.block());
                }
            }
            return Collections.unmodifiableSet(set);
        }

        /**
         * Keeps config order, which is the order isValidSurface tests tags in.
         */
        private static List<TagPredicate> splitTagPredicates(List<SurfacePredicate> predicates) {
            List<TagPredicate> list = new ArrayList<>();
            for (SurfacePredicate p : predicates) {
                if (p instanceof TagPredicate tp) {
                    list.add(tp);
                }
            }
            return Collections.unmodifiableList(list);
        }
    }

    /**
     * Gson fills these fields by the JSON keys "surfaces" and "mappings"; a key absent from the
     * file leaves its field null.
     */
    private static class RawConfig {
        List<String> surfaces;
        Map<String, String> mappings;
    }

    // region SurfacePredicate

    public sealed interface SurfacePredicate permits BlockPredicate, TagPredicate {
        boolean matches(BlockState state);

        /**
         * Returns null for null or blank input so callers can skip it; an entry starting with "#"
         * becomes a tag predicate and anything else is looked up as a block id.
         */
        static SurfacePredicate parse(String entry) {
            if (entry == null || entry.isBlank()) return null;
            entry = entry.trim();

            if (entry.startsWith("#")) {
                // Tag entries are not checked against the registry here; only block ids are
                // validated.
                TagKey<Block> tag = BlockTags.create(ResourceLocation.tryParse(entry.substring(1)));
                return new TagPredicate(tag);
            }

            Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.tryParse(entry));
            // The block registry resolves unknown ids to air, so an unknown id is logged and
            // dropped, and "minecraft:air" itself cannot be listed either.
            if (block == Blocks.AIR) {
                FTechResource.LOGGER.warn("Unknown block '{}' in base surface config", entry);
                return null;
            }
            return new BlockPredicate(block);
        }

        /**
         * Unlike parse, these factories do no validation; createDefaults uses them with fixed
         * vanilla blocks and tags.
         */
        static SurfacePredicate block(Block block) {
            return new BlockPredicate(block);
        }

        static SurfacePredicate tag(TagKey<Block> tag) {
            return new TagPredicate(tag);
        }
    }

    private record BlockPredicate(Block block) implements SurfacePredicate {
        @Override
        public boolean matches(BlockState state) {
            // Matches by block identity, so every state of the block matches.
            return state.is(block);
        }
    }

    private record TagPredicate(TagKey<Block> tag) implements SurfacePredicate {
        @Override
        public boolean matches(BlockState state) {
            // Matches any state whose block belongs to the tag.
            return state.is(tag);
        }
    }

    // endregion

    // endregion
}
