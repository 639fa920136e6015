// Stand-in for Minecraft 1.21.1's BlockItem: placing its block through useOn.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() { return block; }

    @Override
    public String getDescriptionId() { return block.getDescriptionId(); }

    @Override
    public InteractionResult useOn(UseOnContext context) { return place(new BlockPlaceContext(context)); }

    public InteractionResult place(BlockPlaceContext ctx) {
        BlockState state = block.getStateForPlacement(ctx);
        if (state == null || !canPlace(ctx, state)) return InteractionResult.FAIL;
        Level level = ctx.getLevel();
        BlockPos pos = ctx.getClickedPos();
        if (!level.setBlock(pos, state, 11)) return InteractionResult.FAIL;
        Player player = ctx.getPlayer();
        block.setPlacedBy(level, pos, state, player, ctx.getItemInHand());
        if (player == null || !player.isCreative()) ctx.getItemInHand().shrink(1);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /**
     * This stub checks only the context's canPlace, whereas the game also requires the state to
     * survive there and the space to be free of entities.
     */
    protected boolean canPlace(BlockPlaceContext ctx, BlockState state) { return ctx.canPlace(); }
}
