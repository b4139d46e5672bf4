/*
 * Builds and draws a rock mesh from four cubes under one root part, for a 64 by 64 pixel texture.
 * createBodyLayer gives the layer definition that is baked into the ModelPart the constructor
 * receives. renderToBuffer then draws that root with whatever pose, light, overlay and colour the
 * caller passes.
 */
package com.example.meteors.client;

import com.example.meteors.Meteors;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * Rock model shared by the small and the giant meteor; each renderer scales it.
 */
public class MeteorModel extends Model {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath(Meteors.MODID, "meteor"), "main");

    private final ModelPart root;

    public MeteorModel(ModelPart root) {
        // This is Model's render-type function: given a texture, it yields a cutout type drawn
        // without back-face culling.
        super(RenderType::entityCutoutNoCull);
        this.root = root;
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // A rough rock: a core with lumps on three sides
        root.addOrReplaceChild("core", CubeListBuilder.create().texOffs(0, 0)
                .addBox(-4.0F, -4.0F, -4.0F, 8.0F, 8.0F, 8.0F), PartPose.ZERO);
        // The core's UV area covers 0–32 by 0–16, and each lump starts past the earlier areas. For
        // example, this 5×2×5 box takes 2×(5+5) = 20 by 5+2 = 7 pixels from (0,16), so no two
        // cubes share texels.
        root.addOrReplaceChild("lump_top", CubeListBuilder.create().texOffs(0, 16)
                .addBox(-2.0F, -6.0F, -3.0F, 5.0F, 2.0F, 5.0F), PartPose.ZERO);
        root.addOrReplaceChild("lump_side", CubeListBuilder.create().texOffs(20, 16)
                .addBox(4.0F, -2.0F, -2.0F, 2.0F, 4.0F, 4.0F), PartPose.ZERO);
        root.addOrReplaceChild("lump_front", CubeListBuilder.create().texOffs(32, 0)
                .addBox(-3.0F, -1.0F, -6.0F, 4.0F, 4.0F, 2.0F), PartPose.ZERO);

        // These sizes must match the texture's pixel size for the UV offsets above to land on it.
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        root.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
