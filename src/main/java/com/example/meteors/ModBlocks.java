/*
 * Declares the cannon block and its block item through two deferred registers under the mod's
 * namespace. Each supplier yields its object only once its register has run, and the item's
 * factory reads the block supplier, so the block must already exist when the item is built.
 */
package com.example.meteors;

import com.example.meteors.block.InterceptorCannonBlock;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(Registries.BLOCK, Meteors.MODID);

    public static final DeferredRegister<Item> BLOCK_ITEMS =
            DeferredRegister.create(Registries.ITEM, Meteors.MODID);

    public static final Supplier<Block> INTERCEPTOR_CANNON =
            BLOCKS.register("interceptor_cannon", () ->
                    new InterceptorCannonBlock(BlockBehaviour.Properties.of()
                            .strength(5.0F, 1200.0F)
                            .noOcclusion()));

    public static final Supplier<Item> INTERCEPTOR_CANNON_ITEM =
            BLOCK_ITEMS.register("interceptor_cannon", () ->
                    new BlockItem(INTERCEPTOR_CANNON.get(), new Item.Properties()));
}
