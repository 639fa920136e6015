// Stand-in for Minecraft 1.21.1's VoxelShape: a set of unit cells on the block grid, with its outline edges.
package net.minecraft.world.phys.shapes;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    final LongOpenHashSet cells;

    VoxelShape(LongOpenHashSet cells) {
        this.cells = cells;
    }

    /**
     * Returns this shape, where Minecraft builds a merged copy with the same cells.
     */
    public VoxelShape optimize() { return this; }

    public AABB bounds() {
        if (cells.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        int[] min = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE};
        int[] max = {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
        for (long c : cells) {
            int[] p = {BlockPos.getX(c), BlockPos.getY(c), BlockPos.getZ(c)};
            for (int i = 0; i < 3; i++) { min[i] = Math.min(min[i], p[i]); max[i] = Math.max(max[i], p[i] + 1); }
        }
        return new AABB(min[0], min[1], min[2], max[0], max[1], max[2]);
    }

    private boolean has(int x, int y, int z) { return cells.contains(BlockPos.asLong(x, y, z)); }

    /** Each unit edge where the four cells around it form a crease (one or three filled, or two diagonal). */
    public void forAllEdges(Shapes.DoubleLineConsumer action) {
        // Emits each crease as unit-length segments; Minecraft merges collinear runs into one
        // line, so callers here get more, shorter segments.
        LongOpenHashSet seen = new LongOpenHashSet();
        for (long c : cells) {
            int cx = BlockPos.getX(c), cy = BlockPos.getY(c), cz = BlockPos.getZ(c);
            for (int axis = 0; axis < 3; axis++) {
                for (int a = 0; a <= 1; a++) {
                    for (int b = 0; b <= 1; b++) {
                        int[] s = {cx, cy, cz};
                        int u = (axis + 1) % 3, v = (axis + 2) % 3;
                        s[u] += a; s[v] += b;
                        if (!seen.add(BlockPos.asLong(s[0], s[1], s[2]) * 3 + axis)) continue;
                        boolean[] q = new boolean[4];
                        for (int i = 0; i < 4; i++) {
                            int[] p = s.clone();
                            p[u] -= i & 1; p[v] -= i >> 1;
                            q[i] = has(p[0], p[1], p[2]);
                        }
                        int n = (q[0] ? 1 : 0) + (q[1] ? 1 : 0) + (q[2] ? 1 : 0) + (q[3] ? 1 : 0);
                        if (n == 1 || n == 3 || (n == 2 && q[0] == q[3])) {
                            int[] e = s.clone();
                            e[axis] += 1;
                            action.consume(s[0], s[1], s[2], e[0], e[1], e[2]);
                        }
                    }
                }
            }
        }
    }
}
