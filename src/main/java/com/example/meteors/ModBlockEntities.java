/*
 * Declares the interceptor cannon block entity type, bound to the interceptor cannon block and
 * created through InterceptorCannonBlockEntity's constructor.
 */
package com.example.meteors;

import com.example.meteors.block.InterceptorCannonBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, Meteors.MODID);

    /**
     * The block supplier is resolved when this entry is built, after blocks are registered;
     * build(null) sets no data-fixer type for saved data.
     */
    public static final Supplier<BlockEntityType<InterceptorCannonBlockEntity>> INTERCEPTOR_CANNON =
            BLOCK_ENTITIES.register("interceptor_cannon", () ->
                    BlockEntityType.Builder.of(InterceptorCannonBlockEntity::new,
                            ModBlocks.INTERCEPTOR_CANNON.get()).build(null));
}
