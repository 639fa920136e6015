// Stand-in for Minecraft 1.21.1's MapColor.
package net.minecraft.world.level.material;

public record MapColor(int col) {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor METAL = new MapColor(0xA7A7A7);
}
