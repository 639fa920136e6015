/*
 * Defines the burner drill as a two-by-two-by-two multiblock. The main block sits at one corner,
 * and seven bounding blocks fill the rest of the cube behind it, to its right and above it,
 * relative to the placement facing. hasSpaceForPlacement checks those seven cells, and setPlacedBy
 * fills them on the server and links each bounding entity back to the main position. onRemove
 * clears them and drops the inventory and the drill item. The vein queries probe the eight cells
 * of the same footprint, one and two blocks below the drill.
 */
package com.telnovo.ftresource.block;

import com.mojang.serialization.MapCodec;
import com.telnovo.ftresource.registry.FBlocks;
import com.telnovo.ftresource.registry.FEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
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

public class BurnerDrillBlock extends BaseDrillBlock {

    public static final MapCodec<BurnerDrillBlock> CODEC = simpleCodec(BurnerDrillBlock::new);

    public BurnerDrillBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Back is the opposite of facing, and right is one clockwise turn from back. The seven offsets
     * are every non-zero sum of back, up and right. For facing NORTH, back is SOUTH (0,0,1) and
     * right is WEST (-1,0,0), giving a cube over x -1..0, y 0..1, z 0..1 with the main block at
     * (0,0,0). Placement checks, placing and removing all walk this one list, so changing it
     * changes all three.
     */
    public static BlockPos[] getBoundingOffsets(Direction facing) {
        Direction back = facing.getOpposite();
        Direction right = facing.getOpposite().getClockWise();
        Vec3i b = back.getNormal();
        Vec3i r = right.getNormal();
        Vec3i u = Direction.UP.getNormal();
        return new BlockPos[]{
                new BlockPos(b.getX(), b.getY(), b.getZ()),
                new BlockPos(u.getX(), u.getY(), u.getZ()),
                new BlockPos(r.getX(), r.getY(), r.getZ()),
                new BlockPos(b.getX() + u.getX(), b.getY() + u.getY(), b.getZ() + u.getZ()),
                new BlockPos(b.getX() + r.getX(), b.getY() + r.getY(), b.getZ() + r.getZ()),
                new BlockPos(u.getX() + r.getX(), u.getY() + r.getY(), u.getZ() + r.getZ()),
                new BlockPos(b.getX() + u.getX() + r.getX(), b.getY() + u.getY() + r.getY(), b.getZ() + u.getZ() + r.getZ()),
        };
    }

    @Override
    public boolean hasSpaceForPlacement(Level level, BlockPos pos, Direction facing) {
        for (BlockPos off : getBoundingOffsets(facing)) {
            BlockPos p = pos.offset(off);
            // A single non-replaceable cell rejects placement; the main position itself is not
            // tested here.
            if (!level.getBlockState(p).canBeReplaced()) return false;
        }
        return true;
    }

    /**
     * 扫描 2×2×2 采样区（back × right，y=main-2..main-1），任一位置有剩余矿脉即返回 true。
     */
    @Override
    public boolean hasVeinsInRange(Level level, BlockPos pos, Direction facing) {
        Direction back = facing.getOpposite();
        Direction right = facing.getOpposite().getClockWise();
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        // These loops cover the same eight cells as getMiningRangeBlocks and
        // getVeinPositionsInRange, so the three must change together; vein entities with no blocks
        // left do not count.
        for (int dx = 0; dx <= 1; dx++) {
            for (int dz = 0; dz <= 1; dz++) {
                for (int dy = -2; dy <= -1; dy++) {
                    mp.set(pos.getX() + back.getStepX() * dx + right.getStepX() * dz,
                            pos.getY() + dy,
                            pos.getZ() + back.getStepZ() * dx + right.getStepZ() * dz);
                    BlockEntity be = level.getBlockEntity(mp);
                    if (be instanceof VeinBlockEntity vbe && vbe.remainingBlocks() > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public List<BlockPos> getVeinPositionsInRange(Level level, BlockPos pos, Direction facing) {
        Direction back = facing.getOpposite();
        Direction right = facing.getOpposite().getClockWise();
        List<BlockPos> veins = new ArrayList<>();
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        for (int dx = 0; dx <= 1; dx++) {
            for (int dz = 0; dz <= 1; dz++) {
                for (int dy = -2; dy <= -1; dy++) {
                    mp.set(pos.getX() + back.getStepX() * dx + right.getStepX() * dz,
                            pos.getY() + dy,
                            pos.getZ() + back.getStepZ() * dx + right.getStepZ() * dz);
                    BlockEntity be = level.getBlockEntity(mp);
                    if (be instanceof VeinBlockEntity vbe && vbe.remainingBlocks() > 0) {
                        // immutable() copies the cursor, because mp is reset on the next iteration
                        // and storing it directly would leave every entry pointing at the last
                        // cell.
                        veins.add(mp.immutable());
                    }
                }
            }
        }
        return veins;
    }

    @Override
    public BlockPos[] getMiningRangeBlocks(Level level, BlockPos pos, Direction facing) {
        Direction back = facing.getOpposite();
        Direction right = facing.getOpposite().getClockWise();
        // Eight slots hold 2 back × 2 right × 2 layers, filled in back, right, then y-2 to y-1
        // order. Every cell is returned whether or not it holds a vein.
        BlockPos[] sampleRange = new BlockPos[8];
        int idx = 0;
        for (int dx = 0; dx <= 1; dx++) {
            for (int dz = 0; dz <= 1; dz++) {
                for (int dy = -2; dy <= -1; dy++) {
                    sampleRange[idx++] = new BlockPos(
                            pos.getX() + back.getStepX() * dx + right.getStepX() * dz,
                            pos.getY() + dy,
                            pos.getZ() + back.getStepZ() * dx + right.getStepZ() * dz);
                }
            }
        }
        return sampleRange;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BurnerDrillEntity(pos, state);
    }

    @Override
    protected BlockEntityType<?> getBlockEntityType() {
        return FEntities.BURNER_DRILL.get();
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // 物品栏内容与方块本身在 onRemove 中掉落，此处置空以避免重复掉落
        return List.of();
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state,
                            @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Bounding blocks are only written on the server; clients see them through the block
        // updates that setBlock sends.
        if (level.isClientSide) return;
        Direction facing = state.getValue(BaseDrillBlock.FACING);
        placeBoundingBlocks(level, pos, facing);
    }

    /**
     * Each cell is overwritten whatever it held. If the new bounding block has a BoundingEntity,
     * that entity stores pos, so the cell can be traced back to the main block.
     */
    private void placeBoundingBlocks(Level level, BlockPos pos, Direction facing) {
        BlockState boundingState = FBlocks.BOUNDING.get().defaultBlockState();
        for (BlockPos off : getBoundingOffsets(facing)) {
            BlockPos bp = pos.offset(off);
            level.setBlock(bp, boundingState, Block.UPDATE_ALL);
            if (level.getBlockEntity(bp) instanceof BoundingEntity bbe) {
                bbe.setMainPos(pos);
            }
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only a real block change, not a state change such as a new facing, tears down the
        // multiblock and drops items.
        if (state.getBlock() != newState.getBlock()) {
            Direction facing = state.getValue(BaseDrillBlock.FACING);
            removeBoundingBlocks(level, pos, facing);
            // The entity must be read before super.onRemove, which removes it once the block
            // changes.
            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof BurnerDrillEntity drill) {
                ItemStackHandler inv = drill.getInventory();
                for (int i = 0; i < inv.getSlots(); i++) {
                    Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), inv.getStackInSlot(i));
                }
                // The drill item drops here because getDrops returns nothing, unless the entity
                // marks the break as a creative one.
                if (!drill.isCreativeBreak()) {
                    Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(),
                            new ItemStack(this));
                }
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /**
     * Only cells still holding the bounding block are cleared, so a cell that another block has
     * since taken is left alone.
     */
    private void removeBoundingBlocks(Level level, BlockPos pos, Direction facing) {
        for (BlockPos off : getBoundingOffsets(facing)) {
            BlockPos bp = pos.offset(off);
            BlockState s = level.getBlockState(bp);
            if (s.is(FBlocks.BOUNDING)) {
                level.removeBlock(bp, false);
            }
        }
    }
}
