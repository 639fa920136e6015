// Stand-in for Minecraft 1.21.1's BooleanOp.
package net.minecraft.world.phys.shapes;

public interface BooleanOp {
    BooleanOp OR = (a, b) -> a || b;

    boolean apply(boolean a, boolean b);
}
