// Stand-in for Minecraft 1.21.1's BlockRenderDispatcher.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import org.jetbrains.annotations.Nullable;

public class BlockRenderDispatcher {
    private final BlockModelShaper blockModelShaper;
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

    public BlockRenderDispatcher(BlockModelShaper blockModelShaper) {
        this.blockModelShaper = blockModelShaper;
    }

    public BlockModelShaper getBlockModelShaper() { return blockModelShaper; }

    public BakedModel getBlockModel(BlockState state) { return blockModelShaper.getBlockModel(state); }

    public ModelBlockRenderer getModelRenderer() { return modelRenderer; }

    public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay,
            ModelData data, @Nullable RenderType renderType) {
        // Only MODEL shapes render in this stub, whereas the game also draws ENTITYBLOCK_ANIMATED
        // blocks.
        if (state.getRenderShape() != RenderShape.MODEL) return;
        BakedModel model = getBlockModel(state);
        // Only the first of the model's render types is used, whereas the game renders the model
        // once for each of them.
        RenderType type = renderType != null ? renderType : model.getRenderTypes(state, RandomSource.create(42L), data).asList().get(0);
        modelRenderer.renderModel(poseStack.last(), buffers.getBuffer(type), state, model, 1f, 1f, 1f, light, overlay);
    }
}
