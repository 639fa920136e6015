// Stand-in for Minecraft 1.21.1's FriendlyByteBuf: a first-in first-out buffer of the values written to it.
package net.minecraft.network;

import java.util.ArrayDeque;
import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private final ArrayDeque<Long> longs = new ArrayDeque<>();

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        longs.add(pos.asLong());
        return this;
    }

    public BlockPos readBlockPos() {
        return BlockPos.of(longs.remove());
    }
}
