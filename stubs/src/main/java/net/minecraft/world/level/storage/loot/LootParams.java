// Stand-in for Minecraft 1.21.1's LootParams: loot tables are not rebuilt; blocks drop through getDrops.
package net.minecraft.world.level.storage.loot;

public class LootParams {
    public static class Builder {}
}
