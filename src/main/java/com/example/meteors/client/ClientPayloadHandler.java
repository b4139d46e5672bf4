/*
 * Receives meteor effect payloads on the client and passes each one to MeteorClientEvents, whose
 * static fields are then read by that class's tick and render handlers. Each handler defers its
 * call through enqueueWork, so the shared static state is changed on the client main thread rather
 * than on the network thread that delivered the payload.
 */
package com.example.meteors.client;

import com.example.meteors.network.MeteorPayloads;

import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client-side payload handler for meteor impact effects.
 */
@EventBusSubscriber(modid = "meteors", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientPayloadHandler {

    @SubscribeEvent
    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
    }

    /**
     * Replaces any shake already running instead of adding to it, because the target method
     * assigns both intensity and duration outright.
     */
    public static void handleCameraShake(MeteorPayloads.CameraShakePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            MeteorClientEvents.triggerCameraShake(payload.intensity(), payload.durationTicks());
        });
    }

    /**
     * Resets the flash's full length as well, so the fade always restarts from full strength.
     */
    public static void handleScreenFlash(MeteorPayloads.ScreenFlashPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            MeteorClientEvents.triggerScreenFlash(payload.durationTicks());
        });
    }

    public static void handleSonicBoom(MeteorPayloads.SonicBoomPayload payload, IPayloadContext context) {
        // The x, y and z fields are rebuilt into a Vec3, and the playback delay comes from the
        // player's distance to that point at the moment the queued work runs.
        context.enqueueWork(() -> {
            MeteorClientEvents.queueSonicBoom(
                new Vec3(payload.x(), payload.y(), payload.z()),
                payload.volume()
            );
        });
    }

    public static void handleSkyTint(MeteorPayloads.SkyTintPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            MeteorClientEvents.updateSkyTint(payload.enabled(), payload.meteorY());
        });
    }
}
