// Stand-in for Minecraft 1.21.1's SoundType: sounds are not played here, only named.
package net.minecraft.world.level.block;

public record SoundType(String name) {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType METAL = new SoundType("metal");
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType SAND = new SoundType("sand");
}
