// Stand-in for Minecraft 1.21.1's MultiBufferSource: the buffer source counts the vertices each RenderType received.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.HashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, int[]> vertices = new HashMap<>();
        private final Map<RenderType, Integer> drawn = new HashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            int[] count = vertices.computeIfAbsent(type, t -> new int[1]);
            return new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(float x, float y, float z) {
                    count[0]++;
                    return this;
                }
            };
        }

        /** Draws what the type's buffer holds: its vertices count as drawn. */
        public void endBatch(RenderType type) {
            int[] count = vertices.remove(type);
            if (count != null && count[0] > 0) {
                type.setupRenderState();
                drawn.merge(type, count[0], Integer::sum);
                type.clearRenderState();
            }
        }

        public void endBatch() { new java.util.ArrayList<>(vertices.keySet()).forEach(this::endBatch); }

        /** Host part: the vertices drawn for a type since the last clear. */
        public int drawnVertices(RenderType type) { return drawn.getOrDefault(type, 0); }

        /** Host part: the vertices drawn of the types whose name is given. */
        public int drawnVertices(String typeName) {
            return drawn.entrySet().stream().filter(e -> e.getKey().toString().equals(typeName)).mapToInt(Map.Entry::getValue).sum();
        }

        public void clear() {
            vertices.clear();
            drawn.clear();
        }
    }
}
