/*
 * Abstract base for drill main blocks. It keeps a horizontal FACING property and sets it opposite
 * the placer's horizontal direction. It hands ticking to BaseDrillEntity.tick only for the block
 * entity type the subclass names. Subclasses supply the space check, the vein search and the
 * mining range. A right click opens the block entity as a menu on the server, with the position
 * sent as extra data. A player break first records on the block entity whether the player was in
 * creative, so the subclass's removal code can skip dropping the drill item.
 */
package com.telnovo.ftresource.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * 采矿机主方块基类：水平朝向、放置朝向、tick、右键打开界面与创造模式破坏标记。
 */
public abstract class BaseDrillBlock extends BaseEntityBlock {

    /**
     * Only the four horizontal directions are valid, and the constructor makes NORTH the default.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    protected BaseDrillBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // FACING already exists in stateDefinition at this point, because the Block constructor
        // builds the definition through createBlockStateDefinition.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /** 正面朝向玩家（与 FItems.canPlace 和放置预览一致） */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Example: a player looking north has horizontal direction NORTH, so the drill gets FACING
        // SOUTH and its front faces the player.
        return this.defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    /**
     * Implementations decide whether the multiblock fits at pos; ElectricDrillBlock requires every
     * bounding position to be replaceable.
     */
    public abstract boolean hasSpaceForPlacement(Level level, BlockPos pos, Direction facing);

    /**
     * True when getVeinPositionsInRange would return at least one position.
     */
    public abstract boolean hasVeinsInRange(Level level, BlockPos pos, Direction facing);

    /**
     * Positions from getMiningRangeBlocks that hold a vein block entity with blocks left to mine.
     */
    public abstract List<BlockPos> getVeinPositionsInRange(Level level, BlockPos pos, Direction facing);

    /**
     * Every position the drill samples for veins. ElectricDrillBlock returns a fixed-size array
     * with no null entries.
     */
    public abstract BlockPos[] getMiningRangeBlocks(Level level, BlockPos pos, Direction facing);

    /**
     * getTicker compares against this type, so it must be the type this block's block entities are
     * created with.
     */
    protected abstract BlockEntityType<?> getBlockEntityType();

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders as INVISIBLE by default, so MODEL is needed for the main block's
        // baked model to show.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The lambda is returned for both client and server levels, because it has no side check;
        // other block entity types get no ticker. The cast assumes that a block entity of the
        // matching type is a BaseDrillEntity.
        return type == getBlockEntityType()
                ? (l, p, s, be) -> BaseDrillEntity.tick(l, p, s, (BaseDrillEntity) be) : null;
    }

    /** 右键打开采矿机界面（方块实体即 MenuProvider，位置作为客户端菜单的额外数据） */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the server opens the menu. openMenu writes pos into the buffer that the client menu
        // constructor reads back with readBlockPos.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof BaseDrillEntity drill) {
            player.openMenu(drill, pos);
        }
        // sidedSuccess returns SUCCESS on the client, which swings the arm, and CONSUME on the
        // server.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /** 记录是否为创造模式破坏，onRemove 据此决定是否掉落采矿机物品 */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (level.getBlockEntity(pos) instanceof BaseDrillEntity drill) {
            // The flag is set before super runs and before the block is removed, so the removal
            // code can read it.
            drill.setCreativeBreak(player.isCreative());
        }
        return super.playerWillDestroy(level, pos, state, player);
    }
}
