// Stand-in for Minecraft 1.21.1's BlockColors: tint handlers per block (-1, no tint, otherwise).
package net.minecraft.client.color.block;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class BlockColors {
    private final Map<Block, BlockColor> colors = new HashMap<>();

    public void register(BlockColor color, Block... blocks) {
        for (Block b : blocks) colors.put(b, color);
    }

    public int getColor(BlockState state, @Nullable BlockAndTintGetter level, @Nullable BlockPos pos, int tintIndex) {
        BlockColor color = colors.get(state.getBlock());
        return color == null ? -1 : color.getColor(state, level, pos, tintIndex);
    }
}
