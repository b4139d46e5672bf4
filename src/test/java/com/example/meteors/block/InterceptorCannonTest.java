/*
 * Exercises the cannon from building it to shooting meteors, in a full game with its own output
 * stream and temporary folder for each test. The helpers build the three-layer structure, form the
 * cannon with the core, and optionally power it with a redstone block beside it and load missiles.
 * They then read the block entity from the server or the client level. Tests cover forming and
 * refusal, loading, shooting small and giant meteors, staying idle, reloading, target choice, aim,
 * and how the client copy follows the server's states.
 */
package com.example.meteors.block;

import static org.junit.jupiter.api.Assertions.*;

import com.example.meteors.CustomMeteorEntity;
import com.example.meteors.GiantMeteorEntity;
import com.example.meteors.Meteors;
import com.example.meteors.ModBlocks;
import com.example.meteors.ModItems;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.Main;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class InterceptorCannonTest {
    /**
     * This is the centre of the base layer, two blocks under the top obsidian at (6, 66, 6).
     */
    private static final BlockPos CANNON = new BlockPos(6, 64, 6);
    private static final String FIRE_ANIM = "fire: animation.interceptor_cannon.fire";

    @TempDir
    Path dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Main game;

    private Main structure() {
        game = Main.start(dir, new PrintStream(out, true));
        game.run("fill 5 64 5 7 65 7 minecraft:iron_block");
        // This overwrites the middle layer's centre and adds the top block, giving the 19-block
        // pattern.
        game.run("fill 6 65 6 6 66 6 minecraft:obsidian");
        return game;
    }

    private InterceptorCannonBlockEntity cannon(boolean powered, int missiles) {
        structure().run("use 6 66 6 meteors:cannon_core");
        // The redstone block sits just east of the cannon, so neighborChanged turns POWERED on.
        if (powered) game.run("fill 7 64 6 7 64 6 minecraft:redstone_block");
        // The stack is used on the cannon itself, which stands at the base layer's centre once
        // formed.
        if (missiles > 0) game.run("use 6 64 6 meteors:interceptor_missile " + missiles);
        return server();
    }

    /**
     * The block entity is looked up on every call, so after a reload this returns the new object.
     */
    private InterceptorCannonBlockEntity server() { return (InterceptorCannonBlockEntity) game.level.getBlockEntity(CANNON); }

    private InterceptorCannonBlockEntity client() {
        return (InterceptorCannonBlockEntity) Minecraft.getInstance().level.getBlockEntity(CANNON);
    }

    private ItemStack hand() { return game.player.getItemInHand(InteractionHand.MAIN_HAND); }

    private int total(String category) {
        // This sums every entry in a category, and a category never recorded gives 0.
        return game.counts.getOrDefault(category, Map.of()).values().stream().mapToInt(Integer::intValue).sum();
    }

    private <T extends Entity> T add(T entity, double x, double y, double z) {
        // The position is set before adding, so the entity enters the world at that spot.
        entity.setPos(x, y, z);
        game.level.addFreshEntity(entity);
        return entity;
    }

    private CustomMeteorEntity meteor(double x, double y, double z) {
        return add(new CustomMeteorEntity(Meteors.METEOR.get(), game.level), x, y, z);
    }

    @Test
    void coreFormsCannonFacingPlayerFromValidStructureAndIsUsedUp() {
        structure().run("use 6 66 6 meteors:cannon_core");
        BlockState state = game.level.getBlockState(CANNON);
        assertTrue(state.is(ModBlocks.INTERCEPTOR_CANNON.get()));
        // Facing is the opposite of the player's horizontal direction, so SOUTH means the player
        // looked north.
        assertEquals(Direction.SOUTH, state.getValue(InterceptorCannonBlock.FACING));
        int air = 0;
        for (int x = 5; x <= 7; x++)
            for (int y = 64; y <= 66; y++)
                for (int z = 5; z <= 7; z++) if (game.level.getBlockState(new BlockPos(x, y, z)).isAir()) air++;
        // The 3×3×3 box holds the 19 cleared blocks and 8 top-layer spots that were air anyway, 27
        // in all; only the cannon is not air, which leaves 26.
        assertEquals(26, air);
        assertTrue(hand().isEmpty());
    }

    @ParameterizedTest
    @ValueSource(strings = {"fill 6 66 6 6 66 6 minecraft:air", "fill 5 65 7 5 65 7 minecraft:stone", "fill 7 64 5 7 64 5 minecraft:stone"})
    void coreRefusesWrongStructureAndStaysInHand(String breakIt) {
        structure().run(breakIt);
        game.run("use 6 66 6 meteors:cannon_core");
        assertTrue(out.toString().contains("[chat] Invalid structure"), out::toString);
        // The cannon spot keeps its iron, so nothing was cleared.
        assertTrue(game.level.getBlockState(CANNON).is(Blocks.IRON_BLOCK));
        assertTrue(hand().is(ModItems.CANNON_CORE.get()));
        assertEquals(1, hand().getCount());
    }

    @Test
    void missilesLoadUpToSixteenAndTheRestStayInHand() {
        InterceptorCannonBlockEntity cannon = cannon(false, 20);
        // Of 20 offered, 16 are taken and 4 stay in hand.
        assertEquals(16, cannon.getAmmoCount());
        assertEquals(4, hand().getCount());
        assertTrue(out.toString().contains("[action bar] Interceptor Missiles: 16"), out::toString);
    }

    @Test
    void otherItemOnCannonIsPassedOnAndNothingLoaded() {
        InterceptorCannonBlockEntity cannon = cannon(true, 0);
        game.run("use 6 64 6 meteors:star_metal_ingot 3");
        assertEquals(0, cannon.getAmmoCount());
        assertEquals(3, hand().getCount());
        // The non-missile item passes to the block's plain interaction.
        assertTrue(out.toString().contains("star_metal_ingot on meteors:interceptor_cannon at 6 64 6: PASS;"), out::toString);
        assertFalse(out.toString().contains("Interceptor Missiles"), out::toString);
    }

    @Test
    void poweredLoadedCannonShootsDownSmallMeteorBeforeItLands() {
        InterceptorCannonBlockEntity cannon = cannon(true, 16);
        game.run("/meteors easy");
        game.run("tick 200");
        assertEquals(1, game.count("removed", "meteors:meteor"), out::toString);
        // The meteor was shot down before landing, so nothing exploded and one missile was spent.
        assertEquals(0, total("explosions"));
        assertEquals(15, cannon.getAmmoCount());
        assertTrue(game.count("client animations", FIRE_ANIM) > 0);
    }

    @Test
    void giantMeteorIsChargedAtAndSplitIntoFragmentsThatLand() {
        InterceptorCannonBlockEntity cannon = cannon(true, 16);
        game.run("/meteors destructive");
        int fragments = 0, ticks = 0;
        boolean charged = false;
        // The loop ticks in steps of 5, up to 1000, until the giant is removed, and sums the
        // counts read after each run.
        while (game.count("removed", "meteors:giant_meteor") == 0 && ticks < 1000) {
            game.run("tick 5");
            ticks += 5;
            charged |= cannon.isCharging();
            fragments += game.count("spawned", "meteors:meteor");
        }
        assertEquals(1, game.count("removed", "meteors:giant_meteor"), "giant not shot down in " + ticks + " ticks");
        assertTrue(charged);
        assertEquals(0, total("explosions"));
        // The giant splits into three to five small meteors.
        assertTrue(fragments >= 3 && fragments <= 5, "fragments: " + fragments);
        assertEquals(15, cannon.getAmmoCount());
        // Removing the redstone block unpowers the cannon, so the fragments fall unopposed and
        // each one explodes on landing.
        game.run("fill 7 64 6 7 64 6 minecraft:air");
        game.run("tick 800");
        assertEquals(fragments, game.count("removed", "meteors:meteor"));
        assertEquals(fragments, total("explosions"));
        // No missile was fired at the fragments.
        assertEquals(15, cannon.getAmmoCount());
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void cannonWithoutPowerOrWithoutAmmoStaysIdle(boolean powered) {
        // The cannon is either powered but empty, or loaded but unpowered.
        InterceptorCannonBlockEntity cannon = cannon(powered, powered ? 0 : 16);
        game.run("/meteors easy");
        game.run("tick 200");
        assertEquals(powered ? 0 : 16, cannon.getAmmoCount());
        assertEquals(0, game.count("client animations", FIRE_ANIM));
        assertEquals(InterceptorCannonBlockEntity.State.IDLE, cannon.getCurrentState());
        // The meteors landed and exploded instead of being shot down.
        assertTrue(total("explosions") > 0);
    }

    @Test
    void ammoSurvivesReload() {
        InterceptorCannonBlockEntity before = cannon(false, 5);
        game.run("reload");
        // The reload builds a new block entity, which must read the 5 missiles back from saved
        // data.
        assertNotSame(before, server());
        assertEquals(5, server().getAmmoCount());
    }

    @Test
    void giantInRangeIsChosenOverNearerSmallMeteor() {
        InterceptorCannonBlockEntity cannon = cannon(true, 16);
        // The small meteor is 16 blocks above the cannon, while the giant is 100 blocks south and
        // 136 up, far more distant, yet it is the one chosen.
        meteor(6.5, 80, 6.5);
        GiantMeteorEntity giant = add(new GiantMeteorEntity(game.level, 6.5, 200, 106.5, Blocks.OBSIDIAN.defaultBlockState()), 6.5, 200, 106.5);
        game.run("tick 10");
        assertTrue(cannon.isGiantTarget());
        assertEquals(giant.getId(), cannon.getTargetEntityId());
    }

    @Test
    void turretAimsFromTheMuzzleTowardTheTarget() {
        InterceptorCannonBlockEntity cannon = cannon(true, 16);
        meteor(16.5, 67, 6.5);
        game.run("tick 60");
        // Yaw 90 points along +x, and the second meteor below shows yaw 0 along +z.
        assertEquals(90, cannon.getTurretYaw(), 1);
        assertEquals(0, cannon.getTurretPitch(), 1);
        game.run("tick 60");
        meteor(6.5, 67, 16.5);
        game.run("tick 100");
        // Two shots were fired, one for each meteor.
        assertEquals(14, cannon.getAmmoCount());
        assertEquals(0, cannon.getTurretYaw(), 1);
        assertEquals(0, cannon.getTurretPitch(), 1);
    }

    @Test
    void clientCopyFollowsServerWhileTargeting() {
        InterceptorCannonBlockEntity cannon = cannon(true, 16);
        // A giant 50 blocks south and 136 up keeps the cannon busy long enough to observe each
        // state.
        add(new GiantMeteorEntity(game.level, 6.5, 200, 56.5, Blocks.OBSIDIAN.defaultBlockState()), 6.5, 200, 56.5);
        game.run("tick 30");
        assertTrue(cannon.isTargeting());
        InterceptorCannonBlockEntity copy = client();
        // The client copy is a separate object in the client level, kept in line by what the
        // server syncs.
        assertNotSame(cannon, copy);
        assertEquals(cannon.getCurrentState(), copy.getCurrentState());
        assertTrue(copy.isTargeting());
        assertEquals(0, cannon.getTargetPosition().distanceTo(copy.getTargetPosition()), 1e-6);
        // After 60 more ticks the cannon is charging, after 30 more it is firing, and 55 after
        // that both copies are idle again.
        game.run("tick 60");
        assertTrue(cannon.isCharging());
        assertEquals(InterceptorCannonBlockEntity.State.CHARGING, copy.getCurrentState());
        assertEquals(0, cannon.getTargetPosition().distanceTo(copy.getTargetPosition()), 1e-6);
        game.run("tick 30");
        assertTrue(cannon.isFiring());
        assertTrue(copy.isFiring());
        assertEquals(0, cannon.getTargetPosition().distanceTo(copy.getTargetPosition()), 1e-6);
        game.run("tick 55");
        assertEquals(InterceptorCannonBlockEntity.State.IDLE, cannon.getCurrentState());
        assertEquals(InterceptorCannonBlockEntity.State.IDLE, copy.getCurrentState());
    }
}
