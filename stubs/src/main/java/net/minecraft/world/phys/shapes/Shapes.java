// Stand-in for Minecraft 1.21.1's Shapes: shapes built from the block cells that boxes cover.
package net.minecraft.world.phys.shapes;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    public static VoxelShape empty() { return new VoxelShape(new LongOpenHashSet()); }

    public static VoxelShape block() { return create(new AABB(0, 0, 0, 1, 1, 1)); }

    /**
     * Rounds the box out to whole block cells, so a half-height box still fills one full cell,
     * whereas Minecraft keeps the exact bounds.
     */
    public static VoxelShape create(AABB box) {
        LongOpenHashSet cells = new LongOpenHashSet();
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++)
                    cells.add(BlockPos.asLong(x, y, z));
        return new VoxelShape(cells);
    }

    public static VoxelShape joinUnoptimized(VoxelShape a, VoxelShape b, BooleanOp op) {
        LongOpenHashSet cells = new LongOpenHashSet();
        LongOpenHashSet all = new LongOpenHashSet(a.cells);
        all.addAll(b.cells);
        for (long c : all) if (op.apply(a.cells.contains(c), b.cells.contains(c))) cells.add(c);
        return new VoxelShape(cells);
    }

    @FunctionalInterface
    public interface DoubleLineConsumer {
        void consume(double x1, double y1, double z1, double x2, double y2, double z2);
    }
}
