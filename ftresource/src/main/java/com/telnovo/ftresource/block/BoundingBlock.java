/*
 * Block that fills the rest of a multiblock drill's footprint. Its block entity stores the main
 * block's position, and getMainBlockPos reads it back. Right clicks and player breaks are
 * redirected to the block at that position. The block itself drops nothing; the main block's
 * removal drops the contents and clears the other bounding blocks.
 */
package com.telnovo.ftresource.block;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * 多方块采矿机的绑定方块（不可见）：右键与破坏都转交主方块。
 */
public class BoundingBlock extends BaseEntityBlock {

    /**
     * simpleCodec builds the codec from the Properties constructor; codec() returns it.
     */
    public static final MapCodec<BoundingBlock> CODEC = simpleCodec(BoundingBlock::new);

    public BoundingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * noOcclusion stops neighbouring faces from being culled against this block.
     * requiresCorrectToolForDrops has no visible effect, because getDrops is always empty.
     */
    public static BoundingBlock createForMultiblock() {
        return new BoundingBlock(BlockBehaviour.Properties.of()
                .mapColor(MapColor.METAL).strength(6.0F).noOcclusion()
                .requiresCorrectToolForDrops().sound(SoundType.METAL));
    }

    /** 绑定方块指向的主方块位置，非绑定方块返回 null */
    @Nullable
    public static BlockPos getMainBlockPos(Level level, BlockPos pos) {
        // Returns null both when pos has no block entity and when it holds one of another kind.
        return level.getBlockEntity(pos) instanceof BoundingEntity be ? be.getMainPos() : null;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BoundingEntity(pos, state);
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // A bounding block never drops anything, even when broken on its own.
        return List.of();
    }

    /** 右键转交主方块（打开主采矿机界面） */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        BlockPos mainPos = getMainBlockPos(level, pos);
        // PASS lets the interaction fall through when no main position can be read.
        if (mainPos == null) return InteractionResult.PASS;
        // withPosition moves the hit to the main block, so BaseDrillBlock.useWithoutItem opens the
        // menu for its own position.
        return level.getBlockState(mainPos).useWithoutItem(level, player, hit.withPosition(mainPos));
    }

    /** 破坏绑定方块等同于玩家破坏主方块：主方块的 onRemove 负责掉落与移除其余绑定方块 */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        BlockPos mainPos = getMainBlockPos(level, pos);
        if (mainPos != null) {
            BlockState mainState = level.getBlockState(mainPos);
            // Only a main position that still holds a drill is broken; otherwise only this
            // bounding block goes.
            if (mainState.getBlock() instanceof BaseDrillBlock drill) {
                // The drill records the player's creative state first. removeBlock then runs the
                // drill's onRemove, which drops the inventory and removes the remaining bounding
                // blocks.
                drill.playerWillDestroy(level, mainPos, mainState, player);
                level.removeBlock(mainPos, false);
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }
}
