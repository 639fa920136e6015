// Stand-in for blaze3d's VertexConsumer: the sink for vertices; the host's buffers count what they receive.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;
import org.joml.Matrix4f;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    default VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        org.joml.Vector3f v = pose.transformPosition(x, y, z, new org.joml.Vector3f());
        return addVertex(v.x, v.y, v.z);
    }

    default VertexConsumer setColor(float r, float g, float b, float a) { return this; }

    default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) { return this; }

    /**
     * Each vertex passes on only its position, through the pose, and the given colour. Minecraft's
     * putBulkData also writes UV, light, overlay and normal.
     */
    default void putBulkData(PoseStack.Pose pose, BakedQuad quad, float r, float g, float b, float a, int light, int overlay) {
        int[] data = quad.getVertices();
        int stride = data.length / 4;
        for (int i = 0; i < 4; i++) {
            addVertex(pose.pose(), Float.intBitsToFloat(data[i * stride]), Float.intBitsToFloat(data[i * stride + 1]),
                    Float.intBitsToFloat(data[i * stride + 2])).setColor(r, g, b, a);
        }
    }
}
