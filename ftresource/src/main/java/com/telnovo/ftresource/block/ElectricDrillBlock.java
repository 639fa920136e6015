/*
 * Main block of the electric drill. When a player places it on the server, it fills a 3×3×2 box
 * around itself with bounding blocks that point back to it. When it is replaced by a different
 * block, it removes those bounding blocks and drops its inventory, and also the drill item unless
 * the break was in creative. Placement space and the mining range are both checked over fixed
 * offsets that ignore facing. Veins are found by scanning the range for vein block entities that
 * have blocks left.
 */
package com.telnovo.ftresource.block;

import com.mojang.serialization.MapCodec;
import com.telnovo.ftresource.registry.FBlocks;
import com.telnovo.ftresource.registry.FEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * 电力采矿机：以主方块为中心 3×3、两层高的多方块结构；采掘范围为下方两层的 5×5 区域。
 * 能量口为主方块正上方，物品口为主方块正后方，产物弹出到背面两格处的容器。
 */
public class ElectricDrillBlock extends BaseDrillBlock {

    /**
     * Built from the Properties constructor and returned by codec().
     */
    public static final MapCodec<ElectricDrillBlock> CODEC = simpleCodec(ElectricDrillBlock::new);

    public ElectricDrillBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** 3×3×2 结构中除主方块外的 17 个绑定方块偏移（结构以主方块为中心，对所有朝向相同） */
    public static BlockPos[] getBoundingOffsets(Direction facing) {
        // Loop order is dy, dx, dz. Layer 0 is the main block's own layer and layer 1 is above it.
        // Skipping only (0,0,0) gives 2×3×3 − 1 = 17 offsets, and facing is never read.
        List<BlockPos> offsets = new ArrayList<>();
        for (int dy = 0; dy <= 1; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx != 0 || dy != 0 || dz != 0) offsets.add(new BlockPos(dx, dy, dz));
                }
            }
        }
        return offsets.toArray(new BlockPos[0]);
    }

    @Override
    public boolean hasSpaceForPlacement(Level level, BlockPos pos, Direction facing) {
        for (BlockPos off : getBoundingOffsets(facing)) {
            // One non-replaceable position refuses the whole structure. Air counts as replaceable;
            // the main block's own position is not checked.
            if (!level.getBlockState(pos.offset(off)).canBeReplaced()) return false;
        }
        return true;
    }

    @Override
    public boolean hasVeinsInRange(Level level, BlockPos pos, Direction facing) {
        // Builds the full list just to test whether it is empty, so all 50 range positions are
        // scanned.
        return !getVeinPositionsInRange(level, pos, facing).isEmpty();
    }

    @Override
    public List<BlockPos> getVeinPositionsInRange(Level level, BlockPos pos, Direction facing) {
        List<BlockPos> veins = new ArrayList<>();
        for (BlockPos p : getMiningRangeBlocks(level, pos, facing)) {
            // A vein block entity with 0 remaining blocks does not count, even though it is still
            // present.
            if (level.getBlockEntity(p) instanceof VeinBlockEntity vbe && vbe.remainingBlocks() > 0) veins.add(p);
        }
        return veins;
    }

    /** 5×5（以主方块为中心）× 下方两层的采样区 */
    @Override
    public BlockPos[] getMiningRangeBlocks(Level level, BlockPos pos, Direction facing) {
        // 5 × 5 × 2 = 50 slots, each filled exactly once. The order is dx outer and dy inner, so
        // the first entries are offsets (-2,-2,-2), (-2,-1,-2), (-2,-2,-1).
        BlockPos[] range = new BlockPos[50];
        int idx = 0;
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // dy -2 and -1 are the two layers directly below the main block; the structure
                // itself occupies dy 0 and 1.
                for (int dy = -2; dy <= -1; dy++) {
                    range[idx++] = pos.offset(dx, dy, dz);
                }
            }
        }
        return range;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ElectricDrillEntity(pos, state);
    }

    @Override
    protected BlockEntityType<?> getBlockEntityType() {
        // The same type getTicker matches, so only this drill's block entity gets ticked.
        return FEntities.ELECTRIC_DRILL.get();
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // 物品栏内容与方块本身在 onRemove 中掉落
        return List.of();
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state,
                            @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Bounding blocks are placed only on the server; clients receive them through the block
        // updates.
        if (level.isClientSide) return;
        BlockState boundingState = FBlocks.BOUNDING.get().defaultBlockState();
        // No space check happens here: setBlock overwrites whatever is at each offset.
        for (BlockPos off : getBoundingOffsets(state.getValue(FACING))) {
            BlockPos bp = pos.offset(off);
            level.setBlock(bp, boundingState, Block.UPDATE_ALL);
            // The main position can only be stored after setBlock has created the BoundingEntity;
            // without it, getMainBlockPos could not lead back here.
            if (level.getBlockEntity(bp) instanceof BoundingEntity bbe) {
                bbe.setMainPos(pos);
            }
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A change to another state of the same block, such as a new FACING, keeps the structure
        // and the inventory.
        if (state.getBlock() != newState.getBlock()) {
            for (BlockPos off : getBoundingOffsets(state.getValue(FACING))) {
                BlockPos bp = pos.offset(off);
                // Only bounding blocks are removed, so other blocks now at an offset are left
                // untouched.
                if (level.getBlockState(bp).is(FBlocks.BOUNDING)) {
                    level.removeBlock(bp, false);
                }
            }
            // The block entity can still be read here because super.onRemove, which removes it,
            // runs last.
            if (level.getBlockEntity(pos) instanceof ElectricDrillEntity drill) {
                ItemStackHandler inv = drill.getInventory();
                for (int i = 0; i < inv.getSlots(); i++) {
                    Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), inv.getStackInSlot(i));
                }
                // The creative flag is set by playerWillDestroy; removals that do not pass through
                // it leave the flag unchanged.
                if (!drill.isCreativeBreak()) {
                    Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), new ItemStack(this));
                }
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
