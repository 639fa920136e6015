/*
 * Draws a client-side placement preview while the player holds a drill block item in either hand:
 * a HUD hint with ore product icons, plus world-space translucent fills, a vein outline and a
 * ghost drill model. Two listeners, one for the GUI pass and one for the level render pass, share
 * the same helpers. Each helper resolves the drill, the placement position and the facing, then
 * asks the drill block for its range, vein positions and space check. Each pass caches those
 * results in its own static fields, keyed on game tick, drill, position and facing, so repeated
 * frames within one tick reuse the same lists. All state is static and is touched only from the
 * render callbacks.
 */
package com.telnovo.ftresource.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.telnovo.ftresource.block.BaseDrillBlock;
import com.telnovo.ftresource.block.VeinBlockEntity;
import com.telnovo.ftresource.config.VeinTypeConfig;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

/**
 * 钻头放置预览系统（矿脉 + 产物图标）
 * <p>
 * 1. HUD: 手持钻 + 面对地面 → "范围内有矿脉 / 无矿脉 / 上方有方块" 提示文字
 * 2. 橙色半透明覆盖层: 钻头占地范围（防误放）
 * 3. 绿色半透明覆盖层: 范围内所有矿脉（全部矿脉合并为单一外轮廓框）
 * 4. 半透明钻机模型: 放置方向预览
 */
public final class DrillPlacementOverlay {

    // ===================================================================
    // 常量
    // ===================================================================

    private static final float PREVIEW_ALPHA = 0.5f;

    /**
     * Orange tint for the drill's footprint fill, used with RANGE_FACE_ALPHA.
     */
    private static final float RANGE_R = 1.0f;
    private static final float RANGE_G = 0.6f;
    private static final float RANGE_B = 0.0f;

    /**
     * Green tint shared by the vein fill and the vein outline lines.
     */
    private static final float VEIN_R = 0.2f;
    private static final float VEIN_G = 1.0f;
    private static final float VEIN_B = 0.2f;

    /**
     * Fill alphas are low because faces of the range and vein sets can overlap on screen. With
     * colour-only writes, overlapping faces blend instead of hiding each other.
     */
    private static final float RANGE_FACE_ALPHA = 0.20f;
    private static final float VEIN_FACE_ALPHA = 0.30f;

    /**
     * onRenderLevel ignores every other stage, so the preview is drawn once per frame at this
     * point.
     */
    private static final RenderLevelStageEvent.Stage PREVIEW_STAGE =
            RenderLevelStageEvent.Stage.AFTER_TRIPWIRE_BLOCKS;

    /** 自定义半透明填充 RenderType，禁用面剔除以确保作为块表面可见 */
    private static final RenderType RANGE_FILL_TYPE = RenderType.create(
            "drill_range_fill",
            DefaultVertexFormat.POSITION_COLOR,
            VertexFormat.Mode.QUADS,
            256,
            false,
            true,
            RenderType.CompositeState.builder()
                    .setShaderState(RenderStateShard.POSITION_COLOR_SHADER)
                    .setTransparencyState(RenderStateShard.TRANSLUCENT_TRANSPARENCY)
                    .setCullState(RenderStateShard.NO_CULL)
                    .setDepthTestState(RenderStateShard.LEQUAL_DEPTH_TEST)
                    .setWriteMaskState(RenderStateShard.COLOR_WRITE)
                    .setLayeringState(new RenderStateShard.LayeringStateShard(
                            "offset_layering",
                            () -> {RenderSystem.polygonOffset(-1.0f, -10.0f); RenderSystem.enablePolygonOffset();},
                            () -> {RenderSystem.polygonOffset(0.0f, 0.0f); RenderSystem.disablePolygonOffset();}
                    ))
                    .createCompositeState(false));

    // ===================================================================
    // 目标方块缓存（HUD）
    // ===================================================================

    private static long lastCacheGameTime = -1;
    /**
     * Snapshot of the HUD pass's last inputs and results. Each value is valid only while
     * lastCacheGameTime matches the current tick and the drill, position and facing are unchanged.
     */
    private static BaseDrillBlock cachedDrill = null;
    private static BlockPos cachedPlacePos = null;
    private static Direction cachedFacing = null;
    private static List<BlockPos> cachedVeinPositions = List.of();
    private static BlockPos[] cachedRangeBlocks = new BlockPos[0];
    /**
     * Empty unless the last HUD computation found both a vein and room to place; only then does
     * onRenderGui call getVeinProductsInRange.
     */
    private static List<ItemStack> cachedVeinProducts = List.of();
    private static boolean cachedHasSpace = false;

    /**
     * Resets both the HUD and the world-pass timestamps, so the next call from either listener
     * recomputes. A running world's game time is compared against -1, which does not match.
     */
    private static void invalidateCache() {
        lastCacheGameTime = -1;
        lastLevelCacheGameTime = -1;
    }

    /**
     * Returns false only when all four keys match the last HUD computation. A moved crosshair, a
     * turned player, a swapped drill or a new tick forces a recompute. Callers have already
     * checked that mc.level is non-null, and placePos must be non-null because equals is called on
     * it.
     */
    private static boolean isCacheStale(Minecraft mc, BaseDrillBlock drill, BlockPos placePos, Direction facing) {
        long now = mc.level != null ? mc.level.getGameTime() : -1;
        if (now == lastCacheGameTime && drill == cachedDrill
                && placePos.equals(cachedPlacePos) && facing == cachedFacing) {
            return false;
        }
        return true;
    }

    // ===================================================================
    // 目标方块缓存（LEVEL RENDER — 独立于 HUD）
    // ===================================================================

    private static long lastLevelCacheGameTime = -1;
    /**
     * Separate cache for the world pass, filled and read only by onRenderLevel. Neither pass
     * depends on the other having run in the same tick.
     */
    private static BaseDrillBlock cachedLevelDrill = null;
    private static BlockPos cachedLevelPlacePos = null;
    private static Direction cachedLevelFacing = null;
    private static List<BlockPos> cachedLevelVeinPositions = List.of();
    private static BlockPos[] cachedLevelRangeBlocks = new BlockPos[0];
    private static boolean cachedLevelHasSpace = false;

    /**
     * Same staleness rule as isCacheStale, but compared against the world-pass fields.
     */
    private static boolean isLevelCacheStale(Minecraft mc, BaseDrillBlock drill, BlockPos placePos, Direction facing) {
        long now = mc.level != null ? mc.level.getGameTime() : -1;
        if (now == lastLevelCacheGameTime && drill == cachedLevelDrill
                && placePos.equals(cachedLevelPlacePos) && facing == cachedLevelFacing) {
            return false;
        }
        return true;
    }

    // 可复用的 LongOpenHashSet，避免每帧分配
    private static final ThreadLocal<LongOpenHashSet> REUSABLE_RANGE_SET =
            ThreadLocal.withInitial(LongOpenHashSet::new);
    /**
     * Each thread gets one set that toLongSet clears and refills every frame. The returned set
     * must not be kept past the next toLongSet call on the same instance.
     */
    private static final ThreadLocal<LongOpenHashSet> REUSABLE_VEIN_SET =
            ThreadLocal.withInitial(LongOpenHashSet::new);

    private DrillPlacementOverlay() {}

    // ===================================================================
    // Init
    // ===================================================================

    public static void register() {
        // Both listeners must be registered for the HUD hint and the world preview to appear. Each
        // checks its own preconditions independently.
        NeoForge.EVENT_BUS.addListener(DrillPlacementOverlay::onRenderGui);
        NeoForge.EVENT_BUS.addListener(DrillPlacementOverlay::onRenderLevel);
    }

    // ===================================================================
    // HUD 提示
    // ===================================================================

    private static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        Level level = mc.level;
        if (level == null || mc.player == null) return;
        // Any open screen hides the hint but leaves the cache untouched. Closing the screen in the
        // same tick reuses the old values.
        if (mc.screen != null) return; // 打开任何界面时不渲染

        BaseDrillBlock drill = getDrillFromHeld(mc);
        if (drill == null) {
            invalidateCache();
            return;
        }

        BlockHitResult blockHit = getPlacementHit(mc);
        if (blockHit == null) {
            invalidateCache();
            return;
        }

        BlockPos placePos = getPlacementPos(level, blockHit);
        // The preview drill faces back toward the player: a player looking north gets a drill
        // facing south.
        Direction facing = mc.player.getDirection().getOpposite();

        if (isCacheStale(mc, drill, placePos, facing)) {
            // hasVein and hasSpace come from separate calls on the drill. Products are looked up
            // only when both are true, so the icon row stays empty in the red-hint cases.
            boolean hasVein = drill.hasVeinsInRange(level, placePos, facing);
            boolean hasSpace = drill.hasSpaceForPlacement(level, placePos, facing);
            List<ItemStack> veinProducts = List.of();
            if (hasVein && hasSpace) {
                veinProducts = getVeinProductsInRange(level, drill, placePos, facing);
            }

            lastCacheGameTime = level.getGameTime();
            cachedDrill = drill;
            cachedPlacePos = placePos;
            cachedFacing = facing;
            // This list is queried a second time rather than derived from hasVein. The hint below
            // tests this list's emptiness, not hasVein itself.
            cachedVeinPositions = hasVein
                    ? drill.getVeinPositionsInRange(level, placePos, facing) : List.of();
            cachedRangeBlocks = hasVein
                    ? drill.getMiningRangeBlocks(level, placePos, facing) : new BlockPos[0];
            cachedVeinProducts = veinProducts;
            cachedHasSpace = hasSpace;
        }

        // Runs every frame, cached or not, so the hint redraws each frame while the underlying
        // queries run at most once per tick for a given target.
        renderHint(event.getGuiGraphics(), mc, !cachedVeinPositions.isEmpty(), cachedHasSpace, cachedVeinProducts);
    }

    /**
     * Picks one of three messages. "No space" wins over "no vein" when both are missing, and green
     * is used only when both checks pass. Colours are ARGB with full alpha.
     */
    private static void renderHint(GuiGraphics graphics, Minecraft mc,
                                    boolean hasVein, boolean hasSpace, List<ItemStack> veinProducts) {
        int screenWidth = graphics.guiWidth();
        int screenHeight = graphics.guiHeight();

        Component text;
        int color;

        if (hasVein && hasSpace) {
            text = Component.translatable("hud.ftresource.drill.ready");
            color = 0xFF55FF55;
        } else if (!hasSpace) {
            text = Component.translatable("hud.ftresource.drill.no_space");
            color = 0xFFFF5555;
        } else {
            text = Component.translatable("hud.ftresource.drill.no_vein");
            color = 0xFFFF5555;
        }

        int textWidth = mc.font.width(text);
        // The text baseline sits 40 pixels above the bottom of the scaled GUI, for example at
        // y=200 on a 240-high screen. Icons are stacked above it.
        int textY = screenHeight - 40;
        graphics.drawString(mc.font, text, (screenWidth - textWidth) / 2, textY, color, true);

        if (!veinProducts.isEmpty()) {
            renderVeinProductIcons(graphics, mc, veinProducts, screenWidth, textY);
        }
    }

    /**
     * 在提示文字上方渲染矿脉产物图标，每个图标后绘制物品名称。
     */
    private static void renderVeinProductIcons(GuiGraphics graphics, Minecraft mc,
                                                List<ItemStack> products, int screenWidth, int textY) {
        // Each entry takes an 18-pixel icon slot, its name width and an 8-pixel gap, and the
        // trailing gap is removed. Two names 30 and 40 wide give 56 + 66 − 8 = 114, so on a
        // 320-wide screen the row starts at (320 − 114) / 2 = 103.
        int totalWidth = 0;
        for (ItemStack stack : products) {
            totalWidth += 18 + mc.font.width(stack.getHoverName()) + 8;
        }
        totalWidth -= 8;

        int startX = (screenWidth - totalWidth) / 2;
        // Icons sit 24 pixels above the hint text. The name is drawn 4 pixels lower to roughly
        // centre it on the 16-pixel item icon.
        int iconY = textY - 24;

        int x = startX;
        for (ItemStack stack : products) {
            graphics.renderItem(stack, x, iconY);
            graphics.renderItemDecorations(mc.font, stack, x, iconY);
            x += 18;

            Component name = stack.getHoverName();
            graphics.drawString(mc.font, name, x, iconY + 4, 0xFFAAAAAA, true);
            x += mc.font.width(name) + 8;
        }
    }

    /**
     * 遍历钻范围内所有矿脉方块，收集去重后的矿物产物物品。
     */
    private static List<ItemStack> getVeinProductsInRange(Level level, BaseDrillBlock drill,
                                                           BlockPos pos, Direction facing) {
        // Queries the drill again instead of reusing the HUD cache, because this runs before the
        // cache fields are written.
        List<BlockPos> veinPositions = drill.getVeinPositionsInRange(level, pos, facing);
        if (veinPositions.isEmpty()) return List.of();

        Set<String> seenTypes = new HashSet<>();
        List<ItemStack> products = new ArrayList<>();

        // Positions whose block entity is not a VeinBlockEntity are skipped. The result keeps
        // first-seen order, one stack per distinct ore type.
        for (BlockPos vp : veinPositions) {
            var be = level.getBlockEntity(vp);
            if (be instanceof VeinBlockEntity veinBe) {
                String oreType = veinBe.oreType();
                // Set.add returns false for an ore type already seen, so duplicates are dropped
                // before the config and registry lookups.
                if (!seenTypes.add(oreType)) continue;
                String itemId = VeinTypeConfig.getOutputItemId(oreType);
                Item item = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(itemId));
                // The item registry is a defaulted registry that returns air for unknown ids.
                // Comparing against air drops ore types whose configured output does not resolve
                // to a real item.
                if (item != null && item != BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace("air"))) {
                    products.add(new ItemStack(item));
                }
            }
        }
        return products;
    }

    // ===================================================================
    // 世界预览 overlay
    // ===================================================================

    private static void onRenderLevel(RenderLevelStageEvent event) {
        // Only PREVIEW_STAGE is handled. The event fires for many stages per frame, and drawing at
        // each would repeat the preview.
        if (event.getStage() != PREVIEW_STAGE) return;

        Minecraft mc = Minecraft.getInstance();
        Level level = mc.level;
        LocalPlayer player = mc.player;
        if (level == null || player == null) return;

        BaseDrillBlock heldDrill = getDrillFromHeld(mc);
        if (heldDrill == null) {
            // This clears the HUD cache too, not just the world-pass one, since invalidateCache
            // resets both timestamps.
            invalidateCache();
            return;
        }

        Camera camera = event.getCamera();
        Vec3 camPos = camera.getPosition();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource bufferSource = mc.renderBuffers().bufferSource();

        BlockHitResult blockHit = getPlacementHit(mc);
        if (blockHit == null) {
            // The three render types used here are flushed even when nothing was queued this
            // frame, so this early return leaves the shared buffers in the same state as a full
            // draw.
            bufferSource.endBatch(RANGE_FILL_TYPE);
            bufferSource.endBatch(RenderType.lines());
            bufferSource.endBatch(RenderType.translucent());
            return;
        }

        BlockPos placePos = getPlacementPos(level, blockHit);
        Direction facing = player.getDirection().getOpposite();

        // ── 缓存目标方块状态 ──
        if (isLevelCacheStale(mc, heldDrill, placePos, facing)) {
            // All three drill queries run only when the key changes or a tick passes. Later frames
            // in the same tick draw from the cached fields below.
            List<BlockPos> veinPositions = heldDrill.getVeinPositionsInRange(level, placePos, facing);
            boolean hasSpace = heldDrill.hasSpaceForPlacement(level, placePos, facing);
            lastLevelCacheGameTime = level.getGameTime();
            cachedLevelDrill = heldDrill;
            cachedLevelPlacePos = placePos;
            cachedLevelFacing = facing;
            cachedLevelVeinPositions = veinPositions;
            cachedLevelRangeBlocks = heldDrill.getMiningRangeBlocks(level, placePos, facing);
            cachedLevelHasSpace = hasSpace;
        }

        // ── 条件：必须有矿脉且有足够空间 → 渲染范围+矿脉+模型 ──
        if (cachedLevelVeinPositions.isEmpty() || !cachedLevelHasSpace) {
            bufferSource.endBatch(RANGE_FILL_TYPE);
            bufferSource.endBatch(RenderType.lines());
            bufferSource.endBatch(RenderType.translucent());
            return;
        }

        // ── 渲染范围 ──
        LongOpenHashSet rangeSet = toLongSet(REUSABLE_RANGE_SET.get(), cachedLevelRangeBlocks);
        LongOpenHashSet veinSet = toLongSet(REUSABLE_VEIN_SET.get(), cachedLevelVeinPositions);

        // ── 橙色范围面填充 ──
        poseStack.pushPose();
        // Translating by placePos minus the camera lets the helpers emit small vertex coordinates
        // relative to placePos. Full world coordinates would lose precision once cast to float.
        poseStack.translate(
                cachedLevelPlacePos.getX() - camPos.x,
                cachedLevelPlacePos.getY() - camPos.y,
                cachedLevelPlacePos.getZ() - camPos.z);
        renderPositionsFaces(poseStack, bufferSource, rangeSet, cachedLevelPlacePos,
                RANGE_R, RANGE_G, RANGE_B, RANGE_FACE_ALPHA);
        poseStack.popPose();

        // ── 绿色矿脉面填充 + 外轮廓 ──
        poseStack.pushPose();
        poseStack.translate(
                cachedLevelPlacePos.getX() - camPos.x,
                cachedLevelPlacePos.getY() - camPos.y,
                cachedLevelPlacePos.getZ() - camPos.z);
        renderPositionsFaces(poseStack, bufferSource, veinSet, cachedLevelPlacePos,
                VEIN_R, VEIN_G, VEIN_B, VEIN_FACE_ALPHA);
        // The outline shares the translation just applied. renderClusterLinesAtOrigin subtracts
        // basePos itself, because the AABBs it unions are in world coordinates.
        renderClusterLinesAtOrigin(poseStack, bufferSource, cachedLevelVeinPositions, cachedLevelPlacePos,
                VEIN_R, VEIN_G, VEIN_B);
        poseStack.popPose();

        // ── 半透明钻机模型 ──
        poseStack.pushPose();
        poseStack.translate(
                cachedLevelPlacePos.getX() - camPos.x,
                cachedLevelPlacePos.getY() - camPos.y,
                cachedLevelPlacePos.getZ() - camPos.z);
        renderPreviewModel(poseStack, bufferSource, level, cachedLevelDrill, cachedLevelFacing,
                LevelRenderer.getLightColor(level, cachedLevelPlacePos.above()));
        poseStack.popPose();

        // ── 提交所有批次 ──
        bufferSource.endBatch(RANGE_FILL_TYPE);
        bufferSource.endBatch(RenderType.lines());
        bufferSource.endBatch(RenderType.translucent());
    }

    // ===================================================================
    // 渲染辅助
    // ===================================================================

    /**
     * 渲染位置集合的可见面四边形，相邻面自动剔除。
     * <p>
     * 所有坐标以 basePos 为原点（已在外部 translate），避免大坐标 float 精度丢失。
     */
    private static void renderPositionsFaces(PoseStack poseStack,
                                              MultiBufferSource.BufferSource bufferSource,
                                              LongOpenHashSet positions,
                                              BlockPos basePos,
                                              float r, float g, float b, float alpha) {
        // All fills go into RANGE_FILL_TYPE. Its polygon offset pulls faces toward the camera, so
        // fills lying on real block faces pass the LEQUAL depth test instead of flickering.
        VertexConsumer vc = bufferSource.getBuffer(RANGE_FILL_TYPE);
        Matrix4f m = poseStack.last().pose();

        int bx = basePos.getX();
        int by = basePos.getY();
        int bz = basePos.getZ();

        // A face is emitted only if the neighbour on that side is not in the set, so faces shared
        // by two members are dropped. Two blocks side by side along X give 12 − 2 = 10 quads.
        for (long posLong : positions) {
            int x = BlockPos.getX(posLong);
            int y = BlockPos.getY(posLong);
            int z = BlockPos.getZ(posLong);

            // Offsets from basePos match the pose translation done by the caller. A block at
            // basePos lands on the unit cube from 0 to 1.
            double px = x - bx;
            double py = y - by;
            double pz = z - bz;

            if (!positions.contains(BlockPos.asLong(x, y - 1, z))) {
                // The six branches cover −Y, +Y, −Z, +Z, −X and +X in that order. Each passes the
                // four corners of the unit face at that side. Winding does not affect visibility
                // because the render type disables culling.
                addQuad(m, vc, px, py, pz, px + 1, py, pz, px + 1, py, pz + 1, px, py, pz + 1, r, g, b, alpha);
            }
            if (!positions.contains(BlockPos.asLong(x, y + 1, z))) {
                addQuad(m, vc, px, py + 1, pz + 1, px + 1, py + 1, pz + 1, px + 1, py + 1, pz, px, py + 1, pz, r, g, b, alpha);
            }
            if (!positions.contains(BlockPos.asLong(x, y, z - 1))) {
                addQuad(m, vc, px, py, pz, px, py + 1, pz, px + 1, py + 1, pz, px + 1, py, pz, r, g, b, alpha);
            }
            if (!positions.contains(BlockPos.asLong(x, y, z + 1))) {
                addQuad(m, vc, px + 1, py, pz + 1, px + 1, py + 1, pz + 1, px, py + 1, pz + 1, px, py, pz + 1, r, g, b, alpha);
            }
            if (!positions.contains(BlockPos.asLong(x - 1, y, z))) {
                addQuad(m, vc, px, py, pz + 1, px, py + 1, pz + 1, px, py + 1, pz, px, py, pz, r, g, b, alpha);
            }
            if (!positions.contains(BlockPos.asLong(x + 1, y, z))) {
                addQuad(m, vc, px + 1, py, pz, px + 1, py + 1, pz, px + 1, py + 1, pz + 1, px + 1, py, pz + 1, r, g, b, alpha);
            }
        }
    }

    /**
     * 将 BlockPos[] 转为 LongOpenHashSet
     */
    private static LongOpenHashSet toLongSet(LongOpenHashSet reusable, BlockPos[] positions) {
        // The set is cleared first, so only the given positions remain. Duplicate positions
        // collapse to one entry.
        reusable.clear();
        for (BlockPos p : positions) {
            reusable.add(p.asLong());
        }
        return reusable;
    }

    /**
     * Collection overload of the array version above, with the same clear-then-fill behaviour and
     * the same returned shared instance.
     */
    private static LongOpenHashSet toLongSet(LongOpenHashSet reusable, Collection<BlockPos> positions) {
        reusable.clear();
        for (BlockPos p : positions) {
            reusable.add(p.asLong());
        }
        return reusable;
    }

    /**
     * 将矿脉 BlockPos 集合合并轮廓，渲染为单一外轮廓线框。
     * 所有坐标以 basePos 为原点。
     */
    private static void renderClusterLinesAtOrigin(PoseStack poseStack,
                                                    MultiBufferSource.BufferSource bufferSource,
                                                    Collection<BlockPos> cluster,
                                                    BlockPos basePos,
                                                    float r, float g, float b) {
        // Unit boxes are ORed without optimising on every step, which is cheaper for many joins.
        // The single optimize afterwards merges adjacent boxes, so edges between neighbouring vein
        // blocks disappear and only the outer outline remains.
        VoxelShape combined = Shapes.empty();
        for (BlockPos p : cluster) {
            combined = Shapes.joinUnoptimized(combined, Shapes.create(new AABB(p)), BooleanOp.OR);
        }
        combined = combined.optimize();

        VertexConsumer vc = bufferSource.getBuffer(RenderType.lines());
        Matrix4f m = poseStack.last().pose();

        // The shape is in world coordinates while the pose is already translated to basePos.
        // Adding these negated offsets cancels that, so a vein at basePos + (2,0,1) draws from
        // local (2,0,1).
        double ox = -basePos.getX();
        double oy = -basePos.getY();
        double oz = -basePos.getZ();

        combined.forAllEdges((x1, y1, z1, x2, y2, z2) -> {
            // The lines render type needs a per-vertex normal, which is taken as the unit edge
            // direction. An edge from (0,0,0) to (0,3,0) gets (0,1,0). The len > 0 check avoids
            // dividing by zero on a zero-length edge.
            float nx = (float) (x2 - x1);
            float ny = (float) (y2 - y1);
            float nz = (float) (z2 - z1);
            float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
            if (len > 0) { nx /= len; ny /= len; nz /= len; }

            // Both endpoints get the same colour and normal at full alpha, so the outline stays
            // opaque over the translucent fills.
            vc.addVertex(m, (float)(x1 + ox), (float)(y1 + oy), (float)(z1 + oz))
                .setColor(r, g, b, 1.0f)
                .setNormal(poseStack.last(), nx, ny, nz);
            vc.addVertex(m, (float)(x2 + ox), (float)(y2 + oy), (float)(z2 + oz))
                .setColor(r, g, b, 1.0f)
                .setNormal(poseStack.last(), nx, ny, nz);
        });
    }

    /**
     * 渲染半透明钻机模型预览。
     */
    private static void renderPreviewModel(PoseStack poseStack,
                                            MultiBufferSource.BufferSource bufferSource,
                                            Level level,
                                            BaseDrillBlock drill,
                                            Direction facing,
                                            int light) {
        Minecraft mc = Minecraft.getInstance();
        // The model is looked up for the default state with FACING overridden, so the ghost shows
        // the orientation the drill would have when placed.
        BlockState state = drill.defaultBlockState().setValue(BaseDrillBlock.FACING, facing);
        BakedModel model = mc.getModelManager().getBlockModelShaper().getBlockModel(state);

        RandomSource rand = RandomSource.create();
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.translucent());

        // The seed is reset before each getQuads call, so models with random variants pick the
        // same one every frame instead of flickering.
        rand.setSeed(42L);
        // The null-side quads are the unculled general ones. The loop below adds each direction's
        // quads, and none are culled against neighbours because the ghost has no real neighbours.
        for (BakedQuad quad : model.getQuads(state, null, rand)) {
            // White tint keeps the texture colours, and PREVIEW_ALPHA halves the opacity through
            // the translucent render type.
            consumer.putBulkData(poseStack.last(), quad, 1.0f, 1.0f, 1.0f, PREVIEW_ALPHA, light, OverlayTexture.NO_OVERLAY);
        }
        for (Direction dir : Direction.values()) {
            rand.setSeed(42L);
            for (BakedQuad quad : model.getQuads(state, dir, rand)) {
                consumer.putBulkData(poseStack.last(), quad, 1.0f, 1.0f, 1.0f, PREVIEW_ALPHA, light, OverlayTexture.NO_OVERLAY);
            }
        }
    }

    /**
     * Writes one quad as four position-colour vertices in the given order, matching
     * RANGE_FILL_TYPE's POSITION_COLOR format and QUADS mode. Doubles are cast to float only at
     * this point.
     */
    private static void addQuad(Matrix4f m, VertexConsumer vc,
                                 double x1, double y1, double z1,
                                 double x2, double y2, double z2,
                                 double x3, double y3, double z3,
                                 double x4, double y4, double z4,
                                 float r, float g, float b, float a) {
        vc.addVertex(m, (float) x1, (float) y1, (float) z1).setColor(r, g, b, a);
        vc.addVertex(m, (float) x2, (float) y2, (float) z2).setColor(r, g, b, a);
        vc.addVertex(m, (float) x3, (float) y3, (float) z3).setColor(r, g, b, a);
        vc.addVertex(m, (float) x4, (float) y4, (float) z4).setColor(r, g, b, a);
    }

    // ===================================================================
    // 工具方法
    // ===================================================================

    @Nullable
    private static BaseDrillBlock getDrillFromHeld(Minecraft mc) {
        // The main hand is checked first, so a drill there wins over one in the off hand.
        // mc.player must be non-null, which both callers ensure before calling.
        ItemStack mainHand = mc.player.getMainHandItem();
        BaseDrillBlock drill = tryGetDrill(mainHand);
        if (drill != null) return drill;

        ItemStack offHand = mc.player.getOffhandItem();
        return tryGetDrill(offHand);
    }

    @Nullable
    private static BaseDrillBlock tryGetDrill(ItemStack stack) {
        // Only block items whose block is a BaseDrillBlock count. Any other item, including an
        // empty stack, gives null.
        if (stack.getItem() instanceof BlockItem blockItem) {
            Block block = blockItem.getBlock();
            if (block instanceof BaseDrillBlock drill) {
                return drill;
            }
        }
        return null;
    }

    @Nullable
    private static BlockHitResult getPlacementHit(Minecraft mc) {
        // Returns null for entity hits, for no hit result and for block results of type MISS, so
        // callers treat all of those as "no target".
        if (mc.hitResult instanceof BlockHitResult blockHit) {
            if (blockHit.getType() != HitResult.Type.MISS) {
                return blockHit;
            }
        }
        return null;
    }

    private static BlockPos getPlacementPos(Level level, BlockHitResult blockHit) {
        BlockPos targetPos = blockHit.getBlockPos();
        BlockState targetState = level.getBlockState(targetPos);
        // A replaceable target such as tall grass is used as the placement spot itself. Otherwise
        // the drill goes in the neighbouring block on the clicked face, for example one above a
        // floor that was hit on its top face.
        if (targetState.canBeReplaced()) {
            return targetPos;
        }
        return targetPos.relative(blockHit.getDirection());
    }
}
