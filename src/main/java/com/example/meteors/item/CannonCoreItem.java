/*
 * Turns a hand-built multiblock into a single interceptor cannon block when the item is used on
 * it. On the server it asks MultiblockPattern to validate the structure from the clicked block and
 * derives the cannon position from that same block. It then clears the structure, places the
 * cannon facing the user, plays particles and sounds, spends one item and reports success. A
 * failed check changes nothing in the world and only sends the player an explanation.
 */
package com.example.meteors.item;

import com.example.meteors.ModBlocks;
import com.example.meteors.block.InterceptorCannonBlock;
import com.example.meteors.multiblock.MultiblockPattern;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class CannonCoreItem extends Item {
    public CannonCoreItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos clickedPos = context.getClickedPos();

        // Only process on server
        if (level.isClientSide()) {
            // The client reports success without touching the world; block changes, effects and
            // item use all happen in the server-side call.
            return InteractionResult.SUCCESS;
        }

        // Check if the multiblock structure is valid
        if (MultiblockPattern.isValidStructure(level, clickedPos)) {
            // Derived from the clicked block, which the failure message says should be the top
            // obsidian, not from the player's position.
            BlockPos cannonPos = MultiblockPattern.getCannonPosition(clickedPos);

            // Clear the multiblock structure
            MultiblockPattern.clearStructure(level, clickedPos);

            // Get player's facing direction for the cannon orientation
            Direction playerFacing = context.getPlayer() != null ?
                context.getPlayer().getDirection().getOpposite() : Direction.NORTH;

            // Place the interceptor cannon block with correct facing
            BlockState cannonState = ModBlocks.INTERCEPTOR_CANNON.get().defaultBlockState()
                    .setValue(InterceptorCannonBlock.FACING, playerFacing);
            // Placed after clearing, so the clearing pass cannot remove the new block if the
            // cannon position lies inside the structure. Using the opposite of the player's
            // direction turns the cannon's front back toward the player, and NORTH is used when
            // there is no player.
            level.setBlock(cannonPos, cannonState, Block.UPDATE_ALL);

            // Particle effects
            if (level instanceof ServerLevel serverLevel) {
                // Centres the effects horizontally on the block and one and a half blocks up,
                // above the cannon itself.
                double x = cannonPos.getX() + 0.5;
                double y = cannonPos.getY() + 1.5;
                double z = cannonPos.getZ() + 0.5;

                // Initial burst
                serverLevel.sendParticles(ParticleTypes.FLASH, x, y, z, 3, 0, 0, 0, 0);

                // Giant beam effect
                serverLevel.sendParticles(ParticleTypes.END_ROD, x, y + 1, z, 100, 2.0, 2.0, 2.0, 0.15);
                serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, x, y, z, 150, 2.0, 2.0, 2.0, 0.3);
                serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, x, y, z, 80, 1.5, 1.5, 1.5, 0.1);

                // Vertical beam effect
                for (int i = 0; i < 20; i++) {
                    // Twenty steps of 0.5 stack the puffs from y up to y + 9.5, drawing a column
                    // about ten blocks tall.
                    serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                        x, y + i * 0.5, z, 8, 0.5, 0.2, 0.5, 0.03);
                    serverLevel.sendParticles(ParticleTypes.END_ROD,
                        x, y + i * 0.5, z, 5, 0.3, 0.1, 0.3, 0.02);
                }
            }

            // Loud, dramatic sound effects
            level.playSound(null, cannonPos, SoundEvents.ANVIL_PLACE, SoundSource.BLOCKS, 2.0f, 0.4f);
            // As in the call above, passing null as the player makes each sound audible to all
            // nearby players, including the user.
            level.playSound(null, cannonPos, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 3.0f, 1.0f);
            level.playSound(null, cannonPos, SoundEvents.END_PORTAL_SPAWN, SoundSource.BLOCKS, 1.0f, 1.5f);
            level.playSound(null, cannonPos, SoundEvents.WITHER_SPAWN, SoundSource.BLOCKS, 0.5f, 1.5f);

            // Consume the cannon core item
            if (context.getPlayer() != null && !context.getPlayer().isCreative()) {
                // Creative players keep the item, and without a player nothing is consumed.
                context.getItemInHand().shrink(1);
            }

            // Display message
            if (context.getPlayer() != null) {
                // Passing true shows the text on the action bar instead of in chat.
                context.getPlayer().displayClientMessage(
                    Component.translatable("message.meteors.cannon_formed"),
                    true
                );
            }

            // CONSUME is returned only after the cannon has been placed; the invalid branch
            // returns FAIL.
            return InteractionResult.CONSUME;
        } else {
            // Invalid structure
            if (context.getPlayer() != null) {
                // Passing false sends the build instructions to chat, unlike the success message
                // on the action bar.
                context.getPlayer().displayClientMessage(
                    Component.literal("§cInvalid structure! §7Build: 3x3 Iron base, 3x3 Iron with Obsidian center above, Obsidian on top. Click the top Obsidian."),
                    false
                );
            }
            return InteractionResult.FAIL;
        }
    }
}
