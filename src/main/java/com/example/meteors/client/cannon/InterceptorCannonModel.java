/*
 * Gives GeckoLib fixed model, texture and animation resource locations for the cannon block
 * entity. Every getter ignores the animatable passed in, so all cannons share the same three
 * assets.
 */
package com.example.meteors.client.cannon;

import com.example.meteors.block.InterceptorCannonBlockEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Model loader for the Interceptor Cannon.
 */
public class InterceptorCannonModel extends GeoModel<InterceptorCannonBlockEntity> {
    
    /**
     * Each path is resolved inside the mod's "meteors" asset namespace, and each location is built
     * once and returned unchanged on every call.
     */
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("meteors",
            "geo/interceptor_cannon.geo.json");
    
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("meteors",
            "textures/block/interceptor_cannon.png");
    
    private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("meteors",
            "animations/interceptor_cannon.animation.json");
    
    @Override
    public ResourceLocation getModelResource(InterceptorCannonBlockEntity animatable) {
        return MODEL;
    }
    
    @Override
    public ResourceLocation getTextureResource(InterceptorCannonBlockEntity animatable) {
        return TEXTURE;
    }
    
    @Override
    public ResourceLocation getAnimationResource(InterceptorCannonBlockEntity animatable) {
        return ANIMATION;
    }
}
