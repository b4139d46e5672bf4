// Stand-in for Minecraft's ServerLevel: ticks entities and block entities, records particles, sounds and explosions, and keeps the client's copy in step.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.Main;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A level run inside one process that counts and prints what happens; block changes and block
 * entity data are copied straight into the client level, where Minecraft sends them to players as
 * packets.
 */
public class ServerLevel extends Level {
    private final List<ServerPlayer> players = new ArrayList<>();
    private boolean exploding;

    @Override
    public boolean isClientSide() { return false; }

    @Override
    public List<ServerPlayer> players() { return players; }

    public void addPlayer(ServerPlayer player) {
        players.add(player);
        entities.add(player);
    }

    public Entity getEntity(UUID uuid) {
        for (Entity e : allEntities()) if (e.getUUID().equals(uuid)) return e;
        return null;
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        Main.count("spawned", entity.getType().toString(), 1);
        return super.addFreshEntity(entity);
    }

    /** Each tick: every entity's tick(), then every block entity's ticker. */
    public void tick() {
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.isRemoved() && !(e instanceof Player)) e.tick();
        }
        for (BlockEntity be : blockEntities()) {
            BlockState state = getBlockState(be.getBlockPos());
            if (be.isRemoved() || !(state.getBlock() instanceof EntityBlock block)) continue;
            tickBlockEntity(block, state, be);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntity(EntityBlock block, BlockState state, BlockEntity be) {
        BlockEntityTicker ticker = block.getTicker(this, state, (BlockEntityType) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
    }

    /** Discarded entities leave the level. */
    public void removeDiscarded() {
        for (Iterator<Entity> it = entities.iterator(); it.hasNext(); ) {
            Entity e = it.next();
            if (e.isRemoved()) {
                Main.count("removed", e.getType().toString(), 1);
                it.remove();
            }
        }
    }

    @Override
    protected void onBlockSet(BlockPos pos, BlockState old, BlockState state, int flags) {
        if (!exploding) Main.count("blocks set", String.valueOf(BuiltInRegistries.BLOCK.getKey(state.getBlock())), 1);
        ClientLevel client = Minecraft.getInstance().level;
        if (client != null) client.setBlock(pos, state, flags);
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity be = getBlockEntity(pos);
        ClientLevel client = Minecraft.getInstance().level;
        BlockEntity copy = client == null ? null : client.getBlockEntity(pos);
        if (be != null && copy != null && be.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket packet) {
            copy.onDataPacket(new Connection(), packet, HolderLookup.Provider.BUILT_IN);
        }
    }

    @Override
    public Explosion explode(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        exploding = true;
        Explosion explosion = super.explode(source, x, y, z, radius, fire, interaction);
        exploding = false;
        Main.count("explosions", String.format("power %.1f, %s", radius, interaction), 1);
        if (explosion.blocksCleared() > 0) Main.count("blocks set", "minecraft:air (cleared by explosions)", explosion.blocksCleared());
        return explosion;
    }

    /**
     * Counts the particles and returns the number of all players, whatever their distance;
     * Minecraft returns how many players in range were sent the particles.
     */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        Main.count("particles", type.name(), Math.max(count, 1));
        return players.size();
    }

    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T type, boolean longDistance, double x, double y, double z,
                                                             int count, double xDist, double yDist, double zDist, double speed) {
        Main.count("particles", type.name(), Math.max(count, 1));
        return true;
    }

    /**
     * The sound is only counted, while Minecraft sends it to nearby players.
     */
    @Override
    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Main.count("sounds", sound.getLocation().toString(), 1);
    }
}
