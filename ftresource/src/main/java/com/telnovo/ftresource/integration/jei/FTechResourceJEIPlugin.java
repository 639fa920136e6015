/*
 * Registers JEI information pages. The burner drill, electric drill and vein block items each get
 * a fixed three-line translated text. Then every vein type from VeinTypeConfig gets a page
 * attached to that type's output item. Each vein-type page has a header, a dimension line and a
 * biome line. Both helper formatters map a few vanilla ids to translated names, keep all other ids
 * verbatim, and join them with the "、" separator. The vein types are read at the moment
 * registerRecipes runs.
 */
package com.telnovo.ftresource.integration.jei;

import com.telnovo.ftresource.config.CompiledVeinType;
import com.telnovo.ftresource.config.VeinTypeConfig;
import com.telnovo.ftresource.registry.FBlocks;
import com.telnovo.ftresource.registry.FItems;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * JEI 信息显示插件。
 *
 * <h3>机器</h3>
 * <ul>
 *   <li>物品说明</li>
 * </ul>
 *
 * <h3>矿脉方块</h3>
 * <ul>
 *   <li>物品说明</li>
 * </ul>
 *
 * <h3>矿脉类型产物</h3>
 * <ul>
 *   <li>产物物品说明：生成维度、生物群系</li>
 * </ul>
 */
@JeiPlugin
public class FTechResourceJEIPlugin implements IModPlugin {

    @Override
    public ResourceLocation getPluginUid() {
        // Fixed plugin id under the "ftresource" namespace.
        return ResourceLocation.fromNamespaceAndPath("ftresource", "jei_plugin");
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // ── 机器物品说明 ──
        registration.addIngredientInfo(
                new ItemStack(FItems.BURNER_DRILL.get()),
                VanillaTypes.ITEM_STACK,
                Component.translatable("info.ftresource.burner_miningdrill.line1"),
                Component.translatable("info.ftresource.burner_miningdrill.line2"),
                Component.translatable("info.ftresource.burner_miningdrill.line3")
        );
        registration.addIngredientInfo(
                new ItemStack(FItems.ELECTRIC_DRILL.get()),
                VanillaTypes.ITEM_STACK,
                Component.translatable("info.ftresource.electric_miningdrill.line1"),
                Component.translatable("info.ftresource.electric_miningdrill.line2"),
                Component.translatable("info.ftresource.electric_miningdrill.line3")
        );

        // ── 矿脉方块物品说明 ──
        registration.addIngredientInfo(
                new ItemStack(FBlocks.VEIN.get()),
                VanillaTypes.ITEM_STACK,
                Component.translatable("info.ftresource.vein.line1"),
                Component.translatable("info.ftresource.vein.line2"),
                Component.translatable("info.ftresource.vein.line3")
        );

        // ── 矿脉类型产物说明 ──
        for (CompiledVeinType veinType : VeinTypeConfig.getAllTypes()) {
            // Each type adds its own page. If two types share an output item, that item receives
            // two separate info entries.
            addVeinTypeInfo(registration, veinType);
        }
    }

    /**
     * 为单个矿脉类型添加 JEI 产物说明。
     */
    private static void addVeinTypeInfo(IRecipeRegistration registration, CompiledVeinType veinType) {
        // The output id is parsed as a resource location. An id that matches no item resolves to
        // air, and the type is skipped without any message.
        String outputId = veinType.outputItem;
        Item product = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(outputId));
        if (product == null || product == Items.AIR) return;

        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("info.ftresource.vein_type.header"));

        // 维度信息
        String dimStr = formatDimensionInfo(veinType);
        lines.add(Component.translatable("info.ftresource.vein_type.dimension", dimStr));

        // 生物群系信息
        String biomeStr = formatBiomeInfo(veinType);
        if (!biomeStr.isEmpty()) {
            lines.add(Component.translatable("info.ftresource.vein_type.biome", biomeStr));
        }

        // The collected lines become the varargs array expected by addIngredientInfo.
        registration.addIngredientInfo(
                new ItemStack(product),
                VanillaTypes.ITEM_STACK,
                lines.toArray(new Component[0])
        );
    }

    /**
     * 格式化维度信息为可读字符串。
     */
    private static String formatDimensionInfo(CompiledVeinType veinType) {
        // The three vanilla dimension ids become translated names, and any other id is kept as
        // written. For example, ["minecraft:overworld", "foo:mine"] becomes the translated
        // overworld name, then "、", then "foo:mine".
        List<String> parts = new ArrayList<>();
        for (String dim : veinType.allowedDimensions) {
            if (dim.equals("minecraft:overworld")) {
                parts.add(Component.translatable("info.ftresource.vein_type.overworld").getString());
            } else if (dim.equals("minecraft:the_nether")) {
                parts.add(Component.translatable("info.ftresource.vein_type.nether").getString());
            } else if (dim.equals("minecraft:the_end")) {
                parts.add(Component.translatable("info.ftresource.vein_type.the_end").getString());
            } else {
                parts.add(dim);
            }
        }
        // An empty dimension list produces the translated "all" text instead of an empty string.
        if (parts.isEmpty()) {
            return Component.translatable("info.ftresource.vein_type.all").getString();
        }
        return String.join("、", parts);
    }

    /**
     * 格式化生物群系信息为可读字符串。
     */
    private static String formatBiomeInfo(CompiledVeinType veinType) {
        List<String> parts = new ArrayList<>();
        // Biome entries are matched against literal ids. Empty entries are dropped, so a list
        // holding only blank strings falls through to the "all" text.
        for (String biome : veinType.rawBiomes) {
            if (biome.equals("minecraft:overworld")) {
                parts.add(Component.translatable("info.ftresource.vein_type.overworld").getString());
            } else if (biome.equals("minecraft:nether")) {
                parts.add(Component.translatable("info.ftresource.vein_type.nether").getString());
            } else if (biome.equals("minecraft:the_end")) {
                parts.add(Component.translatable("info.ftresource.vein_type.the_end").getString());
            } else if (!biome.isEmpty()) {
                parts.add(biome);
            }
        }
        if (parts.isEmpty()) {
            return Component.translatable("info.ftresource.vein_type.all").getString();
        }
        return String.join("、", parts);
    }
}
