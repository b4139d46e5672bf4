package com.example.meteors;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class CustomMeteorEntity extends FallingBlockEntity {
    private BlockState meteorBlockState = Blocks.OBSIDIAN.defaultBlockState();

    public CustomMeteorEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    public void setMeteorBlockState(BlockState state) { this.meteorBlockState = state; }
    public BlockState getBlockState() { return this.meteorBlockState; }

    @Override
    protected void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        compound.put("BlockState", NbtUtils.writeBlockState(this.meteorBlockState));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        if (compound.contains("BlockState", Tag.TAG_COMPOUND)) {
            this.meteorBlockState = NbtUtils.readBlockState(this.level().holderLookup(Registries.BLOCK), compound.getCompound("BlockState"));
        }
    }

    @Override
    public boolean isNoGravity() { return true; }

    // Keeps the motion it was given and stops on the ground; MeteorManager explodes and discards
    // it in the tick it lands, so it never places its block. One still here a tick later is
    // untracked (its event was replaced) and is removed.
    @Override
    public void tick() {
        if (this.meteorBlockState.isAir()) { this.discard(); return; }
        this.baseTick();
        if (this.onGround()) {
            this.discard();
        } else {
            this.move(MoverType.SELF, this.getDeltaMovement());
        }
    }
}
