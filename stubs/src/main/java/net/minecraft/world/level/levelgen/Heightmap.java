// Stand-in for Minecraft's Heightmap types: which blocks count as the surface.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;

        /** Anything but air and fire blocks motion; the flat world has no leaves for NO_LEAVES to skip. */
        public boolean isOpaque(BlockState state) { return !state.isAir() && !state.is(Blocks.FIRE); }
    }
}
