// Stand-in for Minecraft 1.21.1's WorldGenLevel: what a feature sees while a chunk generates.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

public interface WorldGenLevel extends LevelAccessor {
    long getSeed();

    ServerLevel getLevel();

    boolean setBlock(BlockPos pos, BlockState state, int flags);
}
