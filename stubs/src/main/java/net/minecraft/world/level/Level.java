// Stand-in for Minecraft's Level: a flat world computed from y plus the blocks set since, its block entities and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public final RandomSource random = RandomSource.create();
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private int highestSetY = 63;

    public abstract boolean isClientSide();

    public abstract List<? extends Player> players();

    public int getMinBuildHeight() { return -64; }

    public int getMaxBuildHeight() { return 320; }

    public BlockState getBlockState(BlockPos pos) {
        BlockState set = blocks.get(pos);
        if (set != null) return set;
        int y = pos.getY();
        // Unset positions come from y alone in this stub (bedrock at -64, stone, then dirt, grass
        // at 63, air above), while Minecraft reads them from loaded chunks.
        Block block = y < -64 || y > 319 ? Blocks.AIR : y == -64 ? Blocks.BEDROCK : y < 60 ? Blocks.STONE
                : y < 63 ? Blocks.DIRT : y == 63 ? Blocks.GRASS_BLOCK : Blocks.AIR;
        return block.defaultBlockState();
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight()) return false;
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        blocks.put(pos, state);
        if (!state.isAir()) highestSetY = Math.max(highestSetY, pos.getY());
        BlockEntity blockEntity = blockEntities.get(pos);
        if (blockEntity != null && !state.is(old.getBlock())) {
            blockEntity.setRemoved();
            blockEntities.remove(pos);
            blockEntity = null;
        }
        if (blockEntity != null) {
            blockEntity.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock entityBlock) {
            blockEntity = entityBlock.newBlockEntity(pos, state);
            if (blockEntity != null) addBlockEntity(blockEntity);
        }
        onBlockSet(pos, old, state, flags);
        if (!isClientSide()) {
            state.onPlace(this, pos, old, false);
            if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
                for (Direction d : Direction.values()) {
                    BlockPos n = pos.relative(d);
                    getBlockState(n).handleNeighborChanged(this, n, state.getBlock(), pos, false);
                }
            }
        }
        return true;
    }

    /** Called after each change of a block, before its neighbours hear of it. */
    protected void onBlockSet(BlockPos pos, BlockState old, BlockState state, int flags) {}

    public void addBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public List<BlockEntity> blockEntities() { return new ArrayList<>(blockEntities.values()); }

    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction d : Direction.values()) {
            // Only an adjacent redstone block counts as a signal in this stub, while in Minecraft
            // levers, torches, wires and other sources also power a position.
            if (getBlockState(pos.relative(d)).is(Blocks.REDSTONE_BLOCK)) return true;
        }
        return false;
    }

    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        for (int y = highestSetY; y >= getMinBuildHeight(); y--) {
            BlockPos p = new BlockPos(pos.getX(), y, pos.getZ());
            if (type.isOpaque(getBlockState(p))) return p.above();
        }
        return new BlockPos(pos.getX(), getMinBuildHeight(), pos.getZ());
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public List<Entity> allEntities() {
        return entities.stream().filter(e -> !e.isRemoved()).toList();
    }

    public Entity getEntity(int id) {
        for (Entity e : allEntities()) if (e.getId() == id) return e;
        return null;
    }

    public List<Entity> getEntities(Entity except, AABB box) {
        return allEntities().stream().filter(e -> e != except && e.getBoundingBox().intersects(box)).toList();
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntities(null, box).stream().filter(type::isInstance).map(type::cast).toList();
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    /** Clears the blocks within the radius unless the interaction is NONE; bedrock and water resist it, as in Minecraft. */
    public Explosion explode(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        int cleared = 0;
        if (interaction != ExplosionInteraction.NONE) {
            int r = (int) Math.ceil(radius);
            BlockPos center = BlockPos.containing(x, y, z);
            for (int dx = -r; dx <= r; dx++) {
                for (int dy = -r; dy <= r; dy++) {
                    for (int dz = -r; dz <= r; dz++) {
                        if (dx * dx + dy * dy + dz * dz > radius * radius) continue;
                        BlockPos p = center.offset(dx, dy, dz);
                        BlockState state = getBlockState(p);
                        if (!state.isAir() && !state.is(Blocks.BEDROCK) && !state.is(Blocks.WATER) && setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS)) {
                            cleared++;
                        }
                    }
                }
            }
        }
        return new Explosion(x, y, z, radius, cleared);
    }

    public DamageSources damageSources() { return damageSources; }

    public <T> HolderLookup<T> holderLookup(ResourceKey<? extends Registry<? extends T>> registry) {
        return BuiltInRegistries.get(registry);
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }
}
