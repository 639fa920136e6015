/*
 * Draws a block entity as a 3D preview inside a GUI. It places, scales and rotates a pushed pose,
 * then draws the block model at full brightness. The entity's own renderer, if it has one, then
 * draws extra parts on top.
 */
package com.telnovo.ftresource.util;

import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

public class GuiUtil {
    /**
     * 在 GUI 渲染上下文中预览并渲染方块实体
     */
    public static void renderBlockEntityPreview(GuiGraphics gui, BlockEntity be, int x, int y, float z, float scale, float rotX, float rotY, float offX, float offY, float offZ, float partialTick) {
        if (be == null || Minecraft.getInstance().level == null) return;
        
        gui.flush();
        gui.pose().pushPose();
        gui.pose().translate(x, y, z);
        // Y is negated because GUI Y grows downward while model Y grows upward; without this the
        // block renders upside down.
        gui.pose().scale(scale, -scale, scale);
        
        gui.pose().mulPose(Axis.XP.rotationDegrees(rotX));
        gui.pose().mulPose(Axis.YP.rotationDegrees(rotY));
        
        // Offsets apply in the rotated, scaled space, so, for example, -0.5 on each axis centres a
        // unit block on the rotation pivot.
        gui.pose().translate(offX, offY, offZ);
        
        BlockRenderDispatcher blockRenderer = Minecraft.getInstance().getBlockRenderer();
        BlockState state = be.getBlockState();
        
        int light = LightTexture.pack(15, 15); // 全亮处理，防止预览过暗
        blockRenderer.renderSingleBlock(state, gui.pose(), gui.bufferSource(), light, OverlayTexture.NO_OVERLAY, ModelData.EMPTY, null);

        // Entities without a registered renderer show only the block model.
        BlockEntityRenderer<BlockEntity> beRenderer = Minecraft.getInstance().getBlockEntityRenderDispatcher().getRenderer(be);
        if (beRenderer != null) {
            beRenderer.render(be, partialTick, gui.pose(), gui.bufferSource(), light, OverlayTexture.NO_OVERLAY);
        }
        
        // Draws the buffered preview now, before the pose is popped and later GUI drawing
        // continues.
        gui.flush();
        gui.pose().popPose();
    }
}
