// Stand-in for Minecraft's HolderLookup and its Provider of registries.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> extends HolderGetter<T> {
    interface Provider {
        Provider BUILT_IN = new Provider() {};

        /**
         * Unknown keys give null; Minecraft throws.
         */
        default <T> HolderLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            return BuiltInRegistries.get(key);
        }
    }
}
