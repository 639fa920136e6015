// Stand-in for Minecraft 1.21.1's Explosion: blows up the non-air blocks within its radius.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class Explosion {
    private final Level level;
    private final double x, y, z;
    private final float radius;

    public Explosion(Level level, double x, double y, double z, float radius) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
    }

    /**
     * This fills the whole sphere and uses a fixed resistance cutoff, whereas Minecraft casts rays
     * that weaken with distance and resistance.
     */
    public void finalizeExplosion() {
        int r = (int) Math.ceil(radius);
        BlockPos center = BlockPos.containing(x, y, z);
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    if (dx * dx + dy * dy + dz * dz > radius * radius) continue;
                    BlockPos pos = center.offset(dx, dy, dz);
                    BlockState state = level.getBlockState(pos);
                    if (!state.isAir() && state.getExplosionResistance(level, pos, this) < radius * 10) state.onBlockExploded(level, pos, this);
                }
    }
}
