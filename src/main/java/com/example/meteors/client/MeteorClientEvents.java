package com.example.meteors.client;

import com.example.meteors.network.MeteorNetworkHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * Client-side event handler for meteor impact effects.
 * Handles camera shake, screen flash, and sky tinting.
 */
@EventBusSubscriber(modid = "meteors", value = Dist.CLIENT)
public class MeteorClientEvents {
    
    // Camera shake state (applied via ViewportEvent.ComputeCameraAngles)
    private static float shakeIntensity = 0;
    /**
     * Shake shows only while both this and shakeIntensity are above zero. A shake queued with zero
     * ticks therefore never moves the camera.
     */
    private static int shakeDurationTicks = 0;
    private static final RandomSource shakeRandom = RandomSource.create();
    
    // Screen flash state
    private static int flashDurationTicks = 0;
    /**
     * Used as the denominator for flash alpha. It is only read while flashDurationTicks > 0, and
     * both fields are set from the same value, so it is nonzero whenever it is read.
     */
    private static int flashMaxDuration = 0;
    
    // Sky tint state
    private static boolean skyTintEnabled = false;
    /**
     * Starts at SKY_HEIGHT, which gives the weakest tint (0.3) if tint is enabled before any
     * height arrives.
     */
    private static double meteorY = 320;
    private static final double SKY_HEIGHT = 320.0;
    private static final double GROUND_HEIGHT = 64.0;
    
    // Pending delayed sonic booms (based on distance)
    private static final List<DelayedSonicBoom> pendingSonicBooms = new ArrayList<>();
    
    /**
     * The record is immutable, so each tick swaps in a new instance with one fewer tick rather
     * than mutating it.
     */
    private record DelayedSonicBoom(Vec3 position, float volume, int ticksUntilPlay) {}
    
    /**
     * Called when a meteor impact occurs within range.
     */
    public static void triggerCameraShake(float intensity, int durationTicks) {
        // A new shake replaces the running one, including its remaining time. Shakes do not stack.
        shakeIntensity = intensity;
        shakeDurationTicks = durationTicks;
    }
    
    /**
     * Called when a meteor impact occurs within range.
     */
    public static void triggerScreenFlash(int durationTicks) {
        // Restarts the fade from full strength even if an earlier flash is still fading.
        flashDurationTicks = durationTicks;
        flashMaxDuration = durationTicks;
    }
    
    /**
     * Called to update sky tint based on meteor height.
     */
    public static void updateSkyTint(boolean enabled, double y) {
        skyTintEnabled = enabled;
        meteorY = y;
    }
    
    /**
     * Called to schedule a delayed sonic boom based on distance.
     */
    public static void queueSonicBoom(Vec3 position, float volume) {
        Minecraft mc = Minecraft.getInstance();
        // With no player there is no distance to measure, so the boom is dropped rather than
        // queued.
        if (mc.player == null) return;
        
        // Calculate travel time: distance / speed (approximately 340 m/s for sound)
        // Convert to ticks: distance / 340 * 20 ticks/sec = distance / 17
        double distance = mc.player.position().distanceTo(position);
        // Example: a boom 170 blocks away waits 10 ticks (half a second). Anything under 17 blocks
        // truncates to 0.
        int delayTicks = (int) (distance / MeteorNetworkHandler.SOUND_SPEED_BLOCKS_PER_TICK);
        // A delay of 1 plays on the first client tick after queueing.
        delayTicks = Math.max(1, delayTicks); // At least 1 tick
        
        pendingSonicBooms.add(new DelayedSonicBoom(position, volume, delayTicks));
    }
    
    /**
     * Client tick - update shake, screen flash and sonic boom timers.
     */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // Update camera shake
        if (shakeDurationTicks > 0) {
            shakeDurationTicks--;
            if (shakeDurationTicks <= 0) {
                // Clearing intensity at zero keeps onCameraSetup from applying a stale shake.
                shakeIntensity = 0;
            }
        }
        
        // Update screen flash
        if (flashDurationTicks > 0) {
            // Counts down to 0 and stops there. The GUI overlay reads this value to fade.
            flashDurationTicks--;
        }
        
        // Update delayed sonic booms
        var iterator = pendingSonicBooms.listIterator();
        // A ListIterator is used so booms can be removed or replaced while iterating without a
        // ConcurrentModificationException.
        while (iterator.hasNext()) {
            var boom = iterator.next();
            int newTicks = boom.ticksUntilPlay - 1;
            
            if (newTicks <= 0) {
                // The boom is removed before the level check, so a boom that comes due with no
                // level loaded is discarded, not retried.
                iterator.remove();
                // Play the sonic boom - multiple layered sounds for a powerful effect
                Minecraft mc = Minecraft.getInstance();
                // Three layered sounds at the same spot: two explosions at pitch 0.5 and 0.3
                // (volume ×2 and ×1.5), plus wither death at the base volume.
                if (mc.level != null && mc.player != null) {
                    // Deep bass explosion rumble
                    mc.level.playLocalSound(
                        boom.position.x, boom.position.y, boom.position.z,
                        SoundEvents.GENERIC_EXPLODE.value(),
                        SoundSource.HOSTILE,
                        boom.volume * 2.0f, 0.5f, false);
                    
                    // Additional deep boom layer for more bass
                    mc.level.playLocalSound(
                        boom.position.x, boom.position.y, boom.position.z,
                        SoundEvents.GENERIC_EXPLODE.value(),
                        SoundSource.HOSTILE,
                        boom.volume * 1.5f, 0.3f, false);
                    
                    // Wither death layer for cracking/tearing sound
                    mc.level.playLocalSound(
                        boom.position.x, boom.position.y, boom.position.z,
                        SoundEvents.WITHER_DEATH,
                        SoundSource.HOSTILE,
                        boom.volume, 0.5f, false);
                }
            } else {
                // Update the ticks in place
                iterator.set(new DelayedSonicBoom(boom.position, boom.volume, newTicks));
            }
        }
    }
    
    /**
     * Modify camera angles for shake effect.
     */
    @SubscribeEvent
    public static void onCameraSetup(ViewportEvent.ComputeCameraAngles event) {
        // Offsets are drawn fresh every frame, not every tick, so the jitter follows the frame
        // rate.
        if (shakeIntensity > 0 && shakeDurationTicks > 0) {
            // Generate random offsets based on intensity
            float shakeX = (shakeRandom.nextFloat() - 0.5f) * 2.0f * shakeIntensity * 10.0f;
            float shakeY = (shakeRandom.nextFloat() - 0.5f) * 2.0f * shakeIntensity * 10.0f;
            
            // Apply shake to camera angles
            event.setPitch(event.getPitch() + shakeX);
            // Each axis moves by up to ±10 × intensity degrees. For example, intensity 0.5 gives
            // up to ±5°. The pitch offset uses shakeX and the yaw offset uses shakeY.
            event.setYaw(event.getYaw() + shakeY);
        }
    }
    
    /**
     * Modify sky/fog color for orange tint - scales with meteor proximity.
     */
    @SubscribeEvent
    public static void onComputeFogColor(ViewportEvent.ComputeFogColor event) {
        // While tint is disabled the fog colour passes through untouched.
        if (!skyTintEnabled) return;
        
        // Calculate tint intensity based on meteor height
        // 320 (far away) = weak tint, 256 = moderate, 128 = strong, 64 (at ground) = maximum
        double heightRange = SKY_HEIGHT - GROUND_HEIGHT; // 256 blocks
        double heightFromGround = meteorY - GROUND_HEIGHT; // 0 to 256
        // Example: meteorY 192 gives 128 / 256 = 0.5 progress. Heights above 320 or below 64 are
        // clamped to 0 or 1.
        double tintProgress = 1.0 - (heightFromGround / heightRange); // 0.0 at high, 1.0 at ground
        tintProgress = Mth.clamp(tintProgress, 0.0, 1.0);
        
        // Minimum tint of 0.3 so it's noticeable even at high altitude
        // Maximum tint of 0.95 at ground level for dramatic effect
        float baseTint = 0.3f;
        float maxTint = 0.95f;
        // This maps progress 0..1 to strength 0.3..0.95. At progress 0.5 the strength is 0.625, so
        // the fog still keeps some of its own colour at ground level.
        float tintStrength = baseTint + (float)(tintProgress * (maxTint - baseTint));
        
        // Get original colors
        float origR = event.getRed();
        float origG = event.getGreen();
        float origB = event.getBlue();
        
        // Target colors: bright orange, normalized (1.0, 0.2, 0.05)
        float targetR = 1.0f;
        float targetG = 0.2f;
        float targetB = 0.05f;
        
        // Linearly interpolate toward orange
        event.setRed(Mth.lerp(tintStrength, origR, targetR));
        event.setGreen(Mth.lerp(tintStrength, origG, targetG));
        event.setBlue(Mth.lerp(tintStrength, origB, targetB));
    }
    
    /**
     * Render screen flash overlay.
     */
    @SubscribeEvent
    public static void onRenderGuiOverlay(RenderGuiLayerEvent.Post event) {
        // This runs after every GUI layer; the flash is drawn only after the camera overlays, once
        // per frame, so its alpha does not stack.
        if (flashDurationTicks <= 0 || !event.getName().equals(VanillaGuiLayers.CAMERA_OVERLAYS)) return;
        
        Minecraft mc = Minecraft.getInstance();
        GuiGraphics guiGraphics = event.getGuiGraphics();
        
        // Calculate flash alpha - start strong and fade out
        float progress = (float) flashDurationTicks / flashMaxDuration;
        // Alpha falls linearly from 204 at the start of the flash.
        int alpha = (int)(255 * progress * 0.8f); // Max 80% opacity
        
        // Faint tails are skipped. For example, a 20-tick flash has alpha 10 at its last tick and
        // draws nothing then.
        if (alpha > 10) {
            int width = mc.getWindow().getGuiScaledWidth();
            int height = mc.getWindow().getGuiScaledHeight();
            
            // White flash
            int color = (alpha << 24) | 0xFFFFFF;
            // The fill covers the whole GUI-scaled window in white at the computed alpha.
            guiGraphics.fill(0, 0, width, height, color);
        }
    }
    
    /**
     * Reset the effect state.
     */
    public static void reset() {
        // meteorY is not cleared. updateSkyTint always sets it together with the enabled flag.
        shakeIntensity = 0;
        shakeDurationTicks = 0;
        flashDurationTicks = 0;
        flashMaxDuration = 0;
        skyTintEnabled = false;
        pendingSonicBooms.clear();
    }
}
