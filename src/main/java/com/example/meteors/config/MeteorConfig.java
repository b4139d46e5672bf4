/*
 * Builds a NeoForge common config spec in a static initializer and exposes each setting as a typed
 * handle on a static final field. All settings sit in one outer section, with nested sections for
 * each difficulty and for the giant meteor, so the same key names can repeat without clashing.
 * Every value is declared with a default and an inclusive range, and the handles are read through
 * the one spec built at the end.
 */
package com.example.meteors.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class MeteorConfig {
    /**
     * Assigned last, from the same builder that defined every handle below, so all handles belong
     * to this one spec.
     */
    public static final ModConfigSpec COMMON_CONFIG;

    /**
     * Measured in seconds, not ticks like the spawn intervals; the range 30 to 3600 caps an event
     * at one hour.
     */
    public static final ModConfigSpec.IntValue METEOR_EVENT_DURATION;
    public static final ModConfigSpec.DoubleValue SPAWN_RATE_MULTIPLIER;

    // Easy difficulty settings
    public static final ModConfigSpec.IntValue EASY_SPAWN_INTERVAL;
    public static final ModConfigSpec.DoubleValue EASY_EXPLOSION_POWER;

    // Medium difficulty settings
    public static final ModConfigSpec.IntValue MEDIUM_SPAWN_INTERVAL;
    public static final ModConfigSpec.DoubleValue MEDIUM_EXPLOSION_POWER;

    // Hard difficulty settings
    public static final ModConfigSpec.IntValue HARD_SPAWN_INTERVAL;
    public static final ModConfigSpec.DoubleValue HARD_EXPLOSION_POWER;

    // Giant meteor settings
    public static final ModConfigSpec.DoubleValue GIANT_METEOR_EXPLOSION_POWER;
    public static final ModConfigSpec.IntValue GIANT_METEOR_CRATER_RADIUS;
    public static final ModConfigSpec.IntValue GIANT_METEOR_MAX_DEPTH;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // Opens the outer section, closed by the last pop before build; each difficulty push has
        // its own pop, so the sections sit side by side instead of nesting inside one another.
        builder.push("Meteor Event Settings");

        METEOR_EVENT_DURATION = builder
                .comment("Duration of a meteor event in seconds (default: 300 seconds = 5 minutes)")
                .defineInRange("eventDuration", 300, 30, 3600);

        SPAWN_RATE_MULTIPLIER = builder
                .comment("Global multiplier for spawn rates. Higher values mean more frequent meteors. (default: 1.0)")
                .defineInRange("spawnRateMultiplier", 1.0, 0.1, 100.0);

        builder.push("Easy Difficulty");
        // A tick count: the default of 100 gives 100 / 20 = 5 seconds between spawns, and the
        // range 20 to 600 allows 1 to 30 seconds.
        EASY_SPAWN_INTERVAL = builder
                .comment("How often (in ticks) meteors spawn during easy difficulty (20 ticks = 1 second, default: 100 = 5 seconds)")
                .defineInRange("spawnInterval", 100, 20, 600);

        EASY_EXPLOSION_POWER = builder
                .comment("Explosion power for meteors during easy difficulty (default: 2.0)")
                .defineInRange("explosionPower", 2.0, 0.5, 10.0);
        builder.pop();

        builder.push("Medium Difficulty");
        MEDIUM_SPAWN_INTERVAL = builder
                .comment("How often (in ticks) meteors spawn during medium difficulty (20 ticks = 1 second, default: 50 = 2.5 seconds)")
                .defineInRange("spawnInterval", 50, 10, 300);

        MEDIUM_EXPLOSION_POWER = builder
                .comment("Explosion power for meteors during medium difficulty (default: 4.0)")
                .defineInRange("explosionPower", 4.0, 0.5, 10.0);
        builder.pop();

        builder.push("Hard Difficulty");
        // The lowest allowed interval falls from 20 to 10 to 5 ticks across the three
        // difficulties; hard's default of 20 ticks is one spawn per second.
        HARD_SPAWN_INTERVAL = builder
                .comment("How often (in ticks) meteors spawn during hard difficulty (20 ticks = 1 second, default: 20 = 1 second)")
                .defineInRange("spawnInterval", 20, 5, 120);

        HARD_EXPLOSION_POWER = builder
                .comment("Explosion power for meteors during hard difficulty (default: 6.0)")
                .defineInRange("explosionPower", 6.0, 0.5, 10.0);
        builder.pop();

        builder.push("Giant Meteor");
        // The floor of 10.0 equals the highest power any difficulty allows, so a giant meteor is
        // never weaker than the strongest difficulty setting.
        GIANT_METEOR_EXPLOSION_POWER = builder
                .comment("Explosion power for giant meteors (default: 30.0)")
                .defineInRange("explosionPower", 30.0, 10.0, 100.0);

        GIANT_METEOR_CRATER_RADIUS = builder
                .comment("Crater radius for giant meteors in blocks (default: 40)")
                .defineInRange("craterRadius", 40, 20, 100);

        // Depth and radius have separate ranges and nothing here ties them together, so a depth of
        // 50 with a radius of 20 is accepted.
        GIANT_METEOR_MAX_DEPTH = builder
                .comment("Maximum crater depth for giant meteors in blocks (default: 20)")
                .defineInRange("maxDepth", 20, 10, 50);
        builder.pop();

        builder.pop();

        COMMON_CONFIG = builder.build();
    }
}
