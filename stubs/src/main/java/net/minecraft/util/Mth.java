// Stand-in for Minecraft's Mth maths helpers.
package net.minecraft.util;

/**
 * sin and cos are exact here; Minecraft reads a lookup table, so its values can differ slightly.
 */
public final class Mth {
    public static float sin(float f) { return (float) Math.sin(f); }
    public static float cos(float f) { return (float) Math.cos(f); }
    public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }
    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static int floor(double v) { return (int) Math.floor(v); }
    /** The same angle within -180 (included) to 180 (excluded). */
    public static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) wrapped -= 360.0F;
        if (wrapped < -180.0F) wrapped += 360.0F;
        return wrapped;
    }
}
