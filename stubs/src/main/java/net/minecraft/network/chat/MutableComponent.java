// Stand-in for Minecraft's MutableComponent: a translatable text resolves through the loaded lang files.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;

    MutableComponent(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    @Override
    public String getString() { return translatable ? Language.getInstance().getOrDefault(text) : text; }

    @Override
    public String toString() { return getString(); }
}
