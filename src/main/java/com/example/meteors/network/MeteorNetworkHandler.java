package com.example.meteors.network;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Handles network synchronization for meteor effects
 */
public class MeteorNetworkHandler {
    /**
     * Shake and flash reach 300 blocks. The sonic boom uses three times this range, 900 blocks.
     */
    public static final double MAX_EFFECT_RANGE = 300.0; // Large range for cataclysmic effects
    public static final double SOUND_SPEED_BLOCKS_PER_TICK = 17.0; // ~340 m/s speed of sound (at 20 TPS)

    public static void sendCameraShake(ServerLevel level, Vec3 meteorPos, float baseIntensity, int durationTicks) {
        for (ServerPlayer player : level.players()) {
            double distance = player.position().distanceTo(meteorPos);

            // Scale effect by distance (closer = stronger)
            if (distance <= MAX_EFFECT_RANGE) {
                // Falls off linearly with distance: 1.0 at the impact, 0.5 at 150 blocks, 0 at 300
                // blocks.
                float distanceFactor = (float)(1.0 - (distance / MAX_EFFECT_RANGE));
                float finalIntensity = baseIntensity * distanceFactor;

                // Weak shakes are not sent. With baseIntensity 1.0, players beyond 285 blocks
                // (factor 0.05) get no packet.
                if (finalIntensity > 0.05f) {
                    PacketDistributor.sendToPlayer(
                        player,
                        new MeteorPayloads.CameraShakePayload(
                            meteorPos.x, meteorPos.y, meteorPos.z,
                            finalIntensity, durationTicks
                        )
                    );
                }
            }
        }
    }

    /**
     * Every player within range gets the same flash duration, with no falloff by distance.
     */
    public static void sendScreenFlash(ServerLevel level, Vec3 meteorPos, int durationTicks) {
        for (ServerPlayer player : level.players()) {
            double distance = player.position().distanceTo(meteorPos);

            if (distance <= MAX_EFFECT_RANGE) {
                PacketDistributor.sendToPlayer(
                    player,
                    new MeteorPayloads.ScreenFlashPayload(durationTicks)
                );
            }
        }
    }

    /**
     * Sends sonic boom effect to players within an extended range
     */
    public static void sendSonicBoom(ServerLevel level, Vec3 meteorPos, float baseVolume) {
        // Only players in this level are checked, so other dimensions never receive the boom.
        for (ServerPlayer player : level.players()) {
            double distance = player.position().distanceTo(meteorPos);

            // Only send to players within range
            if (distance <= MAX_EFFECT_RANGE * 3.0) { // Extended range for sonic boom
                PacketDistributor.sendToPlayer(
                    player,
                    new MeteorPayloads.SonicBoomPayload(
                        meteorPos.x, meteorPos.y, meteorPos.z,
                        baseVolume
                    )
                );
            }
        }
    }

    /**
     * Sends sky tint effect to all players in the dimension
     */
    public static void sendSkyTint(ServerLevel level, boolean enabled, Vec3 meteorPos) {
        // Send to ALL players in the dimension - the effect should be visible globally
        for (ServerPlayer player : level.players()) {
            // Sent regardless of distance, to every player in this level. The same call with
            // enabled false is what turns the tint off again.
            PacketDistributor.sendToPlayer(
                player,
                new MeteorPayloads.SkyTintPayload(
                    enabled,
                    meteorPos.x, meteorPos.y, meteorPos.z
                )
            );
        }
    }
}
