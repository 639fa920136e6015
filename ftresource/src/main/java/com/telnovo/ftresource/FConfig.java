/*
 * Declares the mod's common configuration as a NeoForge spec. A static initializer opens one named
 * section at a time, defines typed, range-checked values inside it, closes the section, and
 * finally builds SPEC from the finished builder. The rest of the mod reads the public value
 * handles at run time; for example, the vein break handler reads DROP_QUANTITY. SPEC is the object
 * the entry class registers as the COMMON config.
 */
package com.telnovo.ftresource;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * 全局配置（矿脉生成、手动挖掘掉落、禁用原矿与采矿机参数）。
 */
public final class FConfig {
    /**
     * Used only inside the static block below, and only until build() is called at its end.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue GENERATION_ENABLED;
    public static final ModConfigSpec.DoubleValue VEIN_CHANCE;

    public static final ModConfigSpec.IntValue DROP_QUANTITY;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DISABLED_ORES;

    public static final ModConfigSpec.DoubleValue BURNER_FUEL_MULTIPLIER;
    public static final ModConfigSpec.IntValue BURNER_MINING_TICKS;

    public static final ModConfigSpec.IntValue ELECTRIC_MAX_ENERGY;
    public static final ModConfigSpec.IntValue ELECTRIC_ENERGY_PER_VEIN;
    public static final ModConfigSpec.IntValue ELECTRIC_MINING_TICKS;

    static {
        // Each push must be matched by a pop before the next section opens; if they are
        // unbalanced, later keys nest under the wrong section path.
        BUILDER.push("worldgen");
        GENERATION_ENABLED = BUILDER
                .comment("Whether to generate ore veins.")
                .comment("是否生成矿脉")
                .define("GenerateVeins", true);
        BUILDER.pop();

        BUILDER.push("vein_chance");
        // The spec limits this to the range 0.0 to 1.0, and the default 0.35 is read as a
        // probability.
        VEIN_CHANCE = BUILDER
                .comment("Probability of vein generation.")
                .comment("矿脉生成概率。")
                .defineInRange("VeinChance", 0.35, 0.0, 1.0);
        BUILDER.pop();

        BUILDER.push("drop_quantity");
        // Limited to 1..64, so a pickaxe swing on a vein drops at least one item and never more
        // than 64.
        DROP_QUANTITY = BUILDER
                .comment("The quantity of items dropped when players manually mine ore veins.")
                .comment("玩家手动挖掘矿脉时的掉落数量。")
                .defineInRange("DropQuantity", 1, 1, 64);
        BUILDER.pop();

        BUILDER.push("disabled");
        // An empty list is accepted, and each element is only checked to be a String, so malformed
        // block IDs are not rejected here.
        DISABLED_ORES = BUILDER
                .comment(
                        "List of raw ores prohibited from generation.",
                        "When a chunk loads, any blocks matching these IDs will be replaced",
                        "with the natural stone type of that dimension/layer (stone, deepslate, or netherrack).",
                        "Compatible with any mod's ores — just add their block resource locations.",
                        "Examples:",
                        "  - minecraft:iron_ore",
                        "  - mymod:my_ore",
                        "Leave the list empty to keep all vanilla and modded ore generation intact."
                )
                .comment(
                        "禁止生成的原矿列表。",
                        "当一个区块加载时，所有与这些ID匹配的方块都将被替换为。",
                        "具有该维度/层级的天然石材类型（石头、深板岩或下界岩）。",
                        "兼容任何模组的原矿，只需添加其原矿ID即可。",
                        "示例：",
                        "  - minecraft:iron_ore",
                        "  - mymod:my_ore",
                        "如果列表为空，则保持所有原矿生成。"
                )
                .defineListAllowEmpty("DisabledOres", List.of(), o -> o instanceof String);
        BUILDER.pop();

        BUILDER.push("burner_mining_drill");
        // FuelMultiplier and MiningTicks share the burner_mining_drill section, so their stored
        // paths are burner_mining_drill.FuelMultiplier and burner_mining_drill.MiningTicks.
        BURNER_FUEL_MULTIPLIER = BUILDER
                .comment(
                        "Multiplier for all vanilla fuel burn times (supports 2 decimal places).",
                        "e.g., 1.0 = vanilla burn time, 2.0 = twice as long, 0.5 = half as long."
                )
                .comment(
                        "燃料燃烧时间倍率（支持两位小数）。",
                        "例如：1.0 = 原版燃烧时间，2.0 = 两倍，0.5 = 一半。"
                )
                .defineInRange("FuelMultiplier", 1.0, 0.01, 100.0);

        BURNER_MINING_TICKS = BUILDER
                .comment("The time required for one mining cycle (unit: tick).")
                .comment("1个采矿周期需要的时间(单位: tick)。")
                .defineInRange("MiningTicks", 60, 1, Integer.MAX_VALUE);
        BUILDER.pop();

        BUILDER.push("electric_mining_drill");
        ELECTRIC_MAX_ENERGY = BUILDER
                .comment("The energy storage upper limit of the electric mining machine (unit: FE).")
                .comment("电力采矿机的储能上限(单位: FE)。")
                .defineInRange("MaxEnergy", 50000, 1, Integer.MAX_VALUE);

        ELECTRIC_ENERGY_PER_VEIN = BUILDER
                .comment("The energy consumed by each electric mining machine per vein per tick (unit: FE).")
                .comment("电力采矿机每个矿脉每刻消耗的能量(单位: FE)。")
                .defineInRange("EnergyPerVein", 50, 1, Integer.MAX_VALUE);

        // This uses the same key name as the burner's MiningTicks and stays distinct only because
        // it sits in the electric_mining_drill section; it defaults to 40 ticks against the
        // burner's 60.
        ELECTRIC_MINING_TICKS = BUILDER
                .comment("The time required for one mining cycle (unit: tick).")
                .comment("1个采矿周期需要的时间(单位: tick)。")
                .defineInRange("MiningTicks", 40, 1, Integer.MAX_VALUE);
        BUILDER.pop();

        // SPEC is declared after this block but can be assigned here because it is a static final
        // field set in the initializer; it must be built last, after every value is defined.
        SPEC = BUILDER.build();
    }

    public static final ModConfigSpec SPEC;

    private FConfig() {
    }
}
