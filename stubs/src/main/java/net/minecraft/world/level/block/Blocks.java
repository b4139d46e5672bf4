// Stand-in for Minecraft's Blocks: the vanilla blocks the flat world, the mod and the start use.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    public static final Block GRASS_BLOCK = register("grass_block");
    public static final Block DIRT = register("dirt");
    public static final Block COBBLESTONE = register("cobblestone");
    public static final Block BEDROCK = register("bedrock");
    public static final Block WATER = register("water");
    public static final Block IRON_BLOCK = register("iron_block");
    public static final Block OBSIDIAN = register("obsidian");
    public static final Block MAGMA_BLOCK = register("magma_block");
    public static final Block FIRE = register("fire");
    public static final Block REDSTONE_BLOCK = register("redstone_block");

    private static Block register(String name) {
        // Each entry is a plain Block with default properties, so water does not flow and fire
        // does not burn, unlike Minecraft.
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), new Block(BlockBehaviour.Properties.of()));
    }
}
