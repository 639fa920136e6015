// Stand-in for Minecraft 1.21.1's NbtUtils: block positions as int arrays.
package net.minecraft.nbt;

import java.util.Optional;
import net.minecraft.core.BlockPos;

public final class NbtUtils {
    public static Tag writeBlockPos(BlockPos pos) {
        return new Tag.Value((byte) Tag.TAG_INT_ARRAY, new int[]{pos.getX(), pos.getY(), pos.getZ()});
    }

    public static Optional<BlockPos> readBlockPos(CompoundTag tag, String key) {
        int[] a = tag.getIntArray(key);
        return a.length == 3 ? Optional.of(new BlockPos(a[0], a[1], a[2])) : Optional.empty();
    }
}
