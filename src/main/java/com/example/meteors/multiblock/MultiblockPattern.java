package com.example.meteors.multiblock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * The Interceptor Cannon structure, found from its top obsidian: a 3x3 iron base, above it a
 * 3x3 iron layer with obsidian in the centre, and one obsidian on top.
 */
public class MultiblockPattern {

    public static boolean isValidStructure(Level level, BlockPos topPos) {
        if (!level.getBlockState(topPos).is(Blocks.OBSIDIAN)) return false;

        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                Block middle = (dx == 0 && dz == 0) ? Blocks.OBSIDIAN : Blocks.IRON_BLOCK;
                if (!level.getBlockState(topPos.offset(dx, -1, dz)).is(middle)) return false;
                if (!level.getBlockState(topPos.offset(dx, -2, dz)).is(Blocks.IRON_BLOCK)) return false;
            }
        }
        return true;
    }

    // The cannon stands at the centre of the base layer
    public static BlockPos getCannonPosition(BlockPos topPos) {
        return topPos.below(2);
    }

    // Removes all nineteen blocks
    public static void clearStructure(Level level, BlockPos topPos) {
        level.setBlock(topPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        for (int dy = -2; dy <= -1; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    level.setBlock(topPos.offset(dx, dy, dz), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }
    }
}
