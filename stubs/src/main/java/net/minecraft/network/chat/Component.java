// Stand-in for Minecraft's chat Component: literal or translatable text.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent empty() { return literal(""); }

    static MutableComponent literal(String text) { return new MutableComponent(text, false); }

    static MutableComponent translatable(String key) { return new MutableComponent(key, true); }
}
