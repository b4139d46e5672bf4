// Stand-in for Minecraft's Entity: position, motion, ticking, removal and saving.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Position, motion and a tick counter are kept in memory; baseTick only stores the old position
 * and counts ticks, unlike Minecraft's, which also handles fire, water and portals.
 */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private final Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    protected final RandomSource random = RandomSource.create();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    public double xo, yo, zo;
    private float yRot, xRot;
    public int tickCount;
    private boolean onGround;
    public boolean hurtMarked;
    private boolean removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = UUID.randomUUID();
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }

    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public int getBlockX() { return Mth.floor(position.x); }
    public int getBlockY() { return Mth.floor(position.y); }
    public int getBlockZ() { return Mth.floor(position.z); }
    public BlockPos blockPosition() { return BlockPos.containing(position.x, position.y, position.z); }

    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public Direction getDirection() { return Direction.fromYRot(yRot); }

    public boolean onGround() { return onGround; }
    /**
     * This is always false here, while Minecraft reads the entity's no-gravity flag.
     */
    public boolean isNoGravity() { return false; }

    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(x, y, z); }
    public double distanceToSqr(Vec3 v) { return position.distanceToSqr(v); }
    public double distanceToSqr(Entity e) { return position.distanceToSqr(e.position); }

    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }

    public AABB getBoundingBox() {
        EntityDimensions d = getDimensions(Pose.STANDING);
        double w = d.width() / 2.0;
        return new AABB(position.x - w, position.y, position.z - w, position.x + w, position.y + d.height(), position.z + w);
    }

    public void tick() { baseTick(); }

    public void baseTick() {
        xo = position.x;
        yo = position.y;
        zo = position.z;
        tickCount++;
    }

    /** Adds the delta; passing down into a block that blocks motion (not water) stops on its top, on the ground. */
    public void move(MoverType type, Vec3 delta) {
        // Only downward motion collides, and only with the block column under the end point;
        // Minecraft collides the whole box on every axis.
        double x = position.x + delta.x, y = position.y + delta.y, z = position.z + delta.z;
        if (delta.y < 0) {
            boolean landed = false;
            for (int by = Mth.floor(position.y) - 1; by >= Mth.floor(y); by--) {
                BlockState state = level.getBlockState(new BlockPos(Mth.floor(x), by, Mth.floor(z)));
                if (Heightmap.Types.MOTION_BLOCKING.isOpaque(state) && !state.is(Blocks.WATER)) {
                    y = by + 1;
                    landed = true;
                    deltaMovement = new Vec3(deltaMovement.x, 0, deltaMovement.z);
                    break;
                }
            }
            onGround = landed;
        } else if (delta.y > 0) {
            onGround = false;
        }
        position = new Vec3(x, y, z);
    }

    public boolean hurt(DamageSource source, float amount) { return false; }

    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; }

    /**
     * These keys differ from Minecraft, which saves position, motion and rotation as lists under
     * Pos, Motion and Rotation.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putUUID("UUID", uuid);
        tag.putDouble("PosX", position.x);
        tag.putDouble("PosY", position.y);
        tag.putDouble("PosZ", position.z);
        tag.putDouble("MotionX", deltaMovement.x);
        tag.putDouble("MotionY", deltaMovement.y);
        tag.putDouble("MotionZ", deltaMovement.z);
        tag.putFloat("YRot", yRot);
        tag.putBoolean("OnGround", onGround);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        uuid = tag.getUUID("UUID");
        setPos(tag.getDouble("PosX"), tag.getDouble("PosY"), tag.getDouble("PosZ"));
        xo = getX();
        yo = getY();
        zo = getZ();
        setDeltaMovement(tag.getDouble("MotionX"), tag.getDouble("MotionY"), tag.getDouble("MotionZ"));
        yRot = tag.getFloat("YRot");
        onGround = tag.getBoolean("OnGround");
        readAdditionalSaveData(tag);
    }

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    protected abstract void readAdditionalSaveData(CompoundTag tag);
}
