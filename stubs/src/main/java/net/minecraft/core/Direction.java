// Stand-in for Minecraft 1.21.1's Direction.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    private final Vec3i normal;
    private final int horizontalIndex;

    Direction(int x, int y, int z, int horizontalIndex) {
        this.normal = new Vec3i(x, y, z);
        this.horizontalIndex = horizontalIndex;
    }

    public int getStepX() { return normal.getX(); }

    public int getStepY() { return normal.getY(); }

    public int getStepZ() { return normal.getZ(); }

    public Vec3i getNormal() { return normal; }

    public Direction getOpposite() {
        return switch (this) {
            case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH; case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST;
        };
    }

    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public float toYRot() { return (horizontalIndex & 3) * 90; }

    public static Direction fromYRot(double yRot) {
        int index = Math.floorMod((int) Math.floor(yRot / 90.0 + 0.5), 4);
        for (Direction d : values()) if (d.horizontalIndex == index) return d;
        throw new IllegalStateException();
    }

    @Override
    public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
