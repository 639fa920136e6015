// Stand-in for Minecraft 1.21.1's Entity: a position, a facing and its level.
package net.minecraft.world.entity;

import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private Level level;
    private double x, y, z;
    private float yRot;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() { return level; }

    /**
     * Only stores the coordinates, whereas the game's setPos also moves the entity's bounding box.
     */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public Vec3 position() { return new Vec3(x, y, z); }

    public double distanceToSqr(Vec3 v) { return position().distanceToSqr(v); }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public Direction getDirection() { return Direction.fromYRot(yRot); }
}
