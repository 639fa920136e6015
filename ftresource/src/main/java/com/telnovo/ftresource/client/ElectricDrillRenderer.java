/*
 * Draws the electric drill's bit model for each frame. The model is turned to match the block's
 * FACING property and, while the entity reports it is working, it also spins around the vertical
 * axis through the block's centre. The baked model is looked up once, in the constructor, from the
 * model manager. Nothing is drawn when that lookup produced no model or produced the missing
 * model.
 */
package com.telnovo.ftresource.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.telnovo.ftresource.block.BaseDrillBlock;
import com.telnovo.ftresource.block.ElectricDrillEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

public class ElectricDrillRenderer implements BlockEntityRenderer<ElectricDrillEntity> {
    /**
     * This location must match the standalone model that FTechResourceClient.ClientModBusEvents
     * registers, or the lookup in the constructor finds no usable drill bit.
     */
    private static final ModelResourceLocation DRILL_BIT_LOCATION =
            ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath("ftresource", "block/drill_bit"));

    // 旋转速度（度/游戏刻）
    private static final float ROTATION_SPEED = 9.0f;

    private final BakedModel drillBitModel;
    private final BlockRenderDispatcher blockRenderer;

    public ElectricDrillRenderer(BlockEntityRendererProvider.Context ctx) {
        this.blockRenderer = ctx.getBlockRenderDispatcher();
        ModelManager modelManager = blockRenderer.getBlockModelShaper().getModelManager();
        this.drillBitModel = modelManager.getModel(DRILL_BIT_LOCATION);
        this.missingModel = modelManager.getMissingModel();
    }
    /**
     * This field is only compared by identity against drillBitModel, so that a drill bit which
     * failed to load stays hidden.
     */
    private final BakedModel missingModel;

    @Override
    public void render(ElectricDrillEntity be, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // 模型未加载时不渲染（missing 模型是紫黑格子，显示出来难看）
        if (drillBitModel == null || drillBitModel == missingModel) return;

        poseStack.pushPose();

        // ====== 第一步：绕方块中心按朝向旋转 ======
        Direction facing = be.getBlockState().getValue(BaseDrillBlock.FACING);

        // 先移到中心，再旋转，再移回
        poseStack.translate(0.5, 0, 0.5);
        // The angle is negated so the model's default orientation swings round to the block's
        // facing. The earlier translate to (0.5, 0, 0.5) makes the turn happen about the block
        // centre, and the translate back below undoes it.
        poseStack.mulPose(Axis.YP.rotationDegrees(-facing.toYRot()));

        // ====== 第二步：自转（只有在工作状态时渲染层面也自转）======
        if (be.workingSync && be.getLevel() != null) {
            // Adding partialTick to game time interpolates between ticks, and at 9 degrees per
            // tick one full turn takes 40 ticks. For example, time 100 with partial 0.5 gives
            // 100.5 × 9 = 904.5, and % 360 leaves 184.5 degrees. Doing the % 360 in double keeps
            // the float small as game time grows.
            float angle = (float) ((be.getLevel().getGameTime() + (double) partialTick) * ROTATION_SPEED % 360.0);
            poseStack.mulPose(Axis.YP.rotationDegrees(angle));
        }

        poseStack.translate(-0.5, 0, -0.5);

        // ====== 第三步：渲染钻头模型 ======
        VertexConsumer vc = buffer.getBuffer(RenderType.solid());
        // A null block state and colour factors of 1 draw the model untinted into the solid layer,
        // using this block entity's light and overlay.
        blockRenderer.getModelRenderer().renderModel(
                poseStack.last(), vc, null, drillBitModel,
                1.0f, 1.0f, 1.0f,
                packedLight, packedOverlay
        );

        poseStack.popPose();
    }
}
