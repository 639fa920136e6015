/*
 * Feeds Jade tooltips for vein blocks and electric drills by pairing server-side data providers
 * with client-side tooltip and icon components. On the server, appendServerData copies values from
 * the block entity into the accessor's tag under fixed keys: the output item id and remaining
 * block count for a vein, and energy and capacity for a drill. On the client, appendTooltip reads
 * those keys back and builds translated lines. The vein icon is worked out on the client straight
 * from the block entity and VeinTypeConfig. Drill lookups also accept bounding blocks by following
 * them to their main drill entity.
 */
package com.telnovo.ftresource.integration;

import com.telnovo.ftresource.FTechResource;
import com.telnovo.ftresource.block.BoundingBlock;
import com.telnovo.ftresource.block.BoundingEntity;
import com.telnovo.ftresource.block.ElectricDrillBlock;
import com.telnovo.ftresource.block.ElectricDrillEntity;
import com.telnovo.ftresource.block.VeinBlock;
import com.telnovo.ftresource.block.VeinBlockEntity;
import com.telnovo.ftresource.config.VeinTypeConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.IElement;
import snownee.jade.api.ui.IElementHelper;

/**
 * Jade 信息显示插件。
 *
 * <h3>矿脉方块</h3>
 * <ul>
 *   <li>产出物品（含图标）</li>
 *   <li>剩余方块数</li>
 * </ul>
 *
 * <h3>电钻</h3>
 * <ul>
 *   <li>当前能量 / 最大能量</li>
 * </ul>
 */
@WailaPlugin
public class JadePlugin implements IWailaPlugin {

    @Override
    public void register(IWailaCommonRegistration registration) {
        // Server data providers are keyed by block entity class. The drill provider is also
        // registered for BoundingEntity so that hovering any part of a multi-block drill still
        // sends energy data.
        registration.registerBlockDataProvider(VeinProvider.INSTANCE, VeinBlockEntity.class);
        registration.registerBlockDataProvider(ElectricDrillProvider.INSTANCE, ElectricDrillEntity.class);
        registration.registerBlockDataProvider(ElectricDrillProvider.INSTANCE, BoundingEntity.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        // Client components are keyed by block class. The text they show exists only when the
        // matching server provider above has filled the tag.
        registration.registerBlockComponent(VeinProvider.INSTANCE, VeinBlock.class);
        // Replaces the hovered vein's icon with its output item.
        registration.registerBlockIcon(VeinIconProvider.INSTANCE, VeinBlock.class);
        registration.registerBlockComponent(ElectricDrillProvider.INSTANCE, ElectricDrillBlock.class);
        registration.registerBlockComponent(ElectricDrillProvider.INSTANCE, BoundingBlock.class);
    }

    // ─── 矿脉 Provider ───────────────────────────────────────

    private enum VeinProvider implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
        INSTANCE;

        /**
         * Keys shared between appendServerData and appendTooltip. Renaming one side without the
         * other silently stops the tooltip from showing.
         */
        private static final String ORE_TYPE = "FTOreType";
        private static final String OUTPUT_ITEM = "FTOutputItem";
        private static final String REMAINING = "FTRemainingBlocks";

        @Override
        public ResourceLocation getUid() {
            return FTechResource.id("vein");
        }

        @Override
        public void appendServerData(CompoundTag data, BlockAccessor accessor) {
            // Only vein entities write anything. For any other entity the tag stays untouched, and
            // appendTooltip detects that through the missing REMAINING key.
            if (accessor.getBlockEntity() instanceof VeinBlockEntity vein) {
                data.putString(ORE_TYPE, vein.oreType());
                data.putString(OUTPUT_ITEM, VeinTypeConfig.getOutputItemId(vein.oreType()));
                data.putInt(REMAINING, vein.remainingBlocks());
            }
        }

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            CompoundTag data = accessor.getServerData();
            // REMAINING works as the presence marker. Without it, either no server data has
            // arrived yet or the entity was not a vein, and no lines are shown.
            if (!data.contains(REMAINING)) return;

            String outputItemId = data.getString(OUTPUT_ITEM);
            var item = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(outputItemId));
            // An id with no registered item resolves to air, so the raw id string is shown instead
            // of a translated name. For example, "foo:bar" from a mod that is not installed
            // appears literally as "foo:bar".
            Component productName = (item == null || item == BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace("air")))
                    ? Component.literal(outputItemId)
                    : Component.translatable(item.getDescriptionId());

            // Two lines are added, the product name and the remaining block count, each passed as
            // an argument to its translation key.
            tooltip.add(Component.translatable("jade.ftresource.product", productName));
            tooltip.add(Component.translatable("jade.ftresource.remaining", data.getInt(REMAINING)));
        }
    }

    /**
     * Uses the same "vein" uid as VeinProvider and supplies only the icon, never text.
     */
    private enum VeinIconProvider implements IBlockComponentProvider {
        INSTANCE;

        @Override
        public ResourceLocation getUid() {
            return FTechResource.id("vein");
        }

        @Override
        public @Nullable IElement getIcon(BlockAccessor accessor, IPluginConfig config, IElement currentIcon) {
            // Unlike the tooltip, the icon reads the block entity on the client and looks up the
            // output id in the local VeinTypeConfig, so it does not wait for server data.
            if (accessor.getBlockEntity() instanceof VeinBlockEntity vein) {
                String outputItemId = VeinTypeConfig.getOutputItemId(vein.oreType());
                // A missing or empty id, or one that resolves to air, returns null rather than an
                // item element.
                if (outputItemId == null || outputItemId.isEmpty()) return null;
                var item = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(outputItemId));
                if (item == null || item == BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace("air"))) return null;
                return IElementHelper.get().item(new ItemStack(item));
            }
            return null;
        }

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            // 图标 Provider 不添加文本，由 VeinProvider 负责
        }
    }

    // ─── 电钻 Provider ───────────────────────────────────────

    private enum ElectricDrillProvider implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
        INSTANCE;

        private static final String ENERGY = "FTDrillEnergy";
        private static final String MAX_ENERGY = "FTDrillMaxEnergy";

        /**
         * A drill entity is returned directly. A bounding entity is followed through getMainPos to
         * the block entity at that position in the same level. The result is null when the level
         * or main position is missing, or when the block at the main position is no longer a
         * drill.
         */
        @Nullable
        private static ElectricDrillEntity resolveDrill(BlockAccessor accessor) {
            var be = accessor.getBlockEntity();
            if (be instanceof ElectricDrillEntity drill) return drill;
            if (be instanceof BoundingEntity bounding && be.getLevel() != null) {
                var mainPos = bounding.getMainPos();
                if (mainPos != null) {
                    var mainBe = be.getLevel().getBlockEntity(mainPos);
                    if (mainBe instanceof ElectricDrillEntity drill) return drill;
                }
            }
            return null;
        }

        @Override
        public ResourceLocation getUid() {
            // Uses a uid separate from the vein providers.
            return FTechResource.id("electric_drill_energy");
        }

        @Override
        public void appendServerData(CompoundTag data, BlockAccessor accessor) {
            var drill = resolveDrill(accessor);
            if (drill != null) {
                // Both values are always written together, so appendTooltip's check on ENERGY
                // alone guarantees MAX_ENERGY is present too.
                data.putInt(ENERGY, drill.getEnergy());
                data.putInt(MAX_ENERGY, drill.getMaxEnergy());
            }
        }

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            CompoundTag data = accessor.getServerData();
            if (!data.contains(ENERGY)) return;

            int energy = data.getInt(ENERGY);
            int maxEnergy = data.getInt(MAX_ENERGY);
            // For example, energy 2500 and capacity 10000 are passed as the two arguments of
            // "jade.ftresource.energy".
            tooltip.add(Component.translatable("jade.ftresource.energy", energy, maxEnergy));
        }
    }
}
