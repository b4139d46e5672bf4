// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/**
 * Only a few sounds are here, and none of them is registered, unlike Minecraft, which registers
 * every sound in the sound event registry.
 */
public final class SoundEvents {
    public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = new Holder.Reference<>(of("entity.generic.explode"));
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_PLING = new Holder.Reference<>(of("block.note_block.pling"));
    public static final Holder.Reference<SoundEvent> TRIDENT_THUNDER = new Holder.Reference<>(of("item.trident.thunder"));
    public static final SoundEvent WITHER_DEATH = of("entity.wither.death");
    public static final SoundEvent WITHER_SPAWN = of("entity.wither.spawn");
    public static final SoundEvent WITHER_SHOOT = of("entity.wither.shoot");
    public static final SoundEvent FIRE_EXTINGUISH = of("block.fire.extinguish");
    public static final SoundEvent LAVA_EXTINGUISH = of("block.lava.extinguish");
    public static final SoundEvent ANVIL_PLACE = of("block.anvil.place");
    public static final SoundEvent BEACON_ACTIVATE = of("block.beacon.activate");
    public static final SoundEvent BEACON_DEACTIVATE = of("block.beacon.deactivate");
    public static final SoundEvent BEACON_AMBIENT = of("block.beacon.ambient");
    public static final SoundEvent END_PORTAL_SPAWN = of("block.end_portal.spawn");

    private static SoundEvent of(String path) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path));
    }
}
