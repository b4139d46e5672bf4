/*
 * Registers one creative tab titled from the itemGroup.meteors translation key, with the cannon
 * block as its icon and four entries.
 */
package com.example.meteors;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTab {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, Meteors.MODID);

    /**
     * The icon is a supplier, so the block is looked up only once the registries are filled.
     */
    public static final Supplier<CreativeModeTab> METEORS_TAB =
            CREATIVE_TABS.register("meteors_tab", () ->
                    CreativeModeTab.builder()
                            .title(Component.translatable("itemGroup.meteors"))
                            .icon(() -> new ItemStack(ModBlocks.INTERCEPTOR_CANNON.get()))
                            .displayItems((parameters, output) -> {
                                // Entries appear in the order they are accepted, the cannon first.
                                output.accept(ModBlocks.INTERCEPTOR_CANNON.get());
                                output.accept(ModItems.CANNON_CORE.get());
                                output.accept(ModItems.INTERCEPTOR_MISSILE.get());
                                output.accept(ModItems.STAR_METAL_INGOT.get());
                            })
                            .build());
}
