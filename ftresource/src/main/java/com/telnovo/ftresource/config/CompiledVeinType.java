/*
 * Turns one VeinDefinition into a form ready for repeated placement checks: dimensions become an
 * immutable set, each biome string becomes a Predicate, each surface string becomes a
 * BaseSurfaceConfig.SurfacePredicate, and surface_mode is reduced to two flags. matchesDimension,
 * matchesBiome and matchesSurface then only run set lookups and predicates. An empty condition
 * list means no restriction, except that matchesSurface uses rawSurfaces to tell "no surfaces
 * configured" from "surfaces configured but none parsed". matchesSurface also requires
 * BaseSurfaceConfig.isValidSurface first, so the global surface config gates every vein's own
 * list.
 */
package com.telnovo.ftresource.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 预编译的矿脉配置 - 将 VeinDefinition 转换为快速查询的形式
 * <p>
 * 预先处理数据，避免运行时重复解析
 */
public final class CompiledVeinType {

    public final String id;
    public final String outputItem;
    public final int weight;
    public final int maxBlocks;
    public final int maxPerBlock;
    public final int color;
    /**
     * These three arrive already defaulted by VeinDefinition's accessors (0.08, 1.5 and 0.3 when
     * unset).
     */
    public final double noiseFreq;
    public final double noiseGamma;
    public final double shapeThreshold;

    /** 预解析的维度集合 - 快速维度匹配 */
    public final Set<String> allowedDimensions;

    /**
     * 预编译的生物群系条件列表
     * <p>
     * 支持三种类型：
     * <ul>
     *   <li>组标签（仅具体标签如 is_overworld）</li>
     *   <li>通配符（命名空间:*）</li>
     *   <li>注册ID</li>
     * </ul>
     */
    public final List<Predicate<Holder<Biome>>> biomePredicates;

    /**
     * 预编译的表面条件列表
     * <p>使用 BaseSurfaceConfig.SurfacePredicate，
     * 支持 minecraft:block_id 和 #minecraft:tag_name 格式
     * </p>
     */
    public final List<BaseSurfaceConfig.SurfacePredicate> surfacePredicates;

    /** 原始的 surface_mode 值 */
    public final String surfaceMode;
    /** 预解析：表面模式是否为特殊值 "nether" */
    public final boolean isSurfaceModeNether;
    /** 预解析：表面模式是 "auto" 还是 null */
    public final boolean isSurfaceModeAuto;

    /** 原始 biomes 列表 */
    public final List<String> rawBiomes;

    /** 原始 surfaces 列表 */
    public final List<String> rawSurfaces;

    /**
     * Private, so instances come only from compile.
     */
    private CompiledVeinType(String id, String outputItem, int weight,
                             int maxBlocks, int maxPerBlock, int color,
                             double noiseFreq, double noiseGamma, double shapeThreshold,
                             Set<String> allowedDimensions,
                             List<Predicate<Holder<Biome>>> biomePredicates,
                             List<BaseSurfaceConfig.SurfacePredicate> surfacePredicates,
                             String surfaceMode, boolean isSurfaceModeNether,
                             boolean isSurfaceModeAuto,
                             List<String> rawBiomes,
                             List<String> rawSurfaces) {
        this.id = id;
        this.outputItem = outputItem;
        this.weight = weight;
        this.maxBlocks = maxBlocks;
        this.maxPerBlock = maxPerBlock;
        this.color = color;
        this.noiseFreq = noiseFreq;
        this.noiseGamma = noiseGamma;
        this.shapeThreshold = shapeThreshold;
        this.allowedDimensions = allowedDimensions;
        this.biomePredicates = biomePredicates;
        this.surfacePredicates = surfacePredicates;
        this.surfaceMode = surfaceMode;
        this.isSurfaceModeNether = isSurfaceModeNether;
        this.isSurfaceModeAuto = isSurfaceModeAuto;
        this.rawBiomes = rawBiomes;
        this.rawSurfaces = rawSurfaces;
    }

    /** 从原始 VeinDefinition 编译 */
    public static CompiledVeinType compile(VeinDefinition raw) {
        // The VeinDefinition list accessors return empty lists instead of null, so the raw lists
        // passed through here are non-null.
        Set<String> dimSet = compileDimensionSet(raw.dimensions());
        List<Predicate<Holder<Biome>>> biomePreds = compileBiomePredicates(raw.biomes());
        List<BaseSurfaceConfig.SurfacePredicate> surfPreds = compileSurfacePredicates(raw.surfaces());
        String mode = raw.surfaceMode();
        // Exact, case-sensitive comparison: "Nether" leaves this false.
        boolean isSurfaceModeNether = "nether".equals(mode);
        // A null mode counts as auto; any other string, such as "Auto", makes both flags false.
        boolean isSurfaceModeAuto = mode == null || "auto".equals(mode);

        return new CompiledVeinType(
            raw.id(), raw.outputItem(), raw.weight(),
            raw.maxBlocks(), raw.maxPerBlock(), raw.color(),
            raw.noiseFreq(), raw.noiseGamma(), raw.shapeThreshold(),
            dimSet, biomePreds, surfPreds,
            raw.surfaceMode(), isSurfaceModeNether, isSurfaceModeAuto,
            raw.biomes(), raw.surfaces()
        );
    }

    /**
     * 检查给定维度ID是否匹配此矿脉的维度条件
     * <p>若无维度限制，直接返回true；否则用Set.contains单次查找
     */
    public boolean matchesDimension(String dimensionId) {
        // 空集 = 无维度限制 = 全通
        return allowedDimensions.isEmpty() || allowedDimensions.contains(dimensionId);
    }

    /**
     * 检查给定生物群系是否匹配此矿脉的生物群系条件
     * <p>OR 逻辑：只要满足任一条件即匹配，空列表表示无限制</p>
     * <p>支持的条件类型：</p>
     * <ul>
     *   <li>组标签 - 维度级</li>
     *   <li>通配符 - 命名空间级</li>
     *   <li>注册ID - 单一生物群系，精确匹配</li>
     * </ul>
     */
    public boolean matchesBiome(Holder<Biome> biome) {
        // 空列表 = 无限制 = 全通
        if (biomePredicates.isEmpty()) {
            // An empty biome list places no restriction on biome.
            return true;
        }

        // OR 逻辑：只要有一个条件匹配立即返回
        for (Predicate<Holder<Biome>> pred : biomePredicates) {
            if (pred.test(biome)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 检查给定底岩是否匹配此矿脉的表面条件
     * <p>OR 逻辑：只要满足任一条件即匹配，空列表表示无限制</p>
     * <p>支持的条件类型：</p>
     * <ul>
     *   <li>具体方块 - 精确单个方块</li>
     *   <li>方块标签 - 如 #minecraft:dirt</li>
     * </ul>
     */
    public boolean matchesSurface(BlockState state) {
        // The global surface config is checked before this vein's own list, so a block outside it
        // fails for every vein, and vein blocks always fail.
        if (!BaseSurfaceConfig.isValidSurface(state)) return false;
        // 未配置 = 无限制 = 全通；配置了但无一可解析 = 永不匹配
        if (surfacePredicates.isEmpty()) {
            // Example: surfaces ["minecraft:not_a_block"] parses to nothing while rawSurfaces is
            // non-empty, so this returns false and the vein never matches instead of matching
            // everywhere.
            return rawSurfaces == null || rawSurfaces.isEmpty();
        }

        // OR 逻辑：只要有一个条件匹配立即返回
        for (BaseSurfaceConfig.SurfacePredicate pred : surfacePredicates) {
            if (pred.matches(state)) {
                return true;
            }
        }

        return false;
    }

    // region 编译工具方法

    /**
     * 编译维度列表为 Set 集合
     * <p>空列表/null → 空 Set（无限制）；非空 → 复制到不可变 Set
     */
    private static Set<String> compileDimensionSet(List<String> dims) {
        if (dims == null || dims.isEmpty()) {
            return Set.of();  // 无限制
        }
        // Set.copyOf yields an immutable set, collapses duplicates and throws NullPointerException
        // on a null element.
        return Set.copyOf(dims);
    }

    /**
     * 编译生物群系条件列表
     * <p>每个条件预先转化为 Predicate 函数
     * <br>支持的条件类型：
     * <ul>
     *   <li>"minecraft:overworld", "minecraft:nether", "minecraft:the_end" → 维度标签</li>
     *   <li>"namespace:*" → 匹配所有该命名空间的生物群系</li>
     *   <li>普通生物群系ID → 精确匹配</li>
     * </ul>
     */
    private static List<Predicate<Holder<Biome>>> compileBiomePredicates(List<String> biomes) {
        if (biomes == null || biomes.isEmpty()) {
            return List.of();  // 无限制
        }

        // Order follows the config, which is the order matchesBiome tries them in.
        List<Predicate<Holder<Biome>>> preds = new ArrayList<>(biomes.size());
        for (String entry : biomes) {
            preds.add(compileBiomeEntry(entry));
        }
        return preds;
    }

    /**
     * 编译单个生物群系条件为 Predicate 函数
     * <p>判定逻辑：</p>
     * <ol>
     *   <li>组标签 → is(TagKey)</li>
     *   <li>通配符 "namespace:*" → 检查生物群系 ID 命名空间</li>
     *   <li>兜底 → unwrapKey().location().equals(rl)</li>
     * </ol>
     */
    private static Predicate<Holder<Biome>> compileBiomeEntry(String entry) {
        // 组标签：转化为 TagKey 后用 is() 判定
        if (entry.equals("minecraft:overworld")) {
            // These three dimension names are checked through the vanilla biome tags is_overworld,
            // is_nether and is_end, not by biome id.
            return biome -> biome.is(TagKey.create(Registries.BIOME,
                ResourceLocation.withDefaultNamespace("is_overworld")));
        }
        if (entry.equals("minecraft:nether")) {
            return biome -> biome.is(TagKey.create(Registries.BIOME,
                ResourceLocation.withDefaultNamespace("is_nether")));
        }
        if (entry.equals("minecraft:the_end")) {
            return biome -> biome.is(TagKey.create(Registries.BIOME,
                ResourceLocation.withDefaultNamespace("is_end")));
        }

        // 解析为 ResourceLocation
        ResourceLocation rl = ResourceLocation.tryParse(entry.endsWith(":*") ? entry.substring(0, entry.length() - 1) : entry);
        if (rl == null) {
            // An entry that does not parse as a resource location produces a predicate that never
            // matches.
            return biome -> false;  // 非法条件，永不匹配
        }

        // 通配符：检查命名空间
        String wildcardNs = rl.getNamespace() + ":*";
        // Only an entry of the form "namespace:*" equals this rebuilt string; "plains" parses to
        // minecraft:plains, differs from "minecraft:*" and falls through to the exact match.
        if (entry.equals(wildcardNs)) {
            // A holder without a registry key yields false.
            return biome -> biome.unwrapKey()
                .map(key -> key.location().getNamespace().equals(rl.getNamespace()))
                .orElse(false);
        }

        // 精确匹配：对比 ResourceLocation
        return biome -> biome.unwrapKey()
            .map(key -> key.location().equals(rl))
            .orElse(false);
    }

    /**
     * 编译表面条件列表
     * <p>使用 SurfacePredicate.parse() 在编译期解析，无法解析的条目被跳过</p>
     */
    private static List<BaseSurfaceConfig.SurfacePredicate> compileSurfacePredicates(List<String> surfaces) {
        if (surfaces == null || surfaces.isEmpty()) {
            return List.of();  // 无限制
        }

        List<BaseSurfaceConfig.SurfacePredicate> preds = new ArrayList<>(surfaces.size());
        for (String entry : surfaces) {
            // Unparseable entries are skipped; if all are skipped, matchesSurface tells the case
            // apart through rawSurfaces.
            BaseSurfaceConfig.SurfacePredicate parsed = BaseSurfaceConfig.SurfacePredicate.parse(entry);
            if (parsed != null) {
                preds.add(parsed);
            }
        }
        return preds;
    }

    // endregion
}
