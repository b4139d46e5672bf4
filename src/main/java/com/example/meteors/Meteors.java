/*
 * Mod entry point. On construction it registers the common config, attaches every deferred
 * register to the mod event bus and adds the network payload listener. On the client only, it also
 * adds the renderer and model-layer listeners. The instance is registered on the game event bus,
 * where it adds the meteors command and calls MeteorManager.tick once per server tick. All four
 * payloads go server to client and are handled by ClientPayloadHandler.
 */
package com.example.meteors;

import com.example.meteors.client.ClientPayloadHandler;
import com.example.meteors.client.MeteorModel;
import com.example.meteors.client.cannon.InterceptorCannonRenderer;
import com.example.meteors.config.MeteorConfig;
import com.example.meteors.network.MeteorPayloads;
import com.mojang.logging.LogUtils;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod(Meteors.MODID)
public class Meteors {
    public static final String MODID = "meteors";
    private static final Logger LOGGER = LogUtils.getLogger();

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, MODID);

    /**
     * Ordinary meteor, 1.5 blocks wide and tall; clients track it within 16 chunks and receive its
     * position every tick.
     */
    public static final Supplier<EntityType<CustomMeteorEntity>> METEOR =
            ENTITY_TYPES.register("meteor", () -> EntityType.Builder.<CustomMeteorEntity>of(CustomMeteorEntity::new, MobCategory.MISC)
                    .sized(1.5F, 1.5F).clientTrackingRange(16).updateInterval(1).build("meteor"));

    /**
     * Giant meteor type at 5 by 5, which GiantMeteorEntity scales five times further; the larger
     * tracking range keeps it synced to clients farther away.
     */
    public static final Supplier<EntityType<GiantMeteorEntity>> GIANT_METEOR =
            ENTITY_TYPES.register("giant_meteor", () -> EntityType.Builder.<GiantMeteorEntity>of(GiantMeteorEntity::new, MobCategory.MISC)
                    .sized(5.0F, 5.0F).clientTrackingRange(20).updateInterval(1).build("giant_meteor"));

    public Meteors(IEventBus modEventBus) {
        ModLoadingContext.get().getActiveContainer().registerConfig(ModConfig.Type.COMMON, MeteorConfig.COMMON_CONFIG);
        // Puts the @SubscribeEvent methods below on the game bus, where command registration and
        // server ticks are posted.
        NeoForge.EVENT_BUS.register(this);

        // Deferred registers must be attached to the mod bus here, before registry events fire, or
        // their entries are never created.
        ENTITY_TYPES.register(modEventBus);
        ModSounds.SOUNDS.register(modEventBus);
        ModBlocks.BLOCKS.register(modEventBus);
        ModBlocks.BLOCK_ITEMS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModCreativeTab.CREATIVE_TABS.register(modEventBus);

        modEventBus.addListener(this::registerPayloads);

        // Renderer and model classes exist only on the client, so these listeners are skipped on a
        // dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modEventBus.addListener(this::registerEntityRenderers);
            modEventBus.addListener(this::registerLayerDefinitions);
            modEventBus.addListener(this::registerBlockEntityRenderers);
        }
    }

    private void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(METEOR.get(), CustomMeteorEntityRenderer::new);
        event.registerEntityRenderer(GIANT_METEOR.get(), GiantMeteorEntityRenderer::new);
    }

    private void registerBlockEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(
                ModBlockEntities.INTERCEPTOR_CANNON.get(),
                InterceptorCannonRenderer::new
        );
    }

    /**
     * GiantMeteorEntityRenderer bakes this layer in its constructor, so it must be registered for
     * that renderer to build.
     */
    private void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(MeteorModel.LAYER_LOCATION, MeteorModel::createBodyLayer);
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // "1.0.0" is a version string for network protocol compatibility
        PayloadRegistrar registrar = event.registrar(MODID).versioned("1.0.0");
        // Each payload is bound to its type, codec and client handler; playToClient allows only
        // server-to-client sending.
        registrar.playToClient(
                MeteorPayloads.CameraShakePayload.TYPE,
                MeteorPayloads.CameraShakePayload.STREAM_CODEC,
                ClientPayloadHandler::handleCameraShake
        );

        registrar.playToClient(
                MeteorPayloads.ScreenFlashPayload.TYPE,
                MeteorPayloads.ScreenFlashPayload.STREAM_CODEC,
                ClientPayloadHandler::handleScreenFlash
        );

        registrar.playToClient(
                MeteorPayloads.SonicBoomPayload.TYPE,
                MeteorPayloads.SonicBoomPayload.STREAM_CODEC,
                ClientPayloadHandler::handleSonicBoom
        );

        registrar.playToClient(
                MeteorPayloads.SkyTintPayload.TYPE,
                MeteorPayloads.SkyTintPayload.STREAM_CODEC,
                ClientPayloadHandler::handleSkyTint
        );
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // Adds the /meteors tree built in MeteorsCommand.
        MeteorsCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        // Post fires after each server tick, so MeteorManager advances once per tick for the whole
        // server, not once per level.
        MeteorManager.tick();
    }
}
