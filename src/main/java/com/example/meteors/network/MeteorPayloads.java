/*
 * Defines the four server-to-client packets that MeteorNetworkHandler sends for meteor effects,
 * each as an immutable record with a namespaced type id and a stream codec. Each codec lists the
 * record's components in declaration order and rebuilds the record through its canonical
 * constructor, so fields are read back in exactly the order they were written. type() returns the
 * shared TYPE constant so a payload can be matched to its codec.
 */
package com.example.meteors.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Network packet definitions for meteor effects
 */
public class MeteorPayloads {

    /**
     * Intensity is the sender's base intensity already scaled by distance from the meteor, not the
     * raw value.
     */
    public record CameraShakePayload(
        double x, double y, double z,
        float intensity,
        int durationTicks
    ) implements CustomPacketPayload {
        /**
         * Each payload has its own path in the meteors namespace; reusing one would make two
         * payloads indistinguishable.
         */
        public static final Type<CameraShakePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("meteors", "camera_shake"));

        /**
         * The five components map to five codec pairs plus the constructor. Adding a component
         * means adding a pair at the matching position, because composite encodes and decodes
         * strictly in this order. The duration uses VAR_INT, so small tick counts take fewer bytes
         * than a fixed int.
         */
        public static final StreamCodec<ByteBuf, CameraShakePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.DOUBLE, CameraShakePayload::x,
            ByteBufCodecs.DOUBLE, CameraShakePayload::y,
            ByteBufCodecs.DOUBLE, CameraShakePayload::z,
            ByteBufCodecs.FLOAT, CameraShakePayload::intensity,
            ByteBufCodecs.VAR_INT, CameraShakePayload::durationTicks,
            CameraShakePayload::new
        );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Carries no position; the sender alone decides who receives it, by distance from the meteor.
     */
    public record ScreenFlashPayload(
        int durationTicks
    ) implements CustomPacketPayload {
        public static final Type<ScreenFlashPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("meteors", "screen_flash"));

        public static final StreamCodec<ByteBuf, ScreenFlashPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ScreenFlashPayload::durationTicks,
            ScreenFlashPayload::new
        );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Payload for sonic boom sound effect
     */
    public record SonicBoomPayload(
        double x, double y, double z,
        float volume
    ) implements CustomPacketPayload {
        public static final Type<SonicBoomPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("meteors", "sonic_boom"));

        /**
         * The volume is sent unscaled; the sender only filters recipients, out to three times the
         * effect range, 900 blocks.
         */
        public static final StreamCodec<ByteBuf, SonicBoomPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.DOUBLE, SonicBoomPayload::x,
            ByteBufCodecs.DOUBLE, SonicBoomPayload::y,
            ByteBufCodecs.DOUBLE, SonicBoomPayload::z,
            ByteBufCodecs.FLOAT, SonicBoomPayload::volume,
            SonicBoomPayload::new
        );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Payload for sky tint effect during meteor shower
     */
    public record SkyTintPayload(
        boolean enabled,
        double meteorX, double meteorY, double meteorZ
    ) implements CustomPacketPayload {
        /**
         * The enabled flag lets the same payload both start and stop the tint, and the position
         * travels either way.
         */
        public static final Type<SkyTintPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("meteors", "sky_tint"));

        public static final StreamCodec<ByteBuf, SkyTintPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, SkyTintPayload::enabled,
            ByteBufCodecs.DOUBLE, SkyTintPayload::meteorX,
            ByteBufCodecs.DOUBLE, SkyTintPayload::meteorY,
            ByteBufCodecs.DOUBLE, SkyTintPayload::meteorZ,
            SkyTintPayload::new
        );

        /**
         * Returns TYPE, which links the payload to its sky_tint id.
         */
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
