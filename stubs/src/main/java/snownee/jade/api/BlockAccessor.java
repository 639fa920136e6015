// Stand-in for Jade's BlockAccessor: the block looked at, with the data the server providers sent.
package snownee.jade.api;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class BlockAccessor {
    private final Level level;
    private final BlockPos pos;
    /**
     * Starts empty; in Jade it holds the tag that server providers sent.
     */
    private final CompoundTag serverData = new CompoundTag();

    public BlockAccessor(Level level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public BlockState getBlockState() { return level.getBlockState(pos); }

    public Block getBlock() { return getBlockState().getBlock(); }

    @Nullable
    public BlockEntity getBlockEntity() { return level.getBlockEntity(pos); }

    public CompoundTag getServerData() { return serverData; }
}
