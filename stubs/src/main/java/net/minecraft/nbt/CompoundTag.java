// Stand-in for Minecraft's CompoundTag: a map of named values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Set<String> getAllKeys() { return values.keySet(); }
    public boolean contains(String key) { return values.containsKey(key); }

    /** Type 10 is a compound, 99 any number, 8 a string. */
    public boolean contains(String key, int type) {
        Object v = values.get(key);
        return switch (type) {
            case TAG_COMPOUND -> v instanceof CompoundTag;
            case 99 -> v instanceof Number;
            case 8 -> v instanceof String;
            // Other type ids accept any value; Minecraft demands that exact tag type.
            default -> v != null;
        };
    }

    /**
     * Returns the tag just put; Minecraft returns the one it replaced.
     */
    public Tag put(String key, Tag tag) { values.put(key, tag); return tag; }
    public void putInt(String key, int v) { values.put(key, v); }
    public void putFloat(String key, float v) { values.put(key, v); }
    public void putDouble(String key, double v) { values.put(key, v); }
    public void putBoolean(String key, boolean v) { values.put(key, v ? (byte) 1 : (byte) 0); }
    public void putString(String key, String v) { values.put(key, v); }
    /**
     * Stored as text, where Minecraft stores four ints.
     */
    public void putUUID(String key, UUID v) { values.put(key, v.toString()); }

    private Number number(String key) { return values.get(key) instanceof Number n ? n : 0; }
    public int getInt(String key) { return number(key).intValue(); }
    public float getFloat(String key) { return number(key).floatValue(); }
    public double getDouble(String key) { return number(key).doubleValue(); }
    public boolean getBoolean(String key) { return number(key).byteValue() != 0; }
    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }
    public UUID getUUID(String key) { return UUID.fromString(getString(key)); }
    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    @Override
    public String toString() { return values.toString(); }
}
