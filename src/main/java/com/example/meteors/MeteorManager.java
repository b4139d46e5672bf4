/*
 * Runs meteor-shower events in one server level: it spawns falling meteor entities on a timer,
 * follows them each tick, and turns each landing into an explosion, a bowl-shaped crater,
 * knockback and effects. All state is static and shared, so one event and one level are handled at
 * a time. start() stores the level, difficulty and duration. tick(), which must run every server
 * tick, drives checkMeteors() and the lingering smoke before the event timer gates spawnMeteors().
 * Each landing goes to explode() or, for giants, to explodeGiant(), which also drops ingots and
 * seeds lingering particles; callers see meteors through registerMeteor() and the snapshots from
 * getActiveMeteors().
 */
package com.example.meteors;

import com.example.meteors.config.MeteorConfig;
import com.example.meteors.network.MeteorNetworkHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class MeteorManager {
    /**
     * Read-only snapshot of one tracked meteor handed to callers, so they never hold the internal
     * MeteorData.
     */
    public static class TrackedMeteor {
        private final UUID uuid;
        private final Vec3 position;
        private final boolean isGiant;
        TrackedMeteor(UUID uuid, Vec3 position, boolean isGiant) {
            this.uuid = uuid; this.position = position; this.isGiant = isGiant;
        }
        public UUID getUUID() { return uuid; }
        public Vec3 getPosition() { return position; }
        public boolean isGiant() { return isGiant; }
    }

    /**
     * Copies every tracked meteor into a new TrackedMeteor and wraps the list as unmodifiable.
     * Positions are the ones stored by the last checkMeteors() pass, not a fresh entity lookup,
     * and later changes to the manager do not show in the returned list.
     */
    public static List<TrackedMeteor> getActiveMeteors() {
        List<TrackedMeteor> list = new ArrayList<>();
        for (MeteorData d : activeMeteors) {
            list.add(new TrackedMeteor(d.uuid, d.lastPos, d.isGiant));
        }
        return Collections.unmodifiableList(list);
    }

    // Register a meteor entity so the manager tracks it.
    public static void registerMeteor(UUID uuid, Vec3 pos, boolean isGiant) {
        // A meteor registered here is handled like a spawned one: checkMeteors() follows it even
        // when no event is running, as long as start() has set a level. Its trajectory stays 0 and
        // its sky tint flag stays off, so a giant added this way sends no tint updates.
        activeMeteors.add(new MeteorData(uuid, pos, isGiant));
    }

    // Meteors marked as shield-protected, mapped to the shield's position
    private static final Map<UUID, BlockPos> shieldProtectedMeteors = new HashMap<>();

    /**
     * put replaces any shield position stored earlier for the same meteor.
     */
    public static void markShieldProtected(UUID meteorUUID, BlockPos shieldPos) {
        shieldProtectedMeteors.put(meteorUUID, shieldPos);
    }

    public static boolean isShieldProtected(UUID meteorUUID) {
        return shieldProtectedMeteors.containsKey(meteorUUID);
    }

    /**
     * Returns null for a meteor that was never marked.
     */
    public static BlockPos getShieldPosition(UUID meteorUUID) {
        return shieldProtectedMeteors.get(meteorUUID);
    }

    /**
     * Sets the spawn interval and explosion power for ordinary meteors; DESTRUCTIVE instead spawns
     * one giant meteor in start() and no timed ones.
     */
    public enum Difficulty {
        EASY, MEDIUM, HARD, DESTRUCTIVE;

        /**
         * The result is in ticks and truncated, but at least 1: 600 with multiplier 1.5 gives 400.
         * DESTRUCTIVE returns 0, and tick() never calls this for it.
         */
        int getSpawnInterval() {
            // Config values are read on every call, so a changed setting applies to the next
            // interval computed.
            double multiplier = MeteorConfig.SPAWN_RATE_MULTIPLIER.get();
            return switch (this) {
                case EASY -> Math.max(1, (int) (MeteorConfig.EASY_SPAWN_INTERVAL.get() / multiplier));
                case MEDIUM -> Math.max(1, (int) (MeteorConfig.MEDIUM_SPAWN_INTERVAL.get() / multiplier));
                case HARD -> Math.max(1, (int) (MeteorConfig.HARD_SPAWN_INTERVAL.get() / multiplier));
                // A zero here would make timer % interval in tick() throw ArithmeticException,
                // which is why tick() skips this difficulty.
                case DESTRUCTIVE -> 0;
            };
        }

        /**
         * explode() reads this at impact time through currentDifficulty, so a meteor that lands
         * after a difficulty change uses the new power.
         */
        float getExplosionPower() {
            return switch (this) {
                case EASY -> MeteorConfig.EASY_EXPLOSION_POWER.get().floatValue();
                case MEDIUM -> MeteorConfig.MEDIUM_EXPLOSION_POWER.get().floatValue();
                case HARD -> MeteorConfig.HARD_EXPLOSION_POWER.get().floatValue();
                // Under DESTRUCTIVE, an ordinary meteor that lands (for example one added by
                // registerMeteor()) gets power 0: explode() then uses the minimum crater radius of
                // 3 and a shockwave radius of 0, so nothing is pushed.
                case DESTRUCTIVE -> 0.0f;
            };
        }
    }

    /**
     * Mutable tracking record for one meteor entity, kept in activeMeteors until the entity lands,
     * dies or cannot be found, or until start() clears the list.
     */
    private static class MeteorData {
        UUID uuid;
        /**
         * Refreshed each tick from the live entity; the explosion is centred here and the sky tint
         * off messages use it.
         */
        Vec3 lastPos;
        boolean isGiant;
        /**
         * True only while this manager has told clients to tint the sky for this giant; each path
         * that drops a tinted giant sends the matching off message first.
         */
        boolean skyTintActive;

        MeteorData(UUID uuid, Vec3 pos, boolean isGiant) {
            this.uuid = uuid;
            this.lastPos = pos;
            this.isGiant = isGiant;
            this.skyTintActive = false;
        }

        // Horizontal trajectory of the meteor
        double trajectoryX = 0.0;
        /**
         * Set only for giants spawned by spawnGiantMeteor(); all others keep 0. Both values are
         * passed on to explodeGiant() at impact.
         */
        double trajectoryZ = 0.0;
    }

    /**
     * True while an event timer runs; it gates only timed spawning, not tracking or explosions.
     */
    private static boolean active = false;
    /**
     * Remaining event time in ticks, counted down once per tick() call while at least one player
     * is online.
     */
    private static int timer = 0;
    private static Difficulty currentDifficulty = Difficulty.EASY;
    /**
     * Set by start() and never cleared; until then tick() does nothing.
     */
    private static net.minecraft.server.level.ServerLevel level;
    private static final Random random = new Random();
    /**
     * Shared by the spawners, registerMeteor(), start() and checkMeteors() through static methods
     * with no locking.
     */
    private static final List<MeteorData> activeMeteors = new ArrayList<>();

    // Lingering particle effects
    private static class LingeringParticle {
        /**
         * Fixed world position; each emission is jittered around it.
         */
        double x, y, z;
        int ticksRemaining;

        LingeringParticle(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
            // Refers to the constant declared below; as a compile-time constant it can be used
            // here despite the order.
            this.ticksRemaining = LINGER_DURATION;
        }
    }

    private static final List<LingeringParticle> lingeringParticles = new ArrayList<>();
    private static final int LINGER_DURATION = 1200; // 60 seconds

    /**
     * Calling this during a running event replaces its timer, difficulty and level instead of
     * stacking a second event.
     */
    public static void start(net.minecraft.server.level.ServerLevel serverLevel, Difficulty difficulty) {
        active = true;
        // The config duration is in seconds; at 20 ticks per second, 10 seconds gives a timer of
        // 200.
        timer = MeteorConfig.METEOR_EVENT_DURATION.get() * 20;
        currentDifficulty = difficulty;
        level = serverLevel;
        // Meteors still in flight lose tracking, and a giant's sky tint is switched off. Their
        // entities will not explode through this class. Lingering particles and shield marks
        // carry over.
        for (MeteorData data : activeMeteors) {
            if (data.isGiant && data.skyTintActive) MeteorNetworkHandler.sendSkyTint(level, false, data.lastPos);
        }
        activeMeteors.clear();

        if (difficulty == Difficulty.DESTRUCTIVE) {
            // The giant needs level, so this follows the assignment above. With no player online
            // the giant is skipped, but the event timer still runs and spawns nothing.
            spawnGiantMeteor();
            active = true;
        }
    }

    /**
     * Tracking and lingering smoke run whenever a level has been set. The timer and timed spawns
     * run only while active and while a player is online, so the countdown pauses while the level
     * is empty.
     */
    public static void tick() {
        if (level != null) {
            checkMeteors(); // Keep active meteor logic regardless of global active state (manual spawns)
            tickLingeringParticles();
        }

        if (!active)
            return;
        if (level == null || level.players().isEmpty())
            return;

        // Post-decrement, so the spawn check below sees the decremented value. With timer 200 and
        // interval 400, nothing spawns until the tick that takes timer from 1 to 0, where 0 % 400
        // == 0 spawns once; the next tick sees 0 and ends the event. A timer that starts at 0 ends
        // on the first tick.
        if (timer-- <= 0) {
            active = false;
            return;
        }

        if (currentDifficulty != Difficulty.DESTRUCTIVE) {
            // getSpawnInterval() is at least 1, so the modulus cannot divide by zero; each hit
            // spawns one meteor per online player.
            if (timer % currentDifficulty.getSpawnInterval() == 0) {
                spawnMeteors();
            }
        }
    }

    /**
     * Ages each lingering particle by one tick and re-emits smoke for it every fifth tick. A
     * particle created with 1200 ticks is removed on its 1200th update and emits at 1195, 1190
     * down to 5, which is 239 times in all.
     */
    private static void tickLingeringParticles() {
        if (level == null)
            return;

        Iterator<LingeringParticle> it = lingeringParticles.iterator();
        while (it.hasNext()) {
            LingeringParticle p = it.next();
            p.ticksRemaining--;

            if (p.ticksRemaining <= 0) {
                // Removal must go through the iterator; removing from the list while looping over
                // it would throw ConcurrentModificationException.
                it.remove();
                continue;
            }

            // Spawn lingering particles periodically
            if (p.ticksRemaining % 5 == 0) {
                for (net.minecraft.server.level.ServerPlayer player : level.players()) {
                    if (player.distanceToSqr(p.x, p.y, p.z) < 1024 * 1024) { // 1024 block radius for visibility
                        // Sent to each player in range, so every nearby client gets one smoke puff
                        // jittered within 1.5 blocks horizontally and 1 block vertically of the
                        // stored point.
                        level.sendParticles(player, ParticleTypes.CAMPFIRE_COSY_SMOKE, true, // forceLoad = true
                                p.x + (random.nextDouble() - 0.5) * 3,
                                p.y + (random.nextDouble() - 0.5) * 2,
                                p.z + (random.nextDouble() - 0.5) * 3,
                                1, 0.1, 0.2, 0.1, 0.01);
                    }
                }
            }
        }
    }

    /**
     * Spawns one giant meteor near a random online player, tracks it with its trajectory, turns on
     * the sky tint and warns every player by title and chat. Does nothing when nobody is online.
     */
    private static void spawnGiantMeteor() {
        if (level.players().isEmpty())
            return;
        net.minecraft.server.level.ServerPlayer player = level.players()
                .get(random.nextInt(level.players().size()));

        // Find a random horizontal coordinate within range of the player
        double angle = random.nextDouble() * 2 * Math.PI;
        double speed = 0.5;
        double spawnRange = 150;
        // The spawn point is 150 blocks from the player on the side opposite the angle's
        // direction: angle 0 puts it at the player's X minus 150 with the same Z. The casts
        // truncate the offset toward zero.
        int x = player.getBlockX() - (int) (Math.cos(angle) * spawnRange);
        int z = player.getBlockZ() - (int) (Math.sin(angle) * spawnRange);
        int y = 320; // Fixed height for high altitude

        BlockPos spawnPos = new BlockPos(x, y, z);
        BlockState blockState = Blocks.OBSIDIAN.defaultBlockState();

        GiantMeteorEntity giantMeteor = new GiantMeteorEntity(level, spawnPos.getX() + 0.5, spawnPos.getY(),
                spawnPos.getZ(), blockState);
        // The trajectory is set before the entity joins the level and read back below, so
        // MeteorData holds the values the entity itself computed.
        giantMeteor.setTrajectory(angle, speed);
        level.addFreshEntity(giantMeteor);

        MeteorData data = new MeteorData(giantMeteor.getUUID(), giantMeteor.position(), true);
        // Store trajectory
        data.trajectoryX = giantMeteor.getTrajectoryX();
        data.trajectoryZ = giantMeteor.getTrajectoryZ();
        activeMeteors.add(data);

        // Send Atmospheric Effect
        MeteorNetworkHandler.sendSkyTint(level, true, giantMeteor.position());
        // While this is set, checkMeteors() resends the tint at the giant's current position on
        // every tick.
        data.skyTintActive = true;

        // Send Warning
        net.minecraft.network.chat.Component title = net.minecraft.network.chat.Component
                .literal("§c§lWARNING");
        net.minecraft.network.chat.Component subtitle = net.minecraft.network.chat.Component
                .literal("§6Massive Meteor Detected!");

        for (net.minecraft.server.level.ServerPlayer p : level.players()) {
            p.connection.send(new net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket(title));
            p.connection.send(new net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket(subtitle));
            // Fade in 10 ticks, stay 100 and fade out 20.
            p.connection.send(new net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket(10, 100, 20));
            p.sendSystemMessage(net.minecraft.network.chat.Component
                    .literal("§c§lWARNING: MASSIVE METEOR DETECTED! IMPACT IMMINENT!"));
        }
    }

    /**
     * Spawns one ordinary meteor per online player. X and Z are the player's block plus an offset
     * from -50 to 49, and Y is 50 to 69 blocks above the player, capped at 319.
     */
    private static void spawnMeteors() {
        for (net.minecraft.server.level.ServerPlayer player : level.players()) {
            int x = player.getBlockX() + random.nextInt(100) - 50;
            int z = player.getBlockZ() + random.nextInt(100) - 50;
            int y = player.getBlockY() + 50 + random.nextInt(20);
            if (y > 319)
                y = 319; // Cap at max build height

            BlockPos spawnPos = new BlockPos(x, y, z);
            BlockState blockState = Blocks.OBSIDIAN.defaultBlockState();

            CustomMeteorEntity meteor = new CustomMeteorEntity(Meteors.METEOR.get(), level);
            meteor.setPos(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ());
            meteor.setMeteorBlockState(blockState);
            meteor.setStartPos(spawnPos);
            level.addFreshEntity(meteor);

            // Set motion directly after spawning
            meteor.dropItem = false;
            // Horizontal speed runs from 0.5 to just under 1.5 blocks per tick in a random
            // direction, and the fall starts at 1 block per tick; angle π/2 at speed 1.0 gives
            // motion of about (0, -1, 1).
            double speed = 0.5 + random.nextDouble() * 1.0;
            double angle = random.nextDouble() * 2 * Math.PI;
            double motionX = Math.cos(angle) * speed;
            double motionZ = Math.sin(angle) * speed;

            meteor.setDeltaMovement(motionX, -1.0, motionZ);

            // Tracked as non-giant, so it lands through explode() using the power of whatever
            // difficulty is current then.
            activeMeteors.add(new MeteorData(meteor.getUUID(), meteor.position(), false));
        }
    }

    /**
     * Runs once per tick over every tracked meteor. A live entity updates the stored position and
     * emits particles for each player in range; once on the ground it explodes at that position
     * and is discarded. An entity that is dead or cannot be found is dropped without any
     * explosion, after a giant's sky tint is turned off.
     */
    private static void checkMeteors() {
        Iterator<MeteorData> it = activeMeteors.iterator();
        while (it.hasNext()) {
            MeteorData data = it.next();
            net.minecraft.world.entity.Entity entity = level.getEntity(data.uuid);

            if (entity != null && entity.isAlive()) {
                // Updated before the ground check so the blast centres on this tick's landing
                // position.
                data.lastPos = entity.position();

                if (data.isGiant && data.skyTintActive) {
                    MeteorNetworkHandler.sendSkyTint(level, true, entity.position());
                }

                // Spawn particles continuously (every tick for body + trail)
                for (net.minecraft.server.level.ServerPlayer player : level.players()) {
                    if (player.distanceToSqr(entity) < 1024 * 1024) { // 1024 block visibility range
                        // Giants use 30 flame particles with spread 3, plus 10 soul flames and 15
                        // of each smoke type. Ordinary meteors use 3 flames with spread 0.2, and
                        // integer division leaves 1 of each smoke type.
                        int particleCount = data.isGiant ? 30 : 3;
                        float spread = data.isGiant ? 3.0f : 0.2f;

                        // Main fire body
                        level.sendParticles(player, ParticleTypes.FLAME, true, // forceLoad = true to ensure visibility
                                entity.getX(), entity.getY() + (data.isGiant ? 2.5 : 0.5), entity.getZ(),
                                particleCount, spread, spread, spread, 0.05);

                        // Add soul fire for extra flare
                        if (data.isGiant) {
                            level.sendParticles(player, ParticleTypes.SOUL_FIRE_FLAME, true, // forceLoad = true
                                    entity.getX(), entity.getY() + 2.5, entity.getZ(),
                                    particleCount / 3, spread, spread, spread, 0.03);
                        }

                        // Billowing smoke trail behind (rising above)
                        level.sendParticles(player, ParticleTypes.CAMPFIRE_COSY_SMOKE, true, // forceLoad = true
                                entity.getX(), entity.getY() + (data.isGiant ? 4.0 : 1.0), entity.getZ(),
                                particleCount / 2, spread * 0.5f, spread * 0.5f, spread * 0.5f, 0.02);

                        // Larger dark smoke for giant meteors
                        level.sendParticles(player, ParticleTypes.LARGE_SMOKE, true, // forceLoad = true
                                entity.getX(), entity.getY() + (data.isGiant ? 2.5 : 0.5), entity.getZ(),
                                particleCount / 2, spread, spread, spread, 0.05);

                        // Occasionally spawn lingering particles for giant meteors
                        if (data.isGiant && random.nextInt(3) == 0) {
                            // This roll sits inside the player loop, so each player in range adds
                            // a chance: with three players, a giant adds one lingering particle
                            // per tick on average.
                            lingeringParticles.add(new LingeringParticle(
                                    entity.getX() + (random.nextDouble() - 0.5) * spread,
                                    entity.getY() + (random.nextDouble() - 0.5) * spread + 3,
                                    entity.getZ() + (random.nextDouble() - 0.5) * spread));
                        }
                    }
                }

                if (entity.onGround()) {
                    if (data.isGiant) {
                        if (data.skyTintActive) {
                            MeteorNetworkHandler.sendSkyTint(level, false, data.lastPos);
                        }
                        explodeGiant(data.lastPos, data.trajectoryX, data.trajectoryZ);
                    } else {
                        explode(data.lastPos);
                    }
                    // Both the world entity and the tracking entry are removed here, so each
                    // impact runs only once.
                    entity.discard();
                    it.remove();
                }
            } else {
                // No explosion happens on this path; a meteor that cannot be found or is already
                // dead is simply no longer tracked.
                if (data.isGiant && data.skyTintActive) {
                    MeteorNetworkHandler.sendSkyTint(level, false, data.lastPos);
                }
                it.remove();
            }
        }
    }

    /**
     * Impact of an ordinary meteor: an explosion with the difficulty's power, a bowl crater lined
     * by distance, steam when the impact block is water, distance-scaled knockback and a 50%
     * chance of fire at the impact block.
     */
    private static void explode(Vec3 pos) {
        // Standard Explosion
        level.explode(null, pos.x, pos.y, pos.z, currentDifficulty.getExplosionPower(),
                true, Level.ExplosionInteraction.TNT);

        // Enhanced Crater Formation (more realistic bowl shape)
        BlockPos center = BlockPos.containing(pos.x, pos.y, pos.z);

        // Check for water impact
        boolean isWaterImpact = level.getBlockState(center).is(Blocks.WATER);

        // The explosion has already run, so the water test above sees the block as the blast left
        // it. Power is halved and truncated with a floor of 3: power 4 gives radius 3 and depth 2;
        // power 10 gives radius 5 and depth 3.
        int radius = (int) Math.max(3, currentDifficulty.getExplosionPower() / 2);
        int depth = (radius / 2) + 1;

        BlockPos craterCenter = center;
        // Steps down through air and water until it reaches a solid block or the world's minimum
        // height.
        while (craterCenter.getY() > level.getMinBuildHeight()
                && (level.getBlockState(craterCenter).isAir() || level.getBlockState(craterCenter).is(Blocks.WATER))) {
            craterCenter = craterCenter.below();
        }

        // Create bowl-shaped crater with depth varying by distance from center
        for (int cx = -radius; cx <= radius; cx++) {
            for (int cz = -radius; cz <= radius; cz++) {
                double dist = Math.sqrt(cx * cx + cz * cz);
                if (dist <= radius) {
                    // Bowl shape: deeper at center, shallower at edges
                    double normalizedDist = dist / radius;
                    // Depth falls with the square of the distance. For radius 5 and depth 3, the
                    // centre clears 3, distance 3 gives (int)(3 × 0.64) = 1, and the rim at 5
                    // gives 0 and is skipped.
                    int localDepth = (int) (depth * (1.0 - (normalizedDist * normalizedDist)));
                    if (localDepth <= 0)
                        continue;

                    // Find the ground level at this column
                    BlockPos surfacePos = craterCenter.offset(cx, 0, cz);
                    // Only X and Z of the input count here; the heightmap supplies the column's
                    // own height, so each column is cut from its own surface.
                    surfacePos =
                            level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                                    surfacePos);

                    // Clear blocks down to local depth
                    for (int cy = 0; cy < localDepth; cy++) {
                        BlockPos p = surfacePos.below(cy);
                        // Stops at the minimum build height so the world's lowest layer is never
                        // cleared; bedrock is skipped wherever it appears.
                        if (p.getY() <= level.getMinBuildHeight())
                            break;

                        BlockState state = level.getBlockState(p);
                        if (!state.is(Blocks.BEDROCK)) {
                            level.setBlockAndUpdate(p, Blocks.AIR.defaultBlockState());
                        }
                    }

                    // Create scorched bottom layer
                    BlockPos bottomPos = surfacePos.below(localDepth);
                    // The lining goes just under the cleared column. It is skipped on bedrock, on
                    // water, or when water lies directly above, so craters in water get no lining.
                    if (bottomPos.getY() > level.getMinBuildHeight()
                            && !level.getBlockState(bottomPos).is(Blocks.BEDROCK)
                            && !level.getBlockState(bottomPos).is(Blocks.WATER)
                            && !level.getBlockState(bottomPos.above()).is(Blocks.WATER)) {
                        // Place different blocks based on distance from center
                        BlockState craterBlock;
                        double distRatio = dist / radius;
                        // For radius 5: distance under 2 gets obsidian, under 3.5 gets magma, and
                        // the rest gets cobblestone.
                        if (distRatio < 0.4) {
                            craterBlock = Blocks.OBSIDIAN.defaultBlockState(); // Heavily melted
                        } else if (distRatio < 0.7) {
                            craterBlock = Blocks.MAGMA_BLOCK.defaultBlockState(); // Superheated
                        } else {
                            craterBlock = Blocks.COBBLESTONE.defaultBlockState(); // General destruction
                        }
                        level.setBlockAndUpdate(bottomPos, craterBlock);
                    }
                }
            }
        }

        // Water splash/evaporation effect
        if (isWaterImpact) {
            // Create steam cloud
            for (net.minecraft.server.level.ServerPlayer p : level.players()) {
                // 10000 is 100 squared, so only players within 100 blocks receive the 30 cloud
                // particles.
                if (p.distanceToSqr(pos) < 10000) {
                    for (int i = 0; i < 30; i++) {
                        double rx = (random.nextDouble() - 0.5) * 10;
                        double ry = random.nextDouble() * 15;
                        double rz = (random.nextDouble() - 0.5) * 10;
                        level.sendParticles(p, ParticleTypes.CLOUD, true, pos.x + rx,
                                pos.y + ry, pos.z + rz, 1, 0.2, 0.5, 0.2, 0.05);
                    }
                }
            }
            level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 3.0f, 0.8f);
        }

        // Powerful Shockwave (blast radius effect)
        double shockwaveRadius = currentDifficulty.getExplosionPower() * 3.0f;
        // The shockwave radius above is three times the power, so power 4 reaches 12 blocks; the
        // base push is a fixed 1.5.
        double knockbackForce = 1.5;

        // Apply shockwave knockback to nearby entities
        net.minecraft.world.phys.AABB shockRange =
                new net.minecraft.world.phys.AABB(center).inflate(shockwaveRadius);
        // The one-block box at the impact, inflated by the radius, forms a cube; the distance test
        // below trims it to a sphere around pos.
        List<net.minecraft.world.entity.Entity> nearbyEntities =
                level.getEntities(null, shockRange);

        for (net.minecraft.world.entity.Entity e : nearbyEntities) {
            double distToImpact = Math.sqrt(e.distanceToSqr(pos));
            // Entities within 0.1 blocks of the impact are skipped, since their push direction
            // would be undefined.
            if (distToImpact <= shockwaveRadius && distToImpact > 0.1) {
                // Calculate direction away from blast
                double dx = e.getX() - pos.x;
                double dy = e.getY() - pos.y;
                double dz = e.getZ() - pos.z;
                double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);

                if (dist > 0) {
                    dx /= dist;
                    dy /= dist;
                    dz /= dist;

                    // Scale force by distance (closer = more force)
                    double forceMultiplier = 1.0 - (distToImpact / shockwaveRadius);
                    // With radius 12, an entity 6 blocks away gets (1 − 0.5)² = 0.25, an applied
                    // force of 0.375; at the edge the force drops to 0.
                    forceMultiplier *= forceMultiplier; // Quadratic falloff

                    double appliedForce = knockbackForce * forceMultiplier;

                    // Add upward component for dramatic launches
                    double upwardLaunch = 0.3 + random.nextDouble() * 0.3;

                    // Added to the current motion instead of replacing it; the vertical part gets
                    // a random lift of 0.3 to 0.6 and is halved.
                    e.setDeltaMovement(
                            e.getDeltaMovement().x + (dx * appliedForce),
                            e.getDeltaMovement().y + ((dy + upwardLaunch) * appliedForce * 0.5),
                            e.getDeltaMovement().z + (dz * appliedForce));
                    // Flags the entity so its changed velocity is sent to clients.
                    e.hurtMarked = true;
                }
            }
        }

        // Chance for Fire
        if (random.nextBoolean()) {
            BlockPos firePos =
                    BlockPos.containing(pos.x, pos.y, pos.z);
            // Fire goes only where the impact block is air after the blast and the crater.
            if (level.getBlockState(firePos).isAir()) {
                level.setBlockAndUpdate(firePos, Blocks.FIRE.defaultBlockState());
            }
        }
    }

    /**
     * MASSIVE Giant Meteor Impact
     * - Creates enormous crater based on config
     * - 100 particles that linger for 60 seconds
     * - Spawns star metal ingots in the impact crater
     */
    private static void explodeGiant(Vec3 pos, double trajectoryX, double trajectoryZ) {
        // Global Screen Effects
        // Massive, global, long-lasting shake
        MeteorNetworkHandler.sendCameraShake(level, pos, 1.0f, 40);
        // The flash and sonic boom go out with the shake before any explosion or crater is built.
        MeteorNetworkHandler.sendScreenFlash(level, pos, 5);
        MeteorNetworkHandler.sendSonicBoom(level, pos, 5.0f);

        // The water test that follows checks this block and the one below it, and runs before the
        // explosion, unlike the test in explode().
        BlockPos center = BlockPos.containing(pos.x, pos.y, pos.z);

        // Check for water impact
        boolean isWaterImpact = level.getBlockState(center).is(Blocks.WATER) ||
                level.getBlockState(center.below()).is(Blocks.WATER);

        BlockPos craterCenter = center;
        while (craterCenter.getY() > level.getMinBuildHeight()
                && (level.getBlockState(craterCenter).isAir() || level.getBlockState(craterCenter).is(Blocks.WATER))) {
            craterCenter = craterCenter.below();
        }

        // Explosion (Fire damage) - Use config value
        level.explode(null, pos.x, pos.y, pos.z,
                MeteorConfig.GIANT_METEOR_EXPLOSION_POWER.get().floatValue(), true, Level.ExplosionInteraction.TNT);

        // EPIC Sound
        level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE,
                100.0f, 0.1f);
        // Two explosion sounds at pitch 0.1 and 0.5 plus the wither death sound, each at volume
        // 100, which makes them heard much farther away than at volume 1.
        level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 100.0f,
                0.5f);
        level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.WITHER_DEATH, SoundSource.HOSTILE, 100.0f, 0.5f);

        // MASSIVE Crater radius and depth from config
        int radius = MeteorConfig.GIANT_METEOR_CRATER_RADIUS.get();
        // Radius and depth come from config at each impact. With radius 20 and depth 10, a column
        // 10 blocks out has (int)(10 × 0.75) = 7 blocks cleared.
        int depth = MeteorConfig.GIANT_METEOR_MAX_DEPTH.get();

        // Build crater - always a bowl shape even on water impact
        for (int cx = -radius; cx <= radius; cx++) {
            for (int cz = -radius; cz <= radius; cz++) {
                double dist = Math.sqrt(cx * cx + cz * cz);
                if (dist <= radius) {
                    // Bowl shape: deeper at center, shallower at edges
                    double normalizedDist = dist / radius;
                    int localDepth = (int) (depth * (1.0 - (normalizedDist * normalizedDist)));
                    if (localDepth <= 0)
                        continue;

                    BlockPos surfacePos = craterCenter.offset(cx, 0, cz);
                    surfacePos =
                            level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                                    surfacePos);

                    for (int cy = 0; cy < localDepth; cy++) {
                        BlockPos p = surfacePos.below(cy);
                        if (p.getY() <= level.getMinBuildHeight())
                            break;

                        BlockState state = level.getBlockState(p);
                        if (!state.is(Blocks.BEDROCK)) {
                            // On water impact, evaporate water too
                            if (state.is(Blocks.WATER)) {
                                level.setBlockAndUpdate(p, Blocks.AIR.defaultBlockState());
                            } else {
                                level.setBlockAndUpdate(p, Blocks.AIR.defaultBlockState());
                            }
                        }
                    }

                    // Hot scorched blocks at crater bottom/edges
                    BlockPos bottomPos = surfacePos.below(localDepth);
                    if (bottomPos.getY() > level.getMinBuildHeight()
                            && !level.getBlockState(bottomPos).is(Blocks.BEDROCK)
                            && !level.getBlockState(bottomPos).is(Blocks.WATER)
                            && !level.getBlockState(bottomPos.above()).is(Blocks.WATER)) {
                        BlockState craterBlock;
                        double distRatio = dist / radius;
                        // Ring boundaries sit at one third and two thirds of the radius: with
                        // radius 20, distance under 6.6 gets obsidian and under 13.2 gets magma.
                        if (distRatio < 0.33) {
                            craterBlock = Blocks.OBSIDIAN.defaultBlockState();
                        } else if (distRatio < 0.66) {
                            craterBlock = Blocks.MAGMA_BLOCK.defaultBlockState();
                        } else {
                            craterBlock = Blocks.COBBLESTONE.defaultBlockState();
                        }
                        level.setBlockAndUpdate(bottomPos, craterBlock);

                        // Small fires in crater
                        if (craterBlock.is(Blocks.MAGMA_BLOCK) && random.nextInt(3) == 0) {
                            // Only magma columns can get fire, one in three on average, and only
                            // where the block above is air.
                            BlockPos firePos = bottomPos.above();
                            if (level.getBlockState(firePos).isAir()) {
                                level.setBlockAndUpdate(firePos, Blocks.FIRE.defaultBlockState());
                            }
                        }
                    }
                }
            }
        }

        // Water splash/evaporation effect
        if (isWaterImpact) {
            // Create MASSIVE steam cloud
            for (net.minecraft.server.level.ServerPlayer p : level.players()) {
                // Each player within range gets 500 cloud particles and 500 smoke particles, each
                // smoke particle 10 blocks above its cloud point.
                if (p.distanceToSqr(pos) < 250000) { // 500 block radius
                    for (int i = 0; i < 500; i++) {
                        double rx = (random.nextDouble() - 0.5) * 80;
                        double ry = random.nextDouble() * 60;
                        double rz = (random.nextDouble() - 0.5) * 80;
                        level.sendParticles(p, ParticleTypes.CLOUD, true, pos.x + rx,
                                pos.y + ry, pos.z + rz, 1, 0.5, 1.0, 0.5, 0.1);
                        // Dark debris cloud
                        level.sendParticles(p, ParticleTypes.CAMPFIRE_SIGNAL_SMOKE, true, pos.x + rx,
                                pos.y + ry + 10, pos.z + rz, 1, 0.3, 0.5, 0.3, 0.02);
                    }
                }
            }
            level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 10.0f, 0.5f);
            level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.LAVA_EXTINGUISH, SoundSource.BLOCKS, 10.0f, 0.8f);
        }

        // MASSIVE Shockwave knockback
        double shockwaveRadius = 150.0;
        // Radius and force are fixed here, not taken from config or difficulty.
        double knockbackForce = 5.0;

        net.minecraft.world.phys.AABB shockRange =
                new net.minecraft.world.phys.AABB(center).inflate(shockwaveRadius);
        List<net.minecraft.world.entity.Entity> nearbyEntities =
                level.getEntities(null, shockRange);

        for (net.minecraft.world.entity.Entity e : nearbyEntities) {
            double distToImpact = Math.sqrt(e.distanceToSqr(pos));
            if (distToImpact <= shockwaveRadius && distToImpact > 0.1) {
                double dx = e.getX() - pos.x;
                double dy = e.getY() - pos.y;
                double dz = e.getZ() - pos.z;
                double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);

                if (dist > 0) {
                    dx /= dist;
                    dy /= dist;
                    dz /= dist;

                    // An entity 75 blocks away gets (1 − 0.5)² = 0.25, an applied force of 1.25,
                    // and 40 damage from the tiers below.
                    double forceMultiplier = 1.0 - (distToImpact / shockwaveRadius);
                    forceMultiplier *= forceMultiplier;

                    double appliedForce = knockbackForce * forceMultiplier;
                    double upwardLaunch = 0.5 + random.nextDouble() * 0.5;

                    e.setDeltaMovement(
                            e.getDeltaMovement().x + (dx * appliedForce),
                            e.getDeltaMovement().y + ((dy + upwardLaunch) * appliedForce * 0.5),
                            e.getDeltaMovement().z + (dz * appliedForce));
                    e.hurtMarked = true;
                }

                // Instant kill or massive damage
                if (e instanceof net.minecraft.world.entity.LivingEntity) {
                    // Damage uses an explosion source and is tiered by distance: up to 25 blocks
                    // deals Float.MAX_VALUE, then 100 up to 50, 40 up to 100 and 10 up to 150.
                    if (distToImpact <= 25.0) {
                        e.hurt(level.damageSources().explosion(null, null), Float.MAX_VALUE);
                    } else if (distToImpact <= 50.0) {
                        e.hurt(level.damageSources().explosion(null, null), 100.0f);
                    } else if (distToImpact <= 100.0) {
                        e.hurt(level.damageSources().explosion(null, null), 40.0f);
                    } else if (distToImpact <= 150.0) {
                        e.hurt(level.damageSources().explosion(null, null), 10.0f);
                    }
                }
            }
        }

        // Add MASSIVE scatter of fire/debris in surrounding area
        int scatterRange = 100;
        // Samples a 5-block grid over the 100-block circle. Each point has a 1 in 15 chance of
        // fire on its column top, and 1 in 50 of those also gets a power 4 explosion, about 1 in
        // 750 per point overall.
        for (int rx = -scatterRange; rx <= scatterRange; rx += 5) {
            for (int rz = -scatterRange; rz <= scatterRange; rz += 5) {
                if (rx * rx + rz * rz <= scatterRange * scatterRange) {
                    if (random.nextInt(15) == 0) {
                        BlockPos firePos = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, center.offset(rx, 0, rz));
                        if (level.getBlockState(firePos).isAir()) {
                            level.setBlockAndUpdate(firePos, Blocks.FIRE.defaultBlockState());
                        }
                        // Sometimes spawn small extra explosions
                        if (random.nextInt(50) == 0) {
                            // ExplosionInteraction.NONE breaks no blocks, so these small blasts
                            // only damage and push entities.
                            level.explode(null, firePos.getX(), firePos.getY(), firePos.getZ(), 4.0f, true, Level.ExplosionInteraction.NONE);
                        }
                    }
                }
            }
        }

        // STAR METAL: Drop 3-6 star metal ingots at the impact crater
        BlockPos dropPos = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, craterCenter).below();
        // dropPos is the block just under the heightmap height above the crater centre. Ingots and
        // the announcement are skipped when that block or the one above is water, or when it is at
        // the minimum build height.
        if (!(level.getBlockState(dropPos).is(Blocks.WATER) ||
                level.getBlockState(dropPos.above()).is(Blocks.WATER)) &&
                dropPos.getY() > level.getMinBuildHeight()) {
            int ingotCount = 3 + random.nextInt(4); // 3-6 ingots
            for (int i = 0; i < ingotCount; i++) {
                // Each ingot appears one block above dropPos, within one block of the column
                // centre in X and Z.
                net.minecraft.world.entity.item.ItemEntity ingot = new net.minecraft.world.entity.item.ItemEntity(
                    level,
                    dropPos.getX() + 0.5 + (random.nextDouble() - 0.5) * 2,
                    dropPos.getY() + 1,
                    dropPos.getZ() + 0.5 + (random.nextDouble() - 0.5) * 2,
                    new net.minecraft.world.item.ItemStack(ModItems.STAR_METAL_INGOT.get())
                );
                // Applies the normal pickup delay so the ingot cannot be collected the moment it
                // appears.
                ingot.setDefaultPickUpDelay();
                level.addFreshEntity(ingot);
            }
            // Announce star metal drop
            for (net.minecraft.server.level.ServerPlayer p : level.players()) {
                p.sendSystemMessage(net.minecraft.network.chat.Component.literal("§d§l★ STAR METAL DETECTED! §7Race to the crater to collect it!"));
            }
        }

        // 100 PARTICLES that linger for 60 seconds - spread across MASSIVE area
        for (int i = 0; i < 100; i++) {
            // Points fall within 25 blocks of the impact in X and Z and 0 to 10 blocks above it;
            // each one then smokes through tickLingeringParticles() for 1200 ticks.
            double rx = (random.nextDouble() - 0.5) * 50;
            double rz = (random.nextDouble() - 0.5) * 50;
            lingeringParticles.add(new LingeringParticle(
                    pos.x + rx,
                    pos.y + random.nextDouble() * 10,
                    pos.z + rz));
        }

        // Announce impact
        for (net.minecraft.server.level.ServerPlayer p : level.players()) {
            // Sent after every other effect, whether or not ingots were dropped.
            p.sendSystemMessage(net.minecraft.network.chat.Component.literal("§4§lIMPACT CONFIRMED."));
        }
    }
}
