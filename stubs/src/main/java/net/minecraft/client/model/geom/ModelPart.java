// Stand-in for Minecraft's ModelPart: a posed part with box cubes and named children.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    public boolean visible = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public void loadPose(PartPose pose) {
        x = pose.x;
        y = pose.y;
        z = pose.z;
        xRot = pose.xRot;
        yRot = pose.yRot;
        zRot = pose.zRot;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) {
        render(poseStack, buffer, packedLight, packedOverlay, -1);
    }

    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        if (!visible) return;
        poseStack.pushPose();
        poseStack.translate(x / 16f, y / 16f, z / 16f);
        if (xRot != 0 || yRot != 0 || zRot != 0) poseStack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        for (Cube cube : cubes) cube.compile(poseStack.last(), buffer, packedLight, packedOverlay, color);
        for (ModelPart child : children.values()) child.render(poseStack, buffer, packedLight, packedOverlay, color);
        poseStack.popPose();
    }

    public static final class Cube {
        // Corners as bits (x 4, y 2, z 1) of the six faces: -x, +x, -y, +y, -z, +z.
        private static final int[][] FACES = {{0, 1, 3, 2}, {5, 4, 6, 7}, {1, 0, 4, 5}, {2, 3, 7, 6}, {4, 0, 2, 6}, {1, 5, 7, 3}};
        private static final float[][] NORMALS = {{-1, 0, 0}, {1, 0, 0}, {0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}};
        private final float[][][] vertices = new float[6][4][];

        /**
         * Takes no mirror flag or inflation, unlike Minecraft's cube, so every box is built
         * unmirrored at its exact size.
         */
        public Cube(int texU, int texV, float x, float y, float z, float w, float h, float d, float texWidth, float texHeight) {
            float[][] uv = {{texU, texV + d, d, h}, {texU + d + w, texV + d, d, h}, {texU + d, texV, w, d},
                    {texU + d + w, texV, w, d}, {texU + d, texV + d, w, h}, {texU + d + d + w, texV + d, w, h}};
            for (int f = 0; f < 6; f++) {
                for (int i = 0; i < 4; i++) {
                    int c = FACES[f][i];
                    vertices[f][i] = new float[] {x + ((c & 4) != 0 ? w : 0), y + ((c & 2) != 0 ? h : 0), z + ((c & 1) != 0 ? d : 0),
                            (uv[f][0] + (i == 1 || i == 2 ? uv[f][2] : 0)) / texWidth, (uv[f][1] + (i >= 2 ? uv[f][3] : 0)) / texHeight};
                }
            }
        }

        public void compile(PoseStack.Pose pose, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
            for (int f = 0; f < 6; f++) {
                Vector3f n = pose.normal().transform(new Vector3f(NORMALS[f][0], NORMALS[f][1], NORMALS[f][2]));
                for (float[] v : vertices[f]) {
                    buffer.addVertex(pose.pose(), v[0] / 16f, v[1] / 16f, v[2] / 16f)
                            .setColor(color >> 16 & 255, color >> 8 & 255, color & 255, color >>> 24)
                            .setUv(v[3], v[4]).setOverlay(packedOverlay).setLight(packedLight).setNormal(n.x, n.y, n.z);
                }
            }
        }
    }
}
