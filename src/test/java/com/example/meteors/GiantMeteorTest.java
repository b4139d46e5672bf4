/*
 * Runs a full game for each test and drives it with chat commands and tick counts, then reads back
 * what it printed and the counts it keeps. The three tests follow a destructive event from its
 * warning to the star metal it leaves and its client effects. They also check the clean-up of
 * small meteors that a newer event leaves untracked, and a giant that keeps its motion across a
 * world reload.
 */
package com.example.meteors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.Main;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GiantMeteorTest {
    @TempDir
    static Path dir;
    /**
     * Each test method gets a fresh instance and so a fresh game, while the static temporary
     * folder is shared by the whole class.
     */
    final Main game = TestGame.start(dir);

    GiantMeteorEntity giant() {
        // It returns null once no giant remains, which the second test asserts.
        return (GiantMeteorEntity) game.level.allEntities().stream().filter(e -> e instanceof GiantMeteorEntity).findFirst().orElse(null);
    }

    @Test
    void destructiveWarnsTintsTheSkyAndLeavesStarMetalAtTheImpact() {
        game.run("/meteors destructive");
        String warning = TestGame.printed();
        assertTrue(warning.contains("[title] WARNING") && warning.contains("[chat] WARNING: MASSIVE METEOR DETECTED!"), warning);

        game.run("tick 1000");
        String summary = TestGame.printed();
        assertTrue(summary.contains("[chat] IMPACT CONFIRMED.") && summary.contains("STAR METAL DETECTED"), summary);
        assertEquals(1, game.count("removed", "meteors:giant_meteor"));
        for (String payload : new String[] {"camera_shake", "screen_flash", "sonic_boom"}) {
            assertEquals(1, game.count("payloads", "meteors:" + payload), payload);
        }
        long ingots = game.level.allEntities().stream()
                .filter(e -> e instanceof ItemEntity item && item.getItem().is(ModItems.STAR_METAL_INGOT.get())).count();
        // The impact drops between three and six ingots, both ends included.
        assertTrue(ingots >= 3 && ingots <= 6, "ingots " + ingots);
        assertTrue(game.count("blocks set", "minecraft:cobblestone") > 0 && game.count("blocks set", "minecraft:obsidian") > 0);

        // The client side: an orange sky while the giant fell, then shake, flash and a boom that comes later
        assertTrue(summary.contains("client fog: tinted in"), summary);
        assertTrue(summary.contains("client camera: shaken in"), summary);
        assertTrue(summary.contains("client flash: drawn in"), summary);
        // At most 80% white, however many GUI layers the frame draws
        assertTrue(Integer.parseInt(summary.replaceAll("(?s).*alpha up to (\\d+).*", "$1")) <= 204, summary);
        // There is exactly one explosion sound, at volume 10 and pitch 0.5.
        assertEquals(1, game.count("client sounds", "minecraft:entity.generic.explode (volume 10.0, pitch 0.5)"));
        game.run("tick 10");
        assertTrue(TestGame.printed().contains("client fog: plain sky"));
    }

    @Test
    void meteorsLeftUntrackedByANewEventDoNotStayOnTheGround() {
        game.run("/meteors destructive");
        game.run("/meteors hard");
        game.run("tick 150");
        List<Entity> inFlight = game.level.allEntities().stream().filter(e -> e instanceof CustomMeteorEntity).toList();
        assertFalse(inFlight.isEmpty());
        // Starting another event replaces the one that spawned these meteors, so they are left
        // untracked and must still be removed once they reach the ground.
        game.run("/meteors hard");
        game.run("tick 1000");
        // By now the giant has come down as well.
        assertNull(giant());
        assertTrue(inFlight.stream().noneMatch(Entity::isAlive));
    }

    @Test
    void aGiantInFlightKeepsItsCourseThroughReload() {
        game.run("/meteors destructive");
        game.run("tick 100");
        Vec3 before = giant().position();
        game.run("tick 1");
        // This is the movement over one tick, compared below with the movement over the first tick
        // after the reload; equal to within 1e-9 means the motion was saved and read back.
        Vec3 step = giant().position().subtract(before);

        game.run("reload");
        Vec3 reloaded = giant().position();
        game.run("tick 1");
        Vec3 after = giant().position().subtract(reloaded);
        assertEquals(step.x, after.x, 1e-9);
        assertEquals(step.y, after.y, 1e-9);
        assertEquals(step.z, after.z, 1e-9);

        // 800 more ticks bring the reloaded giant down with the usual impact message.
        game.run("tick 800");
        assertTrue(TestGame.printed().contains("IMPACT CONFIRMED."));
    }
}
