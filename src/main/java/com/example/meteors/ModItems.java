/*
 * Registers three items: a rare, fire-resistant ingot, interceptor missiles stacking to 16, and an
 * epic, unstackable cannon core built as CannonCoreItem.
 */
package com.example.meteors;

import com.example.meteors.item.CannonCoreItem;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, Meteors.MODID);

    /**
     * fireResistant keeps dropped ingots from burning up in fire or lava.
     */
    public static final Supplier<Item> STAR_METAL_INGOT =
            ITEMS.register("star_metal_ingot", () ->
                    new Item(new Item.Properties()
                            .rarity(Rarity.RARE)
                            .fireResistant()));

    public static final Supplier<Item> INTERCEPTOR_MISSILE =
            ITEMS.register("interceptor_missile", () ->
                    new Item(new Item.Properties()
                            .stacksTo(16)));

    /**
     * stacksTo(1) allows one core per slot.
     */
    public static final Supplier<Item> CANNON_CORE =
            ITEMS.register("cannon_core", () ->
                    new CannonCoreItem(new Item.Properties()
                            .rarity(Rarity.EPIC)
                            .stacksTo(1)));
}
