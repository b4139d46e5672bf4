package com.example.meteors.client.cannon;

import com.example.meteors.block.InterceptorCannonBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * Renderer for the Interceptor Cannon with GeckoLib animation support.
 * Handles dynamic origin-to-target beam rendering and hides the bone-based beam elements.
 */
public class InterceptorCannonRenderer extends GeoBlockRenderer<InterceptorCannonBlockEntity> {
    
    // Cannon barrel tip height above the block's base
    private static final double CANNON_HEIGHT = 3.5;
    
    public InterceptorCannonRenderer(BlockEntityRendererProvider.Context context) {
        super(new InterceptorCannonModel());
    }
    
    /**
     * Hide bone-based beam elements since we render dynamic beams via code.
     */
    @Override
    public void preRender(PoseStack poseStack, InterceptorCannonBlockEntity animatable, 
                          BakedGeoModel model, MultiBufferSource bufferSource, 
                          VertexConsumer buffer, boolean isReRender, float partialTick, 
                          int packedLight, int packedOverlay, int colour) {
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, 
                       packedLight, packedOverlay, colour);
        
        // Hide bone-based beam visuals - we render dynamic ones via code
        model.getBone("barrel_pivot").ifPresent(b -> b.setHidden(true));
        model.getBone("barrel").ifPresent(b -> b.setHidden(true));
        model.getBone("barrel_glow").ifPresent(b -> b.setHidden(true));
    }
    
    /**
     * Custom rendering for the beam from cannon barrel to target.
     * Called after the model is rendered each frame.
     */
    @Override
    public void postRender(PoseStack poseStack, InterceptorCannonBlockEntity animatable, 
                          BakedGeoModel model, MultiBufferSource bufferSource, 
                          VertexConsumer buffer, boolean isReRender, float partialTick, 
                          int packedLight, int packedOverlay, int colour) {
        super.postRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick,
                        packedLight, packedOverlay, colour);
        
        Vec3 targetPos = animatable.getTargetPosition();
        if (targetPos == null) return;
        // Skipping re-renders keeps the beam from being drawn a second time in the same frame.
        if (isReRender) return;
        
        // setIdentity discards the GeckoLib transforms. The translate below then re-bases
        // everything on the block's lower corner relative to the camera, so beam vertices are
        // block-relative offsets.
        poseStack.pushPose();
        poseStack.setIdentity();
        
        // Get camera position for world-space rendering
        Vec3 cameraPos = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
        Vec3 blockPos = Vec3.atLowerCornerOf(animatable.getBlockPos());
        
        // Position at block location relative to camera
        poseStack.translate(
            blockPos.x - cameraPos.x,
            blockPos.y - cameraPos.y,
            blockPos.z - cameraPos.z
        );
        
        // Render beam based on state
        if (animatable.isCharging()) {
            // Charging and firing are checked independently. If both flags are set, both beams are
            // drawn in the same frame.
            renderChargingBeam(poseStack, bufferSource, animatable);
        }
        
        if (animatable.isFiring()) {
            renderFiringBeam(poseStack, bufferSource, animatable);
        }
        
        poseStack.popPose();
    }
    
    /**
     * Render a beam while charging - starts short, grows longer toward target with color intensity.
     */
    private void renderChargingBeam(PoseStack poseStack, MultiBufferSource bufferSource, 
                                   InterceptorCannonBlockEntity cannon) {
        Vec3 targetPos = cannon.getTargetPosition();
        if (targetPos == null) return;
        
        float charge = cannon.getChargeProgress();
        Vec3 blockPos = Vec3.atLowerCornerOf(cannon.getBlockPos());
        // The muzzle point is the block centre, 3.5 blocks above the base. Both beams start here.
        Vec3 origin = blockPos.add(0.5, CANNON_HEIGHT, 0.5);
        
        // Calculate direction to target
        Vec3 direction = targetPos.subtract(origin);
        double fullDistance = direction.length();
        
        // Beam extends from origin toward target based on charge progress
        double beamDistance = fullDistance * charge * 0.3; // Shows subtle beam throughout charging
        
        poseStack.pushPose();
        
        // debugQuads takes vertices in groups of four, so every quad below must emit exactly four
        // addVertex calls.
        VertexConsumer beamConsumer = bufferSource.getBuffer(RenderType.debugQuads());
        
        // Beam width grows with charge
        float beamWidth = 0.1f + charge * 0.3f;
        
        // Color from dim orange to bright yellow/white as it charges
        int alpha = (int)(100 + charge * 155); // 100 to 255
        
        // Create a segmented beam for smoother visuals
        int segments = Math.max(1, (int)Math.ceil(beamDistance));
        // When the target sits on the muzzle, the direction falls back to straight up so the beam
        // has a defined heading.
        Vec3 dir = fullDistance > 0.001 ? direction.normalize() : new Vec3(0, 1, 0);
        
        for (int i = 0; i < segments; i++) {
            float segmentStart = (float) i / segments;
            float segmentEnd = (float) (i + 1) / segments;
            
            Vec3 start = origin.add(dir.scale(segmentStart * beamDistance));
            Vec3 end = origin.add(dir.scale(segmentEnd * beamDistance));
            
            // Subtracting blockPos matches the block-corner origin set up in postRender.
            float startX = (float) (start.x - blockPos.x);
            float startY = (float) (start.y - blockPos.y);
            float startZ = (float) (start.z - blockPos.z);
            float endX = (float) (end.x - blockPos.x);
            float endY = (float) (end.y - blockPos.y);
            float endZ = (float) (end.z - blockPos.z);
            
            // Pulse swings between 0.4 and 1.0. Offsetting each segment by i × 0.5 makes the
            // brightness ripple along the beam.
            float pulse = (float)(Math.sin(System.currentTimeMillis() / 30.0 + i * 0.5) * 0.3 + 0.7);
            
            // Color: orange to yellow-white gradient
            int red = (int)(255 * pulse);
            // Green scales with charge as well as pulse, so it is 0 at zero charge and the beam
            // reads as pure orange-red.
            int green = (int)(150 * pulse * charge); // More yellow-white as charge increases
            int blue = (int)(50 * pulse);
            
            // Draw a quad strip for this segment
            beamConsumer.addVertex(poseStack.last().pose(), startX - beamWidth, startY, startZ).setColor(red, green, blue, alpha).setNormal(0, 1, 0);
            beamConsumer.addVertex(poseStack.last().pose(), startX + beamWidth, startY, startZ).setColor(red, green, blue, alpha).setNormal(0, 1, 0);
            beamConsumer.addVertex(poseStack.last().pose(), endX + beamWidth, endY, endZ).setColor(red, green, blue, alpha).setNormal(0, 1, 0);
            beamConsumer.addVertex(poseStack.last().pose(), endX - beamWidth, endY, endZ).setColor(red, green, blue, alpha).setNormal(0, 1, 0);
            
            // Two crossed quads are used because each widens along a single axis. A beam running
            // along x collapses the first quad to zero area, and one along y collapses the second,
            // so the other quad still shows.
            beamConsumer.addVertex(poseStack.last().pose(), startX, startY - beamWidth, startZ).setColor(red, green, blue, alpha).setNormal(0, 1, 0);
            beamConsumer.addVertex(poseStack.last().pose(), startX, startY + beamWidth, startZ).setColor(red, green, blue, alpha).setNormal(0, 1, 0);
            beamConsumer.addVertex(poseStack.last().pose(), endX, endY + beamWidth, endZ).setColor(red, green, blue, alpha).setNormal(0, 1, 0);
            beamConsumer.addVertex(poseStack.last().pose(), endX, endY - beamWidth, endZ).setColor(red, green, blue, alpha).setNormal(0, 1, 0);
        }
        
        // Render a bright "gunpowder glow" at the barrel tip
        float glowSize = 0.2f + charge * 0.5f;
        float originX = (float) (origin.x - blockPos.x);
        float originY = (float) (origin.y - blockPos.y);
        float originZ = (float) (origin.z - blockPos.z);
        // The glow pulse stays between 0.6 and 1.0, using a slower period than the beam segments.
        float glowPulse = (float)(Math.sin(System.currentTimeMillis() / 40.0) * 0.2 + 0.8);
        
        // Bright yellow-white glow at muzzle
        int glowRed = (int)(255 * glowPulse);
        int glowGreen = (int)(200 * glowPulse * charge);
        int glowBlue = 50;
        
        // The glow is two crossed squares: one in the XY plane, then one in the YZ plane.
        beamConsumer.addVertex(poseStack.last().pose(), originX - glowSize, originY - glowSize, originZ).setColor(glowRed, glowGreen, glowBlue, 220).setNormal(0, 1, 0);
        beamConsumer.addVertex(poseStack.last().pose(), originX + glowSize, originY - glowSize, originZ).setColor(glowRed, glowGreen, glowBlue, 220).setNormal(0, 1, 0);
        beamConsumer.addVertex(poseStack.last().pose(), originX + glowSize, originY + glowSize, originZ).setColor(glowRed, glowGreen, glowBlue, 220).setNormal(0, 1, 0);
        beamConsumer.addVertex(poseStack.last().pose(), originX - glowSize, originY + glowSize, originZ).setColor(glowRed, glowGreen, glowBlue, 220).setNormal(0, 1, 0);
        
        beamConsumer.addVertex(poseStack.last().pose(), originX, originY - glowSize, originZ - glowSize).setColor(glowRed, glowGreen, glowBlue, 200).setNormal(0, 1, 0);
        beamConsumer.addVertex(poseStack.last().pose(), originX, originY - glowSize, originZ + glowSize).setColor(glowRed, glowGreen, glowBlue, 200).setNormal(0, 1, 0);
        beamConsumer.addVertex(poseStack.last().pose(), originX, originY + glowSize, originZ + glowSize).setColor(glowRed, glowGreen, glowBlue, 200).setNormal(0, 1, 0);
        beamConsumer.addVertex(poseStack.last().pose(), originX, originY + glowSize, originZ - glowSize).setColor(glowRed, glowGreen, glowBlue, 200).setNormal(0, 1, 0);
        
        poseStack.popPose();
    }
    
    /**
     * Render a full beam from cannon to target during firing.
     * Uses multi-layer rendering:
     * 1. Core beam (bright, solid)
     * 2. Outer glow (larger, transparent)
     * 3. Target impact flash
     */
    private void renderFiringBeam(PoseStack poseStack, MultiBufferSource bufferSource, 
                                 InterceptorCannonBlockEntity cannon) {
        Vec3 targetPos = cannon.getTargetPosition();
        if (targetPos == null) return;
        
        Vec3 blockPos = Vec3.atLowerCornerOf(cannon.getBlockPos());
        Vec3 origin = blockPos.add(0.5, CANNON_HEIGHT, 0.5);
        
        // Calculate full beam from origin to target
        Vec3 direction = targetPos.subtract(origin);
        double distance = direction.length();
        
        poseStack.pushPose();
        
        // Each call fetches its own buffer, so the firing pass does not depend on the charging
        // pass having run.
        VertexConsumer beamConsumer = bufferSource.getBuffer(RenderType.debugQuads());
        
        // Check if targeting a giant meteor for enhanced effects
        boolean isGiantTarget = cannon.isGiantTarget();
        // Giant targets double the core width and switch the palette from cyan-white to red-gold.
        float coreWidth = isGiantTarget ? 0.4f : 0.2f;   // Wider beam for giant targets
        int coreAlpha = 255;      // Fully opaque core
        
        // Render core beam with high intensity
        int segments = Math.max(1, (int)Math.ceil(distance));
        Vec3 dir = distance > 0.001 ? direction.normalize() : new Vec3(0, 1, 0);
        
        for (int i = 0; i < segments; i++) {
            float segStart = (float) i / segments;
            float segEnd = (float) (i + 1) / segments;
            
            Vec3 start = origin.add(dir.scale(segStart * distance));
            Vec3 end = origin.add(dir.scale(segEnd * distance));
            
            float startX = (float) (start.x - blockPos.x);
            float startY = (float) (start.y - blockPos.y);
            float startZ = (float) (start.z - blockPos.z);
            float endX = (float) (end.x - blockPos.x);
            float endY = (float) (end.y - blockPos.y);
            float endZ = (float) (end.z - blockPos.z);
            
            // Bright pulsing for lock-on effect
            float pulse = (float)(Math.sin(System.currentTimeMillis() / 20.0 + i * 0.8) * 0.15 + 0.85);
            // The core width breathes between 85% and 100% of coreWidth.
            float segWidth = coreWidth * pulse;
            
            int segR, segG, segB;
            if (isGiantTarget) {
                // Giant target: warmer/intense red-gold beam
                segR = (int)(255 * pulse);
                segG = (int)(120 * pulse);
                segB = (int)(30 * pulse);
            } else {
                // Normal target: core beam (cyan-white)
                segR = (int)(80 * pulse);
                segG = (int)(200 * pulse);
                segB = (int)(255 * pulse);
            }
            
            // Vertical quad
            beamConsumer.addVertex(poseStack.last().pose(), startX - segWidth, startY, startZ).setColor(segR, segG, segB, coreAlpha).setNormal(0, 1, 0);
            beamConsumer.addVertex(poseStack.last().pose(), startX + segWidth, startY, startZ).setColor(segR, segG, segB, coreAlpha).setNormal(0, 1, 0);
            beamConsumer.addVertex(poseStack.last().pose(), endX + segWidth, endY, endZ).setColor(segR, segG, segB, coreAlpha).setNormal(0, 1, 0);
            beamConsumer.addVertex(poseStack.last().pose(), endX - segWidth, endY, endZ).setColor(segR, segG, segB, coreAlpha).setNormal(0, 1, 0);
            
            // Horizontal quad
            beamConsumer.addVertex(poseStack.last().pose(), startX, startY - segWidth, startZ).setColor(segR, segG, segB, coreAlpha).setNormal(0, 1, 0);
            beamConsumer.addVertex(poseStack.last().pose(), startX, startY + segWidth, startZ).setColor(segR, segG, segB, coreAlpha).setNormal(0, 1, 0);
            beamConsumer.addVertex(poseStack.last().pose(), endX, endY + segWidth, endZ).setColor(segR, segG, segB, coreAlpha).setNormal(0, 1, 0);
            beamConsumer.addVertex(poseStack.last().pose(), endX, endY - segWidth, endZ).setColor(segR, segG, segB, coreAlpha).setNormal(0, 1, 0);
            
            // Thin outer glow (single layer, very transparent)
            float glowWidth = segWidth * 2.5f;
            // The glow is a single quad widening along x, so a beam running along x shows no glow.
            int glowAlpha = 60;
            
            beamConsumer.addVertex(poseStack.last().pose(), startX - glowWidth, startY, startZ).setColor(segR, segG, segB, glowAlpha).setNormal(0, 1, 0);
            beamConsumer.addVertex(poseStack.last().pose(), startX + glowWidth, startY, startZ).setColor(segR, segG, segB, glowAlpha).setNormal(0, 1, 0);
            beamConsumer.addVertex(poseStack.last().pose(), endX + glowWidth, endY, endZ).setColor(segR, segG, segB, glowAlpha).setNormal(0, 1, 0);
            beamConsumer.addVertex(poseStack.last().pose(), endX - glowWidth, endY, endZ).setColor(segR, segG, segB, glowAlpha).setNormal(0, 1, 0);
        }
        
        // Target impact flash - larger for giant targets
        float flashSize = isGiantTarget ? 1.5f : 0.8f;
        float flashPulse = (float)(Math.sin(System.currentTimeMillis() / 15.0) * 0.3 + 0.7);
        // The flash scales between 0.4× and 1.0× of its base size.
        flashSize *= flashPulse;
        
        // The flash quad lies in the XY plane, so seen from due east or west it is edge-on.
        float tx = (float) (targetPos.x - blockPos.x);
        float ty = (float) (targetPos.y - blockPos.y);
        float tz = (float) (targetPos.z - blockPos.z);
        
        // Golden flash for giant targets, light cyan for normal
        int flashR = isGiantTarget ? 255 : 150;
        int flashG = isGiantTarget ? 200 : 255;
        int flashB = isGiantTarget ? 100 : 255;
        
        // Simple flash quad
        beamConsumer.addVertex(poseStack.last().pose(), tx - flashSize, ty - flashSize, tz).setColor(flashR, flashG, flashB, 180).setNormal(0, 1, 0);
        beamConsumer.addVertex(poseStack.last().pose(), tx + flashSize, ty - flashSize, tz).setColor(flashR, flashG, flashB, 180).setNormal(0, 1, 0);
        beamConsumer.addVertex(poseStack.last().pose(), tx + flashSize, ty + flashSize, tz).setColor(flashR, flashG, flashB, 180).setNormal(0, 1, 0);
        beamConsumer.addVertex(poseStack.last().pose(), tx - flashSize, ty + flashSize, tz).setColor(flashR, flashG, flashB, 180).setNormal(0, 1, 0);
        
        poseStack.popPose();
    }
    
    /**
     * Adjust view distance for the renderer.
     */
    public int getViewDistance() {
        // The renderer reports a fixed 256-block range.
        return 256;
    }
    
    /**
     * Force rendering even when partially off-screen.
     */
    @Override
    public boolean shouldRenderOffScreen(InterceptorCannonBlockEntity blockEntity) {
        // The beam extends past the block's own bounds, so this renderer asks to be drawn even
        // when the block itself is off-screen.
        return true;
    }
    
    /**
     * Expand render bounding box for beam visibility.
     * Returns infinite bounds to ensure beam is always rendered regardless of frustum culling.
     */
    @Override
    public AABB getRenderBoundingBox(InterceptorCannonBlockEntity animatable) {
        // Return infinite bounding box so beam is never culled
        // This is needed because the beam renders far from the block position
        return AABB.INFINITE;
    }
}
