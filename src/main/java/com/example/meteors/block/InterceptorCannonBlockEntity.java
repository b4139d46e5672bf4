/*
 * Runs a block-mounted cannon that scans for meteor entities within 150 blocks when its block is
 * POWERED and holds ammo, then locks on and destroys the nearest one. serverTick first eases the
 * turret toward its aim angles and then calls one handler per State. The handlers move through
 * IDLE, TARGETING, CHARGING (giant meteors only), FIRING, COOLDOWN and back to IDLE, and they
 * share stateTimer, which each transition resets to zero. fire spends one ammo and either removes
 * a small meteor or splits a giant into 3 to 5 obsidian meteors. State, aim, charge and target are
 * mirrored to clients through getUpdateTag and handleUpdateTag, and GeckoLib controllers pick the
 * animations from that state.
 */
package com.example.meteors.block;

import com.example.meteors.CustomMeteorEntity;
import com.example.meteors.GiantMeteorEntity;
import com.example.meteors.MeteorManager;
import com.example.meteors.Meteors;
import com.example.meteors.ModBlockEntities;

import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class InterceptorCannonBlockEntity extends BlockEntity implements GeoBlockEntity {

    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("animation.interceptor_cannon.idle");
    private static final RawAnimation TARGETING_ANIM = RawAnimation.begin().thenLoop("animation.interceptor_cannon.targeting");
    private static final RawAnimation FIRE_ANIM = RawAnimation.begin().thenPlay("animation.interceptor_cannon.fire");

    /**
     * One cache per block entity, handed to GeckoLib through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Kept between 0 and MAX_AMMO by addAmmo, lowered only in fire, and the only field written to
     * disk.
     */
    private int ammoCount = 0;
    private static final int MAX_AMMO = 16;
    /**
     * inflate grows the block's box by 150 on every side, so the scan covers a 301-block cube
     * rather than a sphere, and its corners reach farther than 150.
     */
    private static final int DETECTION_RANGE = 150;

    public enum State { IDLE, TARGETING, CHARGING, FIRING, COOLDOWN }

    private State currentState = State.IDLE;
    private int stateTimer = 0;
    /**
     * Durations in game ticks. A small meteor is shot 15 ticks after lock-on, and a giant after 40
     * ticks of targeting plus 60 of charging, with 20 firing and 40 cooldown ticks after either.
     */
    private static final int SMALL_TARGET_TICKS = 15;
    private static final int GIANT_TARGET_TICKS = 40;
    private static final int GIANT_CHARGE_TICKS = 60;
    private static final int FIRING_TICKS = 20;
    private static final int COOLDOWN_TICKS = 40;

    private Vec3 targetPosition = null;
    private Entity targetEntity = null;
    /**
     * Set on lock-on and cleared only when an idle scan finds nothing, so it keeps the last id
     * through resetToIdle.
     */
    private int targetEntityId = -1; // For client-side tracking
    private boolean targetIsGiant = false;
    /**
     * turretYaw and turretPitch are the shown aim, which chases targetYaw and targetPitch a
     * fraction each tick. Yaw and pitch are in degrees.
     */
    private float turretYaw = 0;
    private float turretPitch = 0;
    private float targetYaw = 0;
    private float targetPitch = 0;
    private float chargeProgress = 0;

    public InterceptorCannonBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.INTERCEPTOR_CANNON.get(), pos, state);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The "main" controller blends over 5 ticks between loops. The "fire" controller's
        // predicate always stops, so it plays only when fire calls triggerAnim("fire", "fire").
        controllers.add(new AnimationController<>(this, "main", 5, this::animPredicate));
        controllers.add(new AnimationController<>(this, "fire", 0, state -> PlayState.STOP)
            .triggerableAnim("fire", FIRE_ANIM));
    }

    /**
     * COOLDOWN and IDLE fall through to the idle loop, while TARGETING, CHARGING and FIRING share
     * the targeting loop.
     */
    private PlayState animPredicate(AnimationState<InterceptorCannonBlockEntity> state) {
        if (currentState == State.TARGETING || currentState == State.CHARGING || currentState == State.FIRING) {
            return state.setAndContinue(TARGETING_ANIM);
        }
        return state.setAndContinue(IDLE_ANIM);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    public State getCurrentState() { return currentState; }
    public boolean isFiring() { return currentState == State.FIRING; }
    public boolean isCharging() { return currentState == State.CHARGING; }
    /**
     * Also true while CHARGING, since a charging cannon still tracks its target.
     */
    public boolean isTargeting() { return currentState == State.TARGETING || currentState == State.CHARGING; }

    /**
     * On the server, or when the client cannot find a live entity with that id, this returns the
     * last synced position, which may be null.
     */
    public Vec3 getTargetPosition() {
        // If we have an entity ID on client, prefer live position
        if (level != null && level.isClientSide() && targetEntityId != -1) {
            Entity entity = level.getEntity(targetEntityId);
            if (entity != null && entity.isAlive()) {
                return entity.position();
            }
        }
        return targetPosition;
    }

    public int getTargetEntityId() { return targetEntityId; }
    public float getChargeProgress() { return chargeProgress; }
    public float getTurretYaw() { return turretYaw; }
    public float getTurretPitch() { return turretPitch; }
    public boolean isGiantTarget() { return targetIsGiant; }
    public int getAmmoCount() { return ammoCount; }

    /**
     * Returns how many were accepted. With 14 held and 5 offered, canAdd is 2, the count becomes
     * 16 and 2 is returned.
     */
    public int addAmmo(int count) {
        int canAdd = Math.min(count, MAX_AMMO - ammoCount);
        ammoCount += canAdd;
        setChanged();
        return canAdd;
    }

    public void serverTick(Level level, BlockPos pos, BlockState state) {
        if (level.isClientSide()) return;

        // The turret eases 15% of the remaining angle each tick, the short way round for yaw.
        // From 0 toward 90 it reaches 13.5, then about 25.0.
        turretYaw += Mth.wrapDegrees(targetYaw - turretYaw) * 0.15f;
        turretPitch += (targetPitch - turretPitch) * 0.15f;

        // Kept so the tick that drops back to IDLE still sends one final update.
        State previousState = currentState;
        switch (currentState) {
            case IDLE -> tickIdle(level, pos, state);
            case TARGETING -> tickTargeting(level, pos, state);
            case CHARGING -> tickCharging(level, pos, state);
            case FIRING -> tickFiring(level, pos, state);
            case COOLDOWN -> tickCooldown(level, pos, state);
        }

        // While not idle, and on the tick it turns idle, every tick pushes getUpdateTag to clients
        // so aim, charge and state stay in step; an idle cannon sends nothing after that.
        if (currentState != State.IDLE || previousState != State.IDLE) {
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
        }
    }

    private void tickIdle(Level level, BlockPos pos, BlockState state) {
        // A cannon saved while firing loads IDLE, so the FIRING property it was saved with is
        // cleared here.
        if (state.getValue(InterceptorCannonBlock.FIRING)) {
            level.setBlock(pos, state.setValue(InterceptorCannonBlock.FIRING, false), Block.UPDATE_ALL);
        }
        // In IDLE, stateTimer counts toward a scan every 10 ticks, so a cannon leaving cooldown
        // waits 10 ticks before it looks again.
        stateTimer++;
        if (stateTimer < 10) return;
        stateTimer = 0;

        // An unpowered or empty cannon drops its target but keeps targetEntityId and its current
        // aim.
        if (!state.getValue(InterceptorCannonBlock.POWERED) || ammoCount <= 0) {
            targetPosition = null;
            targetEntity = null;
            return;
        }

        Vec3 cannonPos = Vec3.atCenterOf(pos);
        AABB scanArea = new AABB(pos).inflate(DETECTION_RANGE);

        // Any giant in range wins over a nearer small meteor, and within each kind the nearest by
        // squared distance to the block centre is chosen.
        GiantMeteorEntity giant = level.getEntitiesOfClass(GiantMeteorEntity.class, scanArea)
            .stream().min(Comparator.comparingDouble(m -> m.distanceToSqr(cannonPos))).orElse(null);

        if (giant != null) {
            startTargeting(giant, true);
            return;
        }

        CustomMeteorEntity small = level.getEntitiesOfClass(CustomMeteorEntity.class, scanArea)
            .stream().min(Comparator.comparingDouble(m -> m.distanceToSqr(cannonPos))).orElse(null);

        if (small != null) {
            startTargeting(small, false);
        } else {
            targetPosition = null;
            targetEntity = null;
            targetEntityId = -1;
        }
    }

    /**
     * Snapshots the target's position and points the aim at it at once. The pling plays lower for
     * giants.
     */
    private void startTargeting(Entity target, boolean isGiant) {
        currentState = State.TARGETING;
        stateTimer = 0;
        targetEntity = target;
        targetEntityId = target.getId();
        targetIsGiant = isGiant;
        targetPosition = target.position();
        chargeProgress = 0;
        updateTargetAngles();

        if (level != null) {
            level.playSound(null, getBlockPos(), SoundEvents.NOTE_BLOCK_PLING.value(),
                SoundSource.BLOCKS, 1.0f, isGiant ? 0.8f : 2.0f);
        }
    }

    private void tickTargeting(Level level, BlockPos pos, BlockState state) {
        // A target that vanished before the shot sends the cannon back to IDLE without spending
        // ammo.
        if (targetEntity == null || !targetEntity.isAlive()) {
            resetToIdle();
            return;
        }

        targetPosition = targetEntity.position();
        updateTargetAngles();
        stateTimer++;

        // Sparks every fifth tick, so three bursts during a small meteor's 15-tick lock.
        if (level instanceof ServerLevel sl && stateTimer % 5 == 0) {
            Vec3 cp = Vec3.atCenterOf(pos).add(0, 2.5, 0);
            sl.sendParticles(ParticleTypes.ELECTRIC_SPARK, cp.x, cp.y, cp.z, 3, 0.3, 0.3, 0.3, 0.02);
        }

        // Small meteors fire straight from TARGETING, while giants switch to CHARGING first.
        int targetTicks = targetIsGiant ? GIANT_TARGET_TICKS : SMALL_TARGET_TICKS;
        if (stateTimer >= targetTicks) {
            if (targetIsGiant) {
                currentState = State.CHARGING;
                stateTimer = 0;
                level.playSound(null, pos, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1.5f, 0.5f);
            } else {
                fire(level, pos, state);
            }
        }
    }

    private void tickCharging(Level level, BlockPos pos, BlockState state) {
        if (targetEntity == null || !targetEntity.isAlive()) {
            resetToIdle();
            return;
        }

        targetPosition = targetEntity.position();
        updateTargetAngles();
        stateTimer++;
        // Rises linearly to 1. At stateTimer 30 it is 0.5, which gives (int) 17.5 = 17 flame
        // particles with a spread of 1.05.
        chargeProgress = Math.min(1.0f, stateTimer / (float) GIANT_CHARGE_TICKS);

        if (level instanceof ServerLevel sl) {
            Vec3 cp = Vec3.atCenterOf(pos).add(0, 2.5, 0);
            int particles = (int)(5 + chargeProgress * 25);
            float spread = 0.3f + chargeProgress * 1.5f;
            sl.sendParticles(ParticleTypes.FLAME, cp.x, cp.y, cp.z, particles, spread, spread, spread, 0.03);

            if (stateTimer % 3 == 0) {
                sl.sendParticles(ParticleTypes.ELECTRIC_SPARK, cp.x, cp.y, cp.z, 10, 0.5, 0.5, 0.5, 0.1);
            }

            // Hum at ticks 20, 40 and 60, each louder and higher as the charge grows.
            if (stateTimer % 20 == 0) {
                level.playSound(null, pos, SoundEvents.BEACON_AMBIENT, SoundSource.BLOCKS,
                    0.5f + chargeProgress * 0.5f, 0.5f + chargeProgress * 0.3f);
            }
        }

        // Reached on the 60th charging tick, and fire itself switches the state to FIRING.
        if (stateTimer >= GIANT_CHARGE_TICKS) {
            fire(level, pos, state);
        }
    }

    private void tickFiring(Level level, BlockPos pos, BlockState state) {
        stateTimer++;
        
        if (targetEntity != null && targetEntity.isAlive()) {
            targetPosition = targetEntity.position();
        }

        // Every second tick a beam of points is drawn from the barrel to the stored
        // targetPosition, at t = 0, 0.03 … 0.99, about 34 points.
        if (level instanceof ServerLevel sl && targetPosition != null && stateTimer % 2 == 0) {
            Vec3 cp = Vec3.atCenterOf(pos).add(0, 2.5, 0);
            for (double t = 0; t < 1.0; t += 0.03) {
                double x = cp.x + (targetPosition.x - cp.x) * t;
                double y = cp.y + (targetPosition.y - cp.y) * t;
                double z = cp.z + (targetPosition.z - cp.z) * t;
                if (targetIsGiant) {
                    sl.sendParticles(ParticleTypes.FLAME, x, y, z, 1, 0.1, 0.1, 0.1, 0);
                } else {
                    sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, x, y, z, 1, 0.05, 0.05, 0.05, 0);
                }
            }
        }

        // Clears the block's FIRING property as the cannon enters COOLDOWN.
        if (stateTimer >= FIRING_TICKS) {
            currentState = State.COOLDOWN;
            stateTimer = 0;
            chargeProgress = 0;
            level.setBlock(pos, state.setValue(InterceptorCannonBlock.FIRING, false), Block.UPDATE_ALL);
        }
    }

    private void tickCooldown(Level level, BlockPos pos, BlockState state) {
        stateTimer++;
        // After 40 ticks the cannon returns to IDLE.
        if (stateTimer >= COOLDOWN_TICKS) {
            resetToIdle();
        }
    }

    /**
     * Rechecks the target because it may have died on the same tick the timer ran out.
     */
    private void fire(Level level, BlockPos pos, BlockState state) {
        if (targetEntity == null || !targetEntity.isAlive()) {
            resetToIdle();
            return;
        }

        // The ammo drops before the state changes, so a shot always costs exactly one round once
        // the target is confirmed alive.
        ammoCount--;
        setChanged();

        currentState = State.FIRING;
        stateTimer = 0;
        // Stored before the target is removed below, so tickFiring still has an endpoint for the
        // beam.
        targetPosition = targetEntity.position();
        // UPDATE_ALL notifies neighbours and sends the change to clients, so the FIRING property is
        // visible right away.
        level.setBlock(pos, state.setValue(InterceptorCannonBlock.FIRING, true), Block.UPDATE_ALL);
        triggerAnim("fire", "fire");

        Vec3 cp = Vec3.atCenterOf(pos).add(0, 2.5, 0);
        Vec3 tp = targetEntity.position();
        // Unit vector from the barrel toward the target, used to place the muzzle sparks 2 blocks
        // out along it.
        Vec3 dir = tp.subtract(cp).normalize();

        if (level instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.FLASH, cp.x, cp.y, cp.z, 3, 0, 0, 0, 0);
            sl.sendParticles(ParticleTypes.ELECTRIC_SPARK, cp.x + dir.x * 2, cp.y + dir.y * 2, cp.z + dir.z * 2, 50, 0.5, 0.5, 0.5, 0.2);
            sl.sendParticles(ParticleTypes.EXPLOSION_EMITTER, tp.x, tp.y, tp.z, targetIsGiant ? 3 : 1, 0, 0, 0, 0);
            sl.sendParticles(ParticleTypes.ELECTRIC_SPARK, tp.x, tp.y, tp.z, 100, 3, 3, 3, 0.5);
        }

        if (targetIsGiant) {
            level.playSound(null, pos, SoundEvents.WITHER_SHOOT, SoundSource.BLOCKS, 3f, 0.5f);
            level.playSound(null, pos, SoundEvents.TRIDENT_THUNDER.value(), SoundSource.BLOCKS, 3f, 0.8f);
            level.playSound(null, pos, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 3f, 0.5f);
        } else {
            level.playSound(null, pos, SoundEvents.BEACON_DEACTIVATE, SoundSource.BLOCKS, 2f, 2f);
        }

        // Only a giant target that really is a GiantMeteorEntity is split, and anything else is
        // simply discarded with a smaller blast.
        if (targetIsGiant && targetEntity instanceof GiantMeteorEntity gm) {
            splitGiantMeteor(level, gm);
        } else {
            targetEntity.discard();
            level.playSound(null, tp.x, tp.y, tp.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 2f, 1.2f);
        }

        // Cleared so later ticks never act on the removed entity.
        targetEntity = null;
    }

    /**
     * Leaves targetEntityId and the aim angles untouched, so the turret holds its last heading.
     */
    private void resetToIdle() {
        currentState = State.IDLE;
        stateTimer = 0;
        targetEntity = null;
        targetPosition = null;
        targetIsGiant = false;
        chargeProgress = 0;
    }

    /**
     * Measures from 2.5 blocks above the block centre. A target 10 blocks along +x at the same
     * height gives a yaw of atan2(10, 0) = 90 degrees, and one 10 up and 10 across gives a pitch
     * of 45 degrees.
     */
    private void updateTargetAngles() {
        if (targetPosition == null) return;
        Vec3 turretPos = Vec3.atCenterOf(getBlockPos()).add(0, 2.5, 0);
        double dx = targetPosition.x - turretPos.x;
        double dy = targetPosition.y - turretPos.y;
        double dz = targetPosition.z - turretPos.z;
        targetYaw = (float) Math.toDegrees(Math.atan2(dx, dz));
        double horizontalDist = Math.sqrt(dx * dx + dz * dz);
        targetPitch = (float) Math.toDegrees(Math.atan2(dy, horizontalDist));
    }
    
    /**
     * Position and motion are read before discard. count is 3 + nextInt(3), so 3 to 5 fragments,
     * each offset up to 5 blocks horizontally at the same height, with 80% of the vertical speed
     * and up to ±0.25 sideways jitter.
     */
    private void splitGiantMeteor(Level level, GiantMeteorEntity gm) {
        Vec3 p = gm.position();
        Vec3 m = gm.getDeltaMovement();
        gm.discard();
        int count = 3 + level.random.nextInt(3);
        for (int i = 0; i < count; i++) {
            CustomMeteorEntity sm = new CustomMeteorEntity(Meteors.METEOR.get(), level);
            sm.setPos(p.x + (level.random.nextDouble()-0.5)*10, p.y, p.z + (level.random.nextDouble()-0.5)*10);
            sm.setMeteorBlockState(Blocks.OBSIDIAN.defaultBlockState());
            sm.setDeltaMovement(m.x+(level.random.nextDouble()-0.5)*0.5, m.y*0.8, m.z+(level.random.nextDouble()-0.5)*0.5);
            level.addFreshEntity(sm);
            // Each fragment is also registered with MeteorManager under its UUID and spawn
            // position.
            MeteorManager.registerMeteor(sm.getUUID(), sm.position(), false);
        }
        level.playSound(null, p.x, p.y, p.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 5, 0.5f);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        // The state travels as its ordinal, so the order of the State constants must match on
        // server and client.
        tag.putInt("State", currentState.ordinal());
        tag.putFloat("Charge", chargeProgress);
        tag.putFloat("Yaw", turretYaw);
        tag.putFloat("Pitch", turretPitch);
        tag.putBoolean("Giant", targetIsGiant);
        tag.putInt("TargetId", targetEntityId);
        // The TX, TY and TZ keys are left out for a null target, which tells handleUpdateTag to
        // clear its copy.
        if (targetPosition != null) {
            tag.putDouble("TX", targetPosition.x);
            tag.putDouble("TY", targetPosition.y);
            tag.putDouble("TZ", targetPosition.z);
        }
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
        super.handleUpdateTag(tag, registries);
        // A missing key reads as 0, which maps to IDLE.
        currentState = State.values()[tag.getInt("State")];
        chargeProgress = tag.getFloat("Charge");
        turretYaw = tag.getFloat("Yaw");
        turretPitch = tag.getFloat("Pitch");
        targetIsGiant = tag.getBoolean("Giant");
        targetEntityId = tag.getInt("TargetId");
        if (tag.contains("TX")) {
            targetPosition = new Vec3(tag.getDouble("TX"), tag.getDouble("TY"), tag.getDouble("TZ"));
        } else {
            targetPosition = null;
        }
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // create(this) builds the packet from getUpdateTag, and it is sent each time serverTick
        // calls sendBlockUpdated.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt, HolderLookup.Provider lookupProvider) {
        CompoundTag tag = pkt.getTag();
        // Routes the packet's tag through the same path as the initial chunk sync.
        if (tag != null) handleUpdateTag(tag, lookupProvider);
    }

    /**
     * Only ammo persists, so after loading the cannon starts IDLE with no target (tickIdle clears
     * the FIRING property).
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Ammo", ammoCount);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A tag without "Ammo" loads as 0.
        ammoCount = tag.getInt("Ammo");
    }
}
