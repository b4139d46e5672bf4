// Stand-in for Minecraft's DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSources {
    /**
     * Both entities are ignored here, while Minecraft records them.
     */
    public DamageSource explosion(Entity source, Entity attacker) { return new DamageSource("explosion"); }
}
