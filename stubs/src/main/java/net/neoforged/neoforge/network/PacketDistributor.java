// Stand-in for NeoForge's PacketDistributor: encodes a payload, decodes it on the client side and hands it to its handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private static final IPayloadContext CLIENT_CONTEXT = new IPayloadContext() {
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            Minecraft.getInstance().execute(() -> {
                task.run();
                done.complete(null);
            });
            return done;
        }

        public Player player() { return Minecraft.getInstance().player; }
    };

    /**
     * The player is ignored: each payload is encoded, decoded and handed straight to its client
     * handler in this process, whereas NeoForge sends it over that player's connection.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(payload);
        for (CustomPacketPayload p : payloads) deliver(p);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload) {
        PayloadRegistrar.ClientboundPayload<T> registration =
                (PayloadRegistrar.ClientboundPayload<T>) PayloadRegistrar.CLIENTBOUND.get(payload.type().id());
        if (registration == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        StreamCodec<ByteBuf, T> codec = (StreamCodec<ByteBuf, T>) registration.codec();
        ByteBuf buffer = Unpooled.buffer();
        codec.encode(buffer, payload);
        T decoded = codec.decode(buffer);
        Main.count("payloads", payload.type().id().toString(), 1);
        registration.handler().handle(decoded, CLIENT_CONTEXT);
    }
}
