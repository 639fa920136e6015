// Stand-in for Minecraft 1.21.1's Biome: only its holder's key and tags are read.
package net.minecraft.world.level.biome;

public class Biome {
}
