/*
 * Client renderer that draws giant meteors with MeteorModel and a fixed texture at 15 times size,
 * fully lit. The spin comes from the entity's age and id rather than its stored rotation fields.
 */
package com.example.meteors;

import com.example.meteors.client.MeteorModel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class GiantMeteorEntityRenderer extends EntityRenderer<GiantMeteorEntity> {
    private static final ResourceLocation METEOR_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("meteors", "textures/entity/meteor.png");

    private final MeteorModel model;

    public GiantMeteorEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new MeteorModel(context.bakeLayer(MeteorModel.LAYER_LOCATION));
        this.shadowRadius = 3.0F;
    }

    @Override
    public void render(GiantMeteorEntity entity, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.pushPose();

        // Applied before the scale, so the lift stays half a block.
        poseStack.translate(0.0, 0.5, 0.0);

        float scale = 15.0f;
        poseStack.scale(scale, scale, scale);

        float time = entity.tickCount + partialTicks;
        // Angles are in degrees, taken from age plus partial tick so motion stays smooth between
        // ticks; the id offset keeps meteors out of step. Example: id 2 at time 10 gives yRot 8 +
        // 90 = 98.
        float yRot = time * 0.8f + entity.getId() * 45;
        float xRot = time * 0.5f + entity.getId() * 30;
        float zRot = time * 0.3f + entity.getId() * 60;

        // Slow extra sway of up to ±5 degrees on X and ±3 on Z.
        float wobbleX = Mth.sin(time * 0.05f) * 5.0f;
        float wobbleZ = Mth.cos(time * 0.07f) * 3.0f;

        poseStack.mulPose(Axis.YP.rotationDegrees(yRot));
        poseStack.mulPose(Axis.XP.rotationDegrees(xRot + wobbleX));
        poseStack.mulPose(Axis.ZP.rotationDegrees(zRot + wobbleZ));

        // Use the meteor texture rather than the entity's block state
        VertexConsumer vertexConsumer = buffer.getBuffer(RenderType.entityCutoutNoCull(METEOR_TEXTURE));
        // Packed block and sky light both at maximum, so the meteor glows whatever packedLight is
        // passed in.
        int glowLight = 0xF000F0;
        // 0xFFFFFFFF is an opaque white tint, leaving the texture colours unchanged.
        model.renderToBuffer(poseStack, vertexConsumer, glowLight,
                OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);

        // Popped before super.render, so the scale and spin don't reach what the base renderer
        // draws.
        poseStack.popPose();

        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(GiantMeteorEntity entity) {
        return METEOR_TEXTURE;
    }
}
