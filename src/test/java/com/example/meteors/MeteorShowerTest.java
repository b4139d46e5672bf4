/*
 * Checks the hard meteor shower under a config written before the game starts. It tests when and
 * where the first meteor appears, the explosion and lined crater it leaves, and how many meteors
 * the event spawns in its thirty seconds. It also checks the steam raised when a meteor lands in
 * water.
 */
package com.example.meteors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.server.Main;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MeteorShowerTest {
    @TempDir
    static Path dir;
    Main game = TestGame.start(dir);

    @BeforeAll
    static void writeConfig() throws Exception {
        TestGame.writeConfig(dir, """
                ["Meteor Event Settings"]
                eventDuration = 30
                ["Meteor Event Settings"."Hard Difficulty"]
                explosionPower = 10.0
                """);
    }

    @Test
    void hardShowerSpawnsAMeteorAboveThePlayerThatLandsInALinedCrater() throws Exception {
        game.run("/meteors hard");
        // The first hard meteor appears on tick 20, not earlier.
        game.run("tick 19");
        assertEquals(0, game.count("spawned", "meteors:meteor"));
        game.run("tick 1");
        assertEquals(1, game.count("spawned", "meteors:meteor"));
        Entity meteor = game.level.allEntities().stream().filter(e -> e instanceof CustomMeteorEntity).findFirst().orElseThrow();
        assertTrue(meteor.getY() >= 114 && meteor.getY() < 134 && Math.abs(meteor.getX()) <= 51 && Math.abs(meteor.getZ()) <= 51);

        game.run("tick 80");
        // Power 10.0 is the value set in the config, so the explosion strength came from the file.
        assertTrue(game.count("explosions", "power 10.0, TNT") >= 1);
        assertTrue(game.count("removed", "meteors:meteor") >= 1);
        for (String lining : new String[] {"minecraft:obsidian", "minecraft:magma_block", "minecraft:cobblestone"}) {
            assertTrue(game.count("blocks set", lining) > 0, lining);
        }
        // Landing on dry ground raises no steam cloud.
        assertEquals(0, game.count("particles", "cloud"));
    }

    @Test
    void theEventEndsWithItsDuration() throws Exception {
        game.run("/meteors hard");
        game.run("tick 601");
        // 30 seconds are 600 ticks, and one meteor every 20 ticks gives 30.
        assertEquals(30, game.count("spawned", "meteors:meteor"));
        game.run("tick 200");
        assertEquals(0, game.count("spawned", "meteors:meteor"));
    }

    @Test
    void aMeteorFallingIntoWaterRaisesSteam() throws Exception {
        // This lays a water layer at y 63, 281 by 281 blocks around the origin, so meteors spawned
        // near the player land in it.
        game.run("fill -140 63 -140 140 63 140 minecraft:water");
        game.run("/meteors hard");
        // The cloud goes only to players within 100 blocks of the impact: tick on until a meteor
        // has come down in the water that near, within the event and its last fall.
        for (int t = 0; t < 80 && game.count("particles", "cloud") == 0; t++) {
            // The loop runs at most 80 rounds of 10 ticks, 800 ticks in all, and stops at the
            // first cloud.
            game.run("tick 10");
        }
        assertTrue(game.count("particles", "cloud") > 0);
        assertTrue(game.count("sounds", "minecraft:block.fire.extinguish") > 0);
    }
}
