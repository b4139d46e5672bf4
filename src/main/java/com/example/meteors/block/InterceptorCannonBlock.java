/*
 * Defines the cannon block: a horizontally facing block whose state also holds redstone power and
 * a firing flag, whose look comes from its animated block entity, and which loads interceptor
 * missiles from a player's hand. Placement, onPlace and neighbour changes keep POWERED equal to
 * the real redstone signal. Right-clicking with missiles hands the stack count to the block
 * entity, which reports how many it took. On the server only, a ticker calls the block entity's
 * serverTick each tick.
 */
package com.example.meteors.block;

import com.example.meteors.ModBlockEntities;
import com.example.meteors.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

public class InterceptorCannonBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    public static final BooleanProperty FIRING = BooleanProperty.create("firing");

    public InterceptorCannonBlock(Properties properties) {
        super(properties);
        // Every state starts facing north, unpowered and not firing, and placement then overrides
        // the first two.
        registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(POWERED, false)
                .setValue(FIRING, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, POWERED, FIRING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces the player, as the Cannon Core places it
        return defaultBlockState()
                .setValue(FACING, context.getHorizontalDirection().getOpposite())
                .setValue(POWERED, context.getLevel().hasNeighborSignal(context.getClickedPos()));
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // This runs for any placement, including a setBlock that skips getStateForPlacement, so a
        // cannon set that way also picks up a signal that is already present.
        updatePowered(state, level, pos);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
                                   BlockPos neighborPos, boolean movedByPiston) {
        updatePowered(state, level, pos);
    }

    /**
     * It reads the signal from all neighbours and rewrites the state only on the server and only
     * when the value changed, so repeated neighbour updates do not set the block again.
     */
    private void updatePowered(BlockState state, Level level, BlockPos pos) {
        boolean powered = level.hasNeighborSignal(pos);
        if (!level.isClientSide() && powered != state.getValue(POWERED)) {
            // UPDATE_CLIENTS syncs clients without notifying neighbours, so this write does not
            // start another round of neighborChanged calls.
            level.setBlock(pos, state.setValue(POWERED, powered), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // GeckoLib draws the cannon through its block entity renderer
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hitResult) {
        if (!stack.is(ModItems.INTERCEPTOR_MISSILE.get())) {
            // Other items fall through to the block's plain interaction and are left untouched
            // here.
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof InterceptorCannonBlockEntity cannon) {
            // Only what the cannon accepted leaves the stack
            int accepted = cannon.addAmmo(stack.getCount());
            // Creative players keep their whole stack; otherwise, for example, 20 held and 16
            // accepted leave 4.
            if (!player.isCreative()) {
                stack.shrink(accepted);
            }
            // The true flag shows the count on the action bar rather than in chat.
            player.displayClientMessage(Component.literal("Interceptor Missiles: " + cannon.getAmmoCount()), true);
        }
        // This returns SUCCESS on the client, so the hand swings, and CONSUME on the server; both
        // end further handling of the click.
        return ItemInteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new InterceptorCannonBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // There is no ticker on the client or for any other type, which is also what makes the
        // cast below hold.
        if (level.isClientSide() || type != ModBlockEntities.INTERCEPTOR_CANNON.get()) {
            return null;
        }
        return (lvl, pos, st, blockEntity) -> ((InterceptorCannonBlockEntity) blockEntity).serverTick(lvl, pos, st);
    }
}
