/*
 * Checks the /meteors command against a written config. It confirms that config shows and reloads
 * the file's values, and that unknown or missing difficulties and non-operators starting events
 * are refused. It also checks that the spawn-rate multiplier shortens intervals. The last test
 * sends impact effects directly at chosen distances from the player, then checks which payloads go
 * out and when the client plays the delayed boom.
 */
package com.example.meteors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.meteors.network.MeteorNetworkHandler;

import java.nio.file.Path;

import net.minecraft.server.Main;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MeteorsCommandTest {
    @TempDir
    static Path dir;
    final Main game = TestGame.start(dir);

    @BeforeAll
    static void writeConfig() throws Exception {
        TestGame.writeConfig(dir, """
                ["Meteor Event Settings"]
                eventDuration = 120
                spawnRateMultiplier = 10.0
                ["Meteor Event Settings"."Hard Difficulty"]
                spawnInterval = 5
                ["Meteor Event Settings"."Giant Meteor"]
                craterRadius = 25
                """);
    }

    @Test
    void configShowsTheConfigFilesValues() {
        game.run("/meteors config");
        String shown = TestGame.printed();
        assertTrue(shown.contains("Event Duration: 120s"), shown);
        assertTrue(shown.contains("Giant Crater Radius: 25 blocks"), shown);
        game.run("/meteors reloadconfig");
        assertTrue(TestGame.printed().contains("Config reloaded!"));
    }

    @Test
    void anUnknownDifficultyIsRefused() {
        game.run("/meteors extreme");
        // The command is refused at parse time with the game's usual command error, and a bare
        // /meteors counts as incomplete.
        assertTrue(TestGame.printed().startsWith("Error: Unknown or incomplete command"));
        game.run("/meteors");
        assertTrue(TestGame.printed().startsWith("Error: Unknown or incomplete command"));
    }

    @Test
    void onlyAnOperatorStartsMeteorsWhileAnyoneReadsTheConfig() {
        game.run("deop");
        // This clears the deop output, so the next read holds only the command's reply.
        TestGame.printed();
        game.run("/meteors destructive");
        // Without operator rights, the starting subcommands fail with the same parse error, while
        // config still answers.
        assertTrue(TestGame.printed().startsWith("Error: Unknown or incomplete command"));
        game.run("/meteors config");
        assertTrue(TestGame.printed().contains("Event Duration: 120s"));
    }

    @Test
    void theSpawnRateMultiplierShortensTheInterval() {
        game.run("/meteors easy");
        game.run("tick 9");
        // With the ×10 multiplier, easy's first meteor comes on tick 10.
        assertEquals(0, game.count("spawned", "meteors:meteor"));
        game.run("tick 1");
        assertEquals(1, game.count("spawned", "meteors:meteor"));
        // 5 ticks / 10 is under one tick: a meteor every tick
        game.run("/meteors hard");
        game.run("tick 3");
        assertEquals(3, game.count("spawned", "meteors:meteor"));
    }

    @Test
    void impactEffectsFallOffWithDistance() {
        Vec3 player = game.player.position();
        MeteorNetworkHandler.sendCameraShake(game.level, player.add(150, 0, 0), 1.0f, 40);
        assertEquals(1, game.count("payloads", "meteors:camera_shake"));
        game.run("tick 1");
        String shaken = TestGame.printed();
        double degrees = Double.parseDouble(shaken.replaceAll("(?s).*up to ([0-9.]+) degrees.*", "$1"));
        // At 150 blocks the shake still arrives, weakened to more than 0 and at most 5 degrees.
        assertTrue(degrees > 0 && degrees <= 5.0, shaken);

        MeteorNetworkHandler.sendCameraShake(game.level, player.add(290, 0, 0), 1.0f, 40);
        MeteorNetworkHandler.sendScreenFlash(game.level, player.add(301, 0, 0), 5);
        MeteorNetworkHandler.sendSonicBoom(game.level, player.add(899, 0, 0), 5.0f);
        // There is no shake at 290 blocks and no flash at 301, while the boom still reaches 899.
        assertEquals(0, game.count("payloads", "meteors:camera_shake"));
        assertEquals(0, game.count("payloads", "meteors:screen_flash"));
        assertEquals(1, game.count("payloads", "meteors:sonic_boom"));

        // The boom is heard after the sound has travelled 899 blocks at 17 blocks a tick
        game.run("tick 51");
        assertEquals(0, game.count("client sounds", "minecraft:entity.wither.death (volume 5.0, pitch 0.5)"));
        game.run("tick 2");
        assertEquals(1, game.count("client sounds", "minecraft:entity.wither.death (volume 5.0, pitch 0.5)"));
    }
}
