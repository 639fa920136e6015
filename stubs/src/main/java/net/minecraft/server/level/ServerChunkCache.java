// Stand-in for Minecraft 1.21.1's ServerChunkCache: block change notifications go nowhere (no network here).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;

public class ServerChunkCache {
    public void blockChanged(BlockPos pos) {}
}
