/*
 * Draws each small meteor as the shared rock model, lifted, scaled and spun about two axes, lit at
 * full brightness and textured with one fixed image. The pose changes sit between a push and a
 * pop, so only the rock is transformed and the base renderer afterwards runs on the caller's own
 * pose.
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

public class CustomMeteorEntityRenderer extends EntityRenderer<CustomMeteorEntity> {
    private static final ResourceLocation METEOR_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("meteors", "textures/entity/meteor.png");

    private final MeteorModel model;

    public CustomMeteorEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new MeteorModel(context.bakeLayer(MeteorModel.LAYER_LOCATION));
        // Half of the 1.5 block size, so the shadow spans the rock.
        this.shadowRadius = 0.75F;
    }

    @Override
    public void render(CustomMeteorEntity entity, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.pushPose();

        // The core cube spans ±4 pixels, which is ±0.25 blocks, and the ×3 scale below makes that
        // ±0.75, so this lift puts its lower face at the entity's feet.
        poseStack.translate(0.0, 0.75, 0.0);

        // A fifth of the giant's scale, to match the 1.5 block entity size
        float scale = 3.0f;
        poseStack.scale(scale, scale, scale);

        float time = entity.tickCount + partialTicks;
        // The angle grows 4 degrees per tick, and the id offset keeps meteors out of step; for
        // example, id 2 at time 10 gives 40 + 90 = 130 degrees.
        poseStack.mulPose(Axis.YP.rotationDegrees(time * 4.0f + entity.getId() * 45));
        poseStack.mulPose(Axis.XP.rotationDegrees(time * 3.0f + entity.getId() * 30));

        VertexConsumer vertexConsumer = buffer.getBuffer(RenderType.entityCutoutNoCull(METEOR_TEXTURE));
        // 0xF000F0 is full block and sky light, so the rock ignores packedLight and looks the same
        // in the dark.
        model.renderToBuffer(poseStack, vertexConsumer, 0xF000F0,
                OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);

        poseStack.popPose();

        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(CustomMeteorEntity entity) {
        return METEOR_TEXTURE;
    }
}
