// Stand-in for Minecraft's MultiBufferSource; its BufferSource counts the vertices drawn per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;
import java.util.TreeMap;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        private final Map<String, Integer> counts = new TreeMap<>();

        public BufferSource() {}

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            String key = renderType.toString();
            // Unlike Minecraft, nothing is drawn: each vertex only adds one to its render type's
            // count, and colour, UV, light and normal are dropped.
            return new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(float x, float y, float z) {
                    counts.merge(key, 1, Integer::sum);
                    return this;
                }

                @Override
                public VertexConsumer setColor(int red, int green, int blue, int alpha) { return this; }

                @Override
                public VertexConsumer setUv(float u, float v) { return this; }

                @Override
                public VertexConsumer setOverlay(int overlay) { return this; }

                @Override
                public VertexConsumer setLight(int light) { return this; }

                @Override
                public VertexConsumer setNormal(float x, float y, float z) { return this; }
            };
        }

        public Map<String, Integer> vertexCounts() { return new TreeMap<>(counts); }
    }
}
