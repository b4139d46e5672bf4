// Stand-in for Minecraft's NbtUtils: a block state written and read by its registry id and properties.
package net.minecraft.nbt;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class NbtUtils {
    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        CompoundTag properties = new CompoundTag();
        state.getValues().forEach((p, v) -> properties.putString(p.getName(), String.valueOf(v)));
        // Written even when empty, where Minecraft leaves Properties out for a block without
        // properties.
        tag.put("Properties", properties);
        return tag;
    }

    public static BlockState readBlockState(HolderGetter<Block> blocks, CompoundTag tag) {
        ResourceLocation id = ResourceLocation.parse(tag.getString("Name"));
        BlockState state = blocks.get(ResourceKey.create(Registries.BLOCK, id))
                .map(h -> h.value().defaultBlockState()).orElse(Blocks.AIR.defaultBlockState());
        CompoundTag properties = tag.getCompound("Properties");
        for (Property<?> p : state.getValues().keySet()) {
            if (properties.contains(p.getName())) state = state.withParsed(p, properties.getString(p.getName()));
        }
        return state;
    }
}
