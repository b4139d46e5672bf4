// Stand-in for Minecraft's client Language: translation keys to English text from the lang files.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> texts = new HashMap<>();

    public static Language getInstance() { return INSTANCE; }

    public void putAll(Map<String, String> entries) { texts.putAll(entries); }

    public String getOrDefault(String key) { return texts.getOrDefault(key, key); }
}
