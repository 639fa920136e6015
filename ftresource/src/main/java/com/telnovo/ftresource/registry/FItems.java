/*
 * Registers the block items for the vein and both drills. The drill items add tooltips built from
 * translations and config values. They also refuse placement unless the whole multiblock footprint
 * is replaceable and the drill block's vein check passes. The two drill items repeat the same
 * logic and differ only in the block class that supplies offsets, the translation keys and the
 * config values shown. FConfig values are read each time a tooltip is built.
 */
package com.telnovo.ftresource.registry;

import com.telnovo.ftresource.FConfig;
import com.telnovo.ftresource.block.BurnerDrillBlock;
import com.telnovo.ftresource.block.ElectricDrillBlock;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * 物品的延迟注册入口。
 */
public final class FItems {

    public static final DeferredRegister.Items ITEMS =
        DeferredRegister.createItems("ftresource");

    /**
     * The vein item keeps BlockItem's default tooltip and placement behaviour.
     */
    public static final DeferredItem<BlockItem> VEIN =
        ITEMS.register("vein", () -> new BlockItem(FBlocks.VEIN.get(), new Item.Properties()));

    public static final DeferredItem<BlockItem> BURNER_DRILL =
        ITEMS.register("burner_miningdrill", () -> new BlockItem(FBlocks.BURNER_DRILL.get(), new Item.Properties()) {
            @Override
            public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
                // The translated description is split on newline characters, and each piece is
                // added as its own gray italic line. A text of "A\nB" therefore yields two tooltip
                // lines instead of one line holding a raw break.
                for (String l : Component.translatable("description.ftresource.burner_miningdrill").getString().split("\n"))
                    tooltip.add(Component.literal(l).withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
                // The configured burner mining interval, in ticks, is the only argument of the
                // shared cycle translation.
                tooltip.add(Component.translatable("stat.ftresource.cycle", FConfig.BURNER_MINING_TICKS.getAsInt()).withStyle(ChatFormatting.GOLD));
            }

            @Override
            protected boolean canPlace(BlockPlaceContext ctx, BlockState state) {
                // The vanilla check runs first, so the offset scan and the vein lookup are skipped
                // when the clicked cell itself cannot take the block.
                if (!super.canPlace(ctx, state)) return false;
                Level level = ctx.getLevel();
                BlockPos pos = ctx.getClickedPos();
                // The drill faces back toward the player. For example, a player looking north
                // places it facing south, and that facing decides which offsets are checked.
                Direction facing = ctx.getHorizontalDirection().getOpposite();
                for (BlockPos off : BurnerDrillBlock.getBoundingOffsets(facing)) {
                    // Every extra cell of the footprint must be replaceable in this placement
                    // context, or the whole placement is rejected.
                    if (!level.getBlockState(pos.offset(off)).canBeReplaced(ctx)) return false;
                }
                // The last gate is the drill block's hasVeinsInRange for the same position and
                // facing. A false result rejects placement even when the footprint is free.
                if (!FBlocks.BURNER_DRILL.get().hasVeinsInRange(level, pos, facing)) return false;
                return true;
            }
        });

    public static final DeferredItem<BlockItem> ELECTRIC_DRILL =
        ITEMS.register("electric_miningdrill", () -> new BlockItem(FBlocks.ELECTRIC_DRILL.get(), new Item.Properties()) {
            @Override
            public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
                for (String l : Component.translatable("description.ftresource.electric_miningdrill").getString().split("\n"))
                    tooltip.add(Component.literal(l).withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
                // The power translation takes the maximum energy and the energy per vein as its
                // two arguments. It is split on newlines like the description, but styled gold.
                for (String l : Component.translatable("stat.ftresource.electric.power",
                        FConfig.ELECTRIC_MAX_ENERGY.getAsInt(), FConfig.ELECTRIC_ENERGY_PER_VEIN.getAsInt()).getString().split("\n"))
                    tooltip.add(Component.literal(l).withStyle(ChatFormatting.GOLD));
                tooltip.add(Component.translatable("stat.ftresource.cycle", FConfig.ELECTRIC_MINING_TICKS.getAsInt()).withStyle(ChatFormatting.GOLD));
            }

            @Override
            protected boolean canPlace(BlockPlaceContext ctx, BlockState state) {
                if (!super.canPlace(ctx, state)) return false;
                Level level = ctx.getLevel();
                BlockPos pos = ctx.getClickedPos();
                Direction facing = ctx.getHorizontalDirection().getOpposite();
                // Offsets come from ElectricDrillBlock, so the electric footprint is checked on
                // its own terms, separately from the burner one.
                for (BlockPos off : ElectricDrillBlock.getBoundingOffsets(facing)) {
                    if (!level.getBlockState(pos.offset(off)).canBeReplaced(ctx)) return false;
                }
                if (!FBlocks.ELECTRIC_DRILL.get().hasVeinsInRange(level, pos, facing)) return false;
                return true;
            }
        });

    private FItems() {}

    public static void register(final IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
