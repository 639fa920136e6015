// Stand-in for Minecraft 1.21.1's ModelBlockRenderer: sends a model's quads to a vertex consumer.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class ModelBlockRenderer {
    public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, @Nullable BlockState state, BakedModel model,
            float red, float green, float blue, int light, int overlay) {
        for (Direction side : Direction.values()) put(pose, consumer, model.getQuads(state, side, RandomSource.create(42L)), red, green, blue, light, overlay);
        put(pose, consumer, model.getQuads(state, null, RandomSource.create(42L)), red, green, blue, light, overlay);
    }

    private static void put(PoseStack.Pose pose, VertexConsumer consumer, java.util.List<BakedQuad> quads,
            float red, float green, float blue, int light, int overlay) {
        // The colour is applied to every quad in this stub, whereas the game applies it only to
        // tinted quads and draws the rest white.
        for (BakedQuad quad : quads) consumer.putBulkData(pose, quad, red, green, blue, 1.0f, light, overlay);
    }
}
