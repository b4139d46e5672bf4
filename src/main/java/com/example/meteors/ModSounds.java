/*
 * Registers the meteor rumble and sonic boom sound events under the mod namespace.
 */
package com.example.meteors;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, Meteors.MODID);

    /**
     * Registry name and sound id match, so the event resolves to the meteor_rumble entry of the
     * mod's sounds.json. Being variable-range, its audible distance grows with the volume it is
     * played at, such as the 15 GiantMeteorEntity uses.
     */
    public static final Supplier<SoundEvent> METEOR_RUMBLE = SOUNDS.register(
            "meteor_rumble",
            () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath(Meteors.MODID, "meteor_rumble")
            )
    );
    public static final Supplier<SoundEvent> SONIC_BOOM = SOUNDS.register(
            "sonic_boom",
            () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath(Meteors.MODID, "sonic_boom")
            )
    );
}
