/*
 * Collects the vein block entities of every chunk a server level holds, keyed by position, and
 * finds the ones a single chunk generation adds by taking that map before and after and removing
 * the earlier keys.
 */
package com.telnovo.ftresource;

import com.telnovo.ftresource.block.VeinBlockEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

/** The vein blocks of a level, for the generation tests. */
final class Veins {
    private Veins() {}

    static Map<BlockPos, VeinBlockEntity> of(ServerLevel level) {
        Map<BlockPos, VeinBlockEntity> veins = new HashMap<>();
        for (LevelChunk chunk : level.getChunks()) {
            for (BlockEntity be : chunk.getBlockEntities().values()) if (be instanceof VeinBlockEntity v) veins.put(be.getBlockPos(), v);
        }
        return veins;
    }

    /** Generates one chunk and returns the vein blocks it added. */
    static Map<BlockPos, VeinBlockEntity> generate(ServerLevel level, int cx, int cz) {
        // A vein already standing at a position before generation is left out of the result, even
        // if generation replaced it.
        Set<BlockPos> before = new HashSet<>(of(level).keySet());
        level.generateChunk(cx, cz);
        Map<BlockPos, VeinBlockEntity> added = of(level);
        added.keySet().removeAll(before);
        return added;
    }
}
