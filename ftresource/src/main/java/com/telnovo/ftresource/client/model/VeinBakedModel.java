/*
 * Renders a vein block as the model of its base block, chosen from the state's BASE_TYPE property,
 * with an ore texture layer added on the top face. getQuads works out the base type, fetches that
 * base block's quads for the requested side and, for UP, appends overlay quads. Each overlay quad
 * is a copy of an upward-facing base quad with its UVs remapped onto the ore sprite. Results are
 * cached per base type and side, in instance maps and static maps that concurrent chunk-building
 * threads share. clearCache empties every cache and the sprite, so all of them are rebuilt from
 * the current atlas and models.
 */
package com.telnovo.ftresource.client.model;

import com.telnovo.ftresource.block.VeinBlock;
import com.telnovo.ftresource.block.VeinBlockEntity;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMaps;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;
import net.neoforged.neoforge.client.model.BakedModelWrapper;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 矿脉方块动态模型
 * 根据 BlockState.baseType 返回底材方块的模型
 */
public class VeinBakedModel extends BakedModelWrapper<BakedModel> {
    
    private static final ResourceLocation OVERLAY_TEXTURE =
        ResourceLocation.fromNamespaceAndPath("ftresource", "block/ore");
    /**
     * Filled lazily by getOverlaySprite and reset to null by clearCache, so the block atlas is
     * only queried again after a clear.
     */
    @Nullable private static TextureAtlasSprite cachedOverlaySprite = null;

    // null state 场景的缓存（side 可为 null）
    private static final Map<Direction, List<BakedQuad>> NULL_STATE_QUADS = Collections.synchronizedMap(new HashMap<>());
    /**
     * Built once from STONE's top face and shared by every null-state UP request until clearCache.
     */
    @Nullable private static List<BakedQuad> nullStateOverlayCache = null;

    // long key：baseType ordinal 左移 3 位，低 3 位放 side (0=null, 1-6)
    private static long encodeKey(VeinBaseType baseType, @Nullable Direction side) {
        // Example: STONE has ordinal 8 and UP has ordinal 1, so the key is 8 << 3 | 2 = 66, and
        // STONE with a null side is 64; sides take values 0 to 6, which fit in the low 3 bits.
        return (long) baseType.ordinal() << 3 | (side == null ? 0 : side.ordinal() + 1);
    }

    // 区块构建线程会并发请求 quads，缓存须同步
    private final Long2ObjectMap<List<BakedQuad>> quadsCache = Long2ObjectMaps.synchronize(new Long2ObjectOpenHashMap<>());
    /**
     * Holds overlay quads per base type, so the overlay for a base type is built once and reused
     * by every state that shares it.
     */
    private final Map<VeinBaseType, List<BakedQuad>> overlayCache = Collections.synchronizedMap(new EnumMap<>(VeinBaseType.class));
    
    public VeinBakedModel(BakedModel originalModel) {
        super(originalModel);
    }
    
    /**
     * Clears the static caches too, so one call resets the shared state for every instance.
     */
    public void clearCache() {
        quadsCache.clear();
        overlayCache.clear();
        cachedOverlaySprite = null;
        NULL_STATE_QUADS.clear();
        nullStateOverlayCache = null;
    }
    
    @Override
    public @NotNull ChunkRenderTypeSet getRenderTypes(@NotNull BlockState state, @NotNull RandomSource rand, @NotNull ModelData data) {
        // Every request gets cutout only, so the overlay's transparent pixels are dropped instead
        // of blended.
        return ChunkRenderTypeSet.of(RenderType.cutout());
    }
    
    @Override
    public @NotNull List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, @NotNull RandomSource rand, @NotNull ModelData data, @Nullable RenderType renderType) {
        // A null state has no property to read, so it takes a separate path that always uses
        // STONE.
        if (state == null) return getNullStateQuads(side, rand, data);

        // Falls back to STONE when the state lacks the property.
        VeinBaseType baseType = VeinBaseType.STONE;
        if (state.hasProperty(VeinBlock.BASE_TYPE)) {
            VeinBaseType bt = state.getValue(VeinBlock.BASE_TYPE);
            if (bt != null) baseType = bt;
        }

        // The key ignores rand, data and renderType, so the first list built for a base type and
        // side is returned to every later caller.
        long key = encodeKey(baseType, side);
        List<BakedQuad> cached = quadsCache.get(key);
        if (cached != null) return cached;

        cached = buildQuads(baseType, state, side, rand, data);
        quadsCache.put(key, cached);
        return cached;
    }

    /**
     * 处理 null BlockState
     * BlockState 为 null 时无法从中提取 baseType，默认使用 STONE
     */
    @NotNull
    private List<BakedQuad> getNullStateQuads(@Nullable Direction side, @NotNull RandomSource rand, @NotNull ModelData data) {
        // A null side is a valid key because HashMap accepts null keys; the rand and data of the
        // first call decide what is cached.
        List<BakedQuad> baseQuads = NULL_STATE_QUADS.computeIfAbsent(side, s -> {
            BlockState baseState = VeinBaseType.STONE.getDefaultState();
            BakedModel baseModel = Minecraft.getInstance().getBlockRenderer().getBlockModel(baseState);
            return baseModel.getQuads(baseState, s, rand, data, null);
        });

        if (side == Direction.UP) {
            if (nullStateOverlayCache == null) {
                nullStateOverlayCache = buildNullStateOverlayQuads();
            }
            // A new list is built on each UP call, so the cached base list is never changed.
            List<BakedQuad> combined = new ArrayList<>(baseQuads.size() + nullStateOverlayCache.size());
            combined.addAll(baseQuads);
            combined.addAll(nullStateOverlayCache);
            return combined;
        }
        return baseQuads;
    }

    @NotNull
    private List<BakedQuad> buildNullStateOverlayQuads() {
        BlockState baseState = VeinBaseType.STONE.getDefaultState();
        BakedModel baseModel = Minecraft.getInstance().getBlockRenderer().getBlockModel(baseState);
        // Uses a fresh random and empty model data because the overlay is cached once, apart from
        // any caller's context.
        List<BakedQuad> baseQuads = baseModel.getQuads(baseState, Direction.UP, RandomSource.create(), ModelData.EMPTY, null);
        return buildOverlayQuads(baseQuads);
    }
    
    @NotNull
    private List<BakedQuad> buildQuads(VeinBaseType bt, @Nullable BlockState state, @Nullable Direction side, @NotNull RandomSource rand, @NotNull ModelData data) {
        // A null bt falls back to plain stone.
        BlockState baseState = (bt != null) ? bt.getDefaultState() : Blocks.STONE.defaultBlockState();
        BakedModel baseModel = Minecraft.getInstance().getBlockRenderer().getBlockModel(baseState);
        List<BakedQuad> baseQuads = baseModel.getQuads(baseState, side, rand, data, null);
        
        // The extra slot allows for the single overlay quad that a typical top face adds.
        List<BakedQuad> quads = new ArrayList<>(baseQuads.size() + 1);
        quads.addAll(baseQuads);
        
        if (side == Direction.UP) {
            List<BakedQuad> overlayQuads = overlayCache.get(bt);
            if (overlayQuads == null) {
                overlayQuads = buildOverlayQuads(baseQuads);
                overlayCache.put(bt, overlayQuads);
            }
            quads.addAll(overlayQuads);
        }
        
        // The copy is immutable, so callers holding the cached list cannot change it.
        return List.copyOf(quads);
    }
    
    @NotNull
    private List<BakedQuad> buildOverlayQuads(List<BakedQuad> baseQuads) {
        TextureAtlasSprite overlaySprite = getOverlaySprite();
        // With no sprite the overlay is empty, and buildQuads still caches that empty list.
        if (overlaySprite == null) return List.of();

        List<BakedQuad> overlayQuads = new ArrayList<>(1);

        for (BakedQuad srcQuad : baseQuads) {
            // Only quads that face up are copied, so a base model with none yields an empty
            // overlay.
            if (srcQuad.getDirection() != Direction.UP) continue;

            // Cloning keeps the base model's own vertex array unchanged when its UVs are
            // rewritten.
            int[] vertexData = srcQuad.getVertices().clone();
            remapUV(vertexData, srcQuad.getSprite(), overlaySprite);

            // The copy gets tint index 1, keeps the source's shade flag and points at the ore
            // sprite.
            overlayQuads.add(new BakedQuad(vertexData, 1, Direction.UP, overlaySprite, srcQuad.isShade()));
        }

        return List.copyOf(overlayQuads);
    }
    
    @Nullable
    private static TextureAtlasSprite getOverlaySprite() {
        if (cachedOverlaySprite != null) return cachedOverlaySprite;
        cachedOverlaySprite = Minecraft.getInstance()
            .getTextureAtlas(InventoryMenu.BLOCK_ATLAS)
            .apply(OVERLAY_TEXTURE);
        return cachedOverlaySprite;
    }
    
    @Override
    public @NotNull TextureAtlasSprite getParticleIcon(@NotNull ModelData data) {
        // The base type comes from model data rather than the block state; without it the wrapped
        // model's particle is used.
        VeinBaseType baseType = data.get(VeinBlockEntity.BASE_TYPE_PROP);
        if (baseType != null) {
            BlockState baseState = baseType.getDefaultState();
            BakedModel baseModel = Minecraft.getInstance().getBlockRenderer().getBlockModelShaper().getBlockModel(baseState);
            return baseModel.getParticleIcon(data);
        }
        return super.getParticleIcon(data);
    }
    
    /**
     * 重映射 UV 坐标：从底材纹理映射到矿纹理
     * <p>
     * 每个顶点占 vertexData.length / 4 个 int，UV 位于顶点内偏移 4、5 处
     */
    private static void remapUV(int[] vertexData, TextureAtlasSprite from, TextureAtlasSprite to) {
        // Each UV is made relative to the source sprite, then scaled into the target sprite.
        // Example: source U from 0.25 to 0.5 and u = 0.375 give localU 0.5; with a target from 0.5
        // to 0.75 this becomes 0.625.
        int stride = vertexData.length / 4;
        float srcU0 = from.getU0(), srcU1 = from.getU1();
        float srcV0 = from.getV0(), srcV1 = from.getV1();
        float srcURange = srcU1 - srcU0;
        float srcVRange = srcV1 - srcV0;

        float dstU0 = to.getU0(), dstU1 = to.getU1();
        float dstV0 = to.getV0(), dstV1 = to.getV1();
        float dstURange = dstU1 - dstU0;
        float dstVRange = dstV1 - dstV0;

        for (int i = 0; i < 4; i++) {
            int base = i * stride;
            float u = Float.intBitsToFloat(vertexData[base + 4]);
            float v = Float.intBitsToFloat(vertexData[base + 5]);

            // A zero-width source range maps the coordinate to the target's start instead of
            // dividing by zero.
            float localU = srcURange != 0 ? (u - srcU0) / srcURange : 0;
            float localV = srcVRange != 0 ? (v - srcV0) / srcVRange : 0;

            vertexData[base + 4] = Float.floatToRawIntBits(dstU0 + localU * dstURange);
            vertexData[base + 5] = Float.floatToRawIntBits(dstV0 + localV * dstVRange);
        }
    }
}
