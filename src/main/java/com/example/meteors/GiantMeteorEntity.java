/*
 * Falling-block meteor that ignores gravity and its parent's falling logic. Each tick it advances
 * three tumble angles, plays a low rumble once a second, and sets a fixed velocity: 0.3 blocks per
 * tick downward plus a horizontal heading set through setTrajectory. It then moves by that
 * velocity. It discards itself as soon as it touches ground or its block state is air. The block
 * state, tumble angles and speeds, and trajectory are saved to NBT, and its collision box is five
 * times the registered size.
 */
package com.example.meteors;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class GiantMeteorEntity extends FallingBlockEntity {
    /**
     * Defaults to obsidian, so a meteor built by the two-argument constructor, or loaded without a
     * BlockState tag, still has a non-air state; tick discards any meteor whose state is air.
     */
    private BlockState meteorBlockState = Blocks.OBSIDIAN.defaultBlockState();

    // Rotation (random tumble)
    private float rotationX = 0;
    private float rotationY = 0;
    private float rotationZ = 0;
    private float rotationSpeedX = 0;
    private float rotationSpeedY = 0;
    private float rotationSpeedZ = 0;

    // Custom trajectory
    private double trajectoryX = 0;
    private double trajectoryZ = 0;
    private double trajectorySpeed = 0.4;

    public GiantMeteorEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
        initRotation();
    }

    public GiantMeteorEntity(EntityType<? extends GiantMeteorEntity> type, Level level, BlockState blockState) {
        super(type, level);
        setMeteorBlockState(blockState);
        initRotation();
    }

    public GiantMeteorEntity(Level level, double x, double y, double z, BlockState blockState) {
        this(Meteors.GIANT_METEOR.get(), level);
        this.setPos(x, y, z);
        this.setMeteorBlockState(blockState);
        this.setStartPos(this.blockPosition());
        // Setting the previous position to the spawn point keeps the first rendered frame from
        // interpolating from wherever the entity sat before setPos.
        this.xo = x;
        this.yo = y;
        this.zo = z;
        initRotation();
    }

    private void initRotation() {
        // Each speed is added to its angle every tick; (nextFloat() - 0.5) spans [-0.5, 0.5), so X
        // falls in [-1, 1), Y in [-1.5, 1.5) and Z in [-0.75, 0.75).
        rotationSpeedX = (random.nextFloat() - 0.5f) * 2.0f;
        rotationSpeedY = (random.nextFloat() - 0.5f) * 3.0f;
        rotationSpeedZ = (random.nextFloat() - 0.5f) * 1.5f;
    }

    /**
     * azimuth is in radians, as Math.cos and Math.sin take them; the heading is kept as a unit
     * vector and speed as blocks per tick. Example: azimuth π/2 with speed 0.4 gives trajectoryX ≈
     * 0 and trajectoryZ = 1, so tick moves about 0.4 blocks along +Z each tick.
     */
    public void setTrajectory(double azimuth, double speed) {
        this.trajectoryX = Math.cos(azimuth);
        this.trajectoryZ = Math.sin(azimuth);
        this.trajectorySpeed = speed;
    }

    /**
     * Horizontal velocity per tick, the same product tick uses for its motion.
     */
    public double getTrajectoryX() { return trajectoryX * trajectorySpeed; }
    public double getTrajectoryZ() { return trajectoryZ * trajectorySpeed; }

    public void setMeteorBlockState(BlockState state) { this.meteorBlockState = state; }
    /**
     * Overrides the parent's getter, so anything asking this entity for its block state gets the
     * meteor's own state.
     */
    public BlockState getBlockState() { return this.meteorBlockState; }

    @Override
    protected void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        compound.put("BlockState", NbtUtils.writeBlockState(this.meteorBlockState));
        compound.putFloat("RotX", rotationX);
        compound.putFloat("RotY", rotationY);
        compound.putFloat("RotZ", rotationZ);
        compound.putFloat("RotSpeedX", rotationSpeedX);
        compound.putFloat("RotSpeedY", rotationSpeedY);
        compound.putFloat("RotSpeedZ", rotationSpeedZ);
        compound.putDouble("TrajectoryX", trajectoryX);
        compound.putDouble("TrajectoryZ", trajectoryZ);
        compound.putDouble("TrajectorySpeed", trajectorySpeed);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        // A missing tag keeps the current state, obsidian by default. The other keys read as 0
        // when absent, so a save without TrajectorySpeed loads with no horizontal motion.
        if (compound.contains("BlockState", Tag.TAG_COMPOUND)) {
            this.meteorBlockState = NbtUtils.readBlockState(this.level().holderLookup(Registries.BLOCK), compound.getCompound("BlockState"));
        }
        rotationX = compound.getFloat("RotX");
        rotationY = compound.getFloat("RotY");
        rotationZ = compound.getFloat("RotZ");
        rotationSpeedX = compound.getFloat("RotSpeedX");
        rotationSpeedY = compound.getFloat("RotSpeedY");
        rotationSpeedZ = compound.getFloat("RotSpeedZ");
        trajectoryX = compound.getDouble("TrajectoryX");
        trajectoryZ = compound.getDouble("TrajectoryZ");
        trajectorySpeed = compound.getDouble("TrajectorySpeed");
    }

    @Override
    public boolean isNoGravity() { return true; }

    @Override
    public void tick() {
        // Checked first, so an air meteor is removed without ticking, sounding or moving.
        if (this.meteorBlockState.isAir()) { this.discard(); return; }
        // baseTick replaces super.tick, so the falling block's own landing and placement logic
        // never runs; motion and removal happen only here.
        this.baseTick();
        rotationX += rotationSpeedX;
        rotationY += rotationSpeedY;
        rotationZ += rotationSpeedZ;

        // Every 20 ticks, about once a second at 20 ticks per second; volume 15 widens the range
        // of the variable-range rumble event and pitch 0.3 lowers it.
        if (this.tickCount % 20 == 0) {
            this.level().playSound(null, this.getX(), this.getY(), this.getZ(),
                    ModSounds.METEOR_RUMBLE.get(), SoundSource.HOSTILE, 15.0F, 0.3F);
        }

        if (this.onGround()) {
            this.setDeltaMovement(0, 0, 0);
            // MeteorManager explodes a tracked giant in the tick it lands, so one still here is
            // untracked (its event was replaced) and nothing would ever remove it.
            this.discard();
        } else {
            double moveX = trajectoryX * trajectorySpeed;
            double moveZ = trajectoryZ * trajectorySpeed;
            // Constant descent of 0.3 blocks per tick with no acceleration, since isNoGravity
            // returns true.
            double moveY = -0.3;
            this.setDeltaMovement(moveX, moveY, moveZ);
        }

        // Also runs after discard, but the velocity was just zeroed, so the entity does not move.
        this.move(MoverType.SELF, this.getDeltaMovement());
    }

    public float getRotationX() { return rotationX; }
    public float getRotationY() { return rotationY; }
    public float getRotationZ() { return rotationZ; }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        // Scales the type's size; with the 5 by 5 type registered in Meteors this gives a 25 by 25
        // block box.
        return super.getDimensions(pose).scale(5f);
    }
}
