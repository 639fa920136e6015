/*
 * Replaces configured disabled ore blocks in freshly loaded server chunks with a filler block:
 * netherrack in the nether, deepslate below Y 0 and stone elsewhere. The chunk-load handler
 * records each chunk position per dimension and handles a position only the first time it is seen.
 * It then walks every non-empty section block by block. The set of disabled blocks is parsed from
 * config on first use and then cached. clearProcessed makes chunks eligible for another pass.
 */
package com.telnovo.ftresource.worldgen;

import com.telnovo.ftresource.FConfig;
import com.telnovo.ftresource.FTechResource;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;

/**
 * 矿石抑制器：移除世界中由于配置而被禁用的矿石
 */
public final class OreSuppressor {
    /**
     * Per-dimension sets of chunk positions packed with ChunkPos.toLong; a position stays here
     * until clearProcessed removes its dimension.
     */
    private static final Map<ResourceKey<Level>, LongOpenHashSet> PROCESSED_CHUNKS = new HashMap<>();
    @Nullable
    private static Set<Block> cachedDisabledBlocks = null;
    
    private OreSuppressor() {}
    
    /**
     * A null dimension forgets every dimension's chunks; otherwise only that dimension's chunks
     * can be rescanned on their next load.
     */
    public static void clearProcessed(@Nullable ResourceKey<Level> dimension) {
        if (dimension == null) {
            PROCESSED_CHUNKS.clear();
        } else {
            PROCESSED_CHUNKS.remove(dimension);
        }
    }
    

    private static Set<Block> getDisabledBlocks() {
        // Once built, the set is returned on every later call and the config list is not read
        // again by this method.
        if (cachedDisabledBlocks != null) return cachedDisabledBlocks;
        
        List<? extends String> disabledIds = FConfig.DISABLED_ORES.get();
        if (disabledIds == null || disabledIds.isEmpty()) {
            // An absent or empty list caches an empty set, which makes onChunkLoad return right
            // after recording the chunk.
            cachedDisabledBlocks = Set.of();
            return cachedDisabledBlocks;
        }
        
        Set<Block> blocks = new HashSet<>();
        for (String id : disabledIds) {
            // Blank entries are skipped silently, while unparsable ids are logged and skipped.
            if (id == null || id.isBlank()) continue;
            ResourceLocation rl = ResourceLocation.tryParse(id);
            if (rl == null) {
                FTechResource.LOGGER.warn("[OreSuppression] Invalid block ID in disabledOres config: '{}'", id);
                continue;
            }
            Block block = BuiltInRegistries.BLOCK.get(rl);
            // The registry lookup yields air for an id it does not know, so air is treated as "not
            // found" and logged.
            if (block == Blocks.AIR) {
                FTechResource.LOGGER.warn("[OreSuppression] Unknown block in disabledOres config: '{}'", id);
                continue;
            }
            blocks.add(block);
        }
        cachedDisabledBlocks = blocks;
        return cachedDisabledBlocks;
    }
    
    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        // Client levels and chunks that are not yet full LevelChunks are ignored.
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        if (!(event.getChunk() instanceof LevelChunk chunk)) return;
        
        ResourceKey<Level> dimension = serverLevel.dimension();
        ChunkPos chunkPos = chunk.getPos();
        
        LongOpenHashSet processed = PROCESSED_CHUNKS.computeIfAbsent(dimension, k -> new LongOpenHashSet());
        // add returns false for an already recorded position, so each chunk is handled once. It is
        // recorded before the disabled-set check, so it is marked even when nothing is disabled.
        if (!processed.add(chunkPos.toLong())) return;
        
        Set<Block> disabledBlocks = getDisabledBlocks();
        if (disabledBlocks.isEmpty()) return;
        
        boolean isNether = serverLevel.dimension().location().equals(ResourceLocation.withDefaultNamespace("the_nether"));
        
        LevelChunkSection[] sections = chunk.getSections();
        int minSectionY = chunk.getMinSection();
        
        for (int sectionIdx = 0; sectionIdx < sections.length; sectionIdx++) {
            LevelChunkSection section = sections[sectionIdx];
            if (section == null || section.hasOnlyAir()) continue;
            
            // Index 0 is the lowest section; for example, min section -4 at index 3 gives section
            // -1, whose base Y is -1 << 4 = -16.
            int sectionBaseY = (minSectionY + sectionIdx) << 4;
            
            for (int localX = 0; localX < 16; localX++) {
                for (int localZ = 0; localZ < 16; localZ++) {
                    for (int localY = 0; localY < 16; localY++) {
                        BlockState state = section.getBlockState(localX, localY, localZ);
                        if (!disabledBlocks.contains(state.getBlock())) continue;
                        
                        int worldY = sectionBaseY + localY;
                        // For example, outside the nether a disabled block at world Y -5 becomes
                        // deepslate, while one at Y 0 becomes stone.
                        Block replacement = isNether ? Blocks.NETHERRACK
                                : (worldY < 0 ? Blocks.DEEPSLATE
                                        : Blocks.STONE);
                        
                        // The false argument tells the section not to take its lock for this
                        // write.
                        section.setBlockState(localX, localY, localZ, replacement.defaultBlockState(), false);
                    }
                }
            }
        }
        
        // Marks the chunk as needing a save so the replacements persist; this runs even when no
        // block was replaced.
        chunk.setUnsaved(true);
    }
}
