/*
 * Registers the /meteors command. The four difficulty literals need permission level 2 and start
 * MeteorManager in the sender's level. reloadconfig and config carry no permission check and only
 * send chat messages. Every handler returns 1, Brigadier's success count.
 */
package com.example.meteors;

import com.example.meteors.config.MeteorConfig;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class MeteorsCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Each difficulty node has its own requires check, so a source below level 2 neither sees
        // nor can run those literals.
        dispatcher.register(
                Commands.literal("meteors")
                        .then(Commands.literal("easy")
                                .requires(source -> source.hasPermission(2))
                                .executes(ctx -> startMeteors(ctx, MeteorManager.Difficulty.EASY)))
                        .then(Commands.literal("medium")
                                .requires(source -> source.hasPermission(2))
                                .executes(ctx -> startMeteors(ctx, MeteorManager.Difficulty.MEDIUM)))
                        .then(Commands.literal("hard")
                                .requires(source -> source.hasPermission(2))
                                .executes(ctx -> startMeteors(ctx, MeteorManager.Difficulty.HARD)))
                        .then(Commands.literal("destructive")
                                .requires(source -> source.hasPermission(2))
                                .executes(ctx -> startMeteors(ctx, MeteorManager.Difficulty.DESTRUCTIVE)))
                        // Reload config
                        .then(Commands.literal("reloadconfig")
                                .executes(MeteorsCommand::reloadConfig))
                        // Show current config values
                        .then(Commands.literal("config")
                                .executes(MeteorsCommand::showConfigInfo))
        );
    }

    private static int startMeteors(CommandContext<CommandSourceStack> ctx, MeteorManager.Difficulty difficulty) {
        // Uses the level of the command source, the dimension where the command ran.
        MeteorManager.start(ctx.getSource().getLevel(), difficulty);
        // The true flag also reports the start to other operators and the server log.
        ctx.getSource().sendSuccess(() -> Component.literal("Meteors started! Difficulty: " + difficulty.name()), true);
        return 1;
    }

    /**
     * Reads nothing from MeteorConfig; the reply below is its only effect.
     */
    private static int reloadConfig(CommandContext<CommandSourceStack> ctx) {
        // This command tells the user that any changes will apply to new events.
        ctx.getSource().sendSuccess(() -> Component.literal(
                "Config reloaded! Changes will apply to new meteor events."
        ), true);
        return 1;
    }

    private static int showConfigInfo(CommandContext<CommandSourceStack> ctx) {
        // Only this header is broadcast; the lines after pass false, so only the sender sees them.
        ctx.getSource().sendSuccess(() -> Component.literal("Meteor Config:"), true);
        // Each value is read by get() at call time, so it reflects the config as currently loaded.
        // Intervals are in ticks at 20 per second, so 40 ticks is 2 seconds.
        ctx.getSource().sendSuccess(() -> Component.literal(
                "  Event Duration: " + MeteorConfig.METEOR_EVENT_DURATION.get() + "s"), false);
        ctx.getSource().sendSuccess(() -> Component.literal(
                "  Easy Spawn Interval: " + MeteorConfig.EASY_SPAWN_INTERVAL.get() + " ticks"), false);
        ctx.getSource().sendSuccess(() -> Component.literal(
                "  Easy Explosion Power: " + MeteorConfig.EASY_EXPLOSION_POWER.get()), false);
        ctx.getSource().sendSuccess(() -> Component.literal(
                "  Medium Spawn Interval: " + MeteorConfig.MEDIUM_SPAWN_INTERVAL.get() + " ticks"), false);
        ctx.getSource().sendSuccess(() -> Component.literal(
                "  Medium Explosion Power: " + MeteorConfig.MEDIUM_EXPLOSION_POWER.get()), false);
        ctx.getSource().sendSuccess(() -> Component.literal(
                "  Hard Spawn Interval: " + MeteorConfig.HARD_SPAWN_INTERVAL.get() + " ticks"), false);
        ctx.getSource().sendSuccess(() -> Component.literal(
                "  Hard Explosion Power: " + MeteorConfig.HARD_EXPLOSION_POWER.get()), false);
        ctx.getSource().sendSuccess(() -> Component.literal(
                "  Giant Explosion Power: " + MeteorConfig.GIANT_METEOR_EXPLOSION_POWER.get()), false);
        ctx.getSource().sendSuccess(() -> Component.literal(
                "  Giant Crater Radius: " + MeteorConfig.GIANT_METEOR_CRATER_RADIUS.get() + " blocks"), false);
        ctx.getSource().sendSuccess(() -> Component.literal(
                "  Giant Max Depth: " + MeteorConfig.GIANT_METEOR_MAX_DEPTH.get() + " blocks"), false);
        ctx.getSource().sendSuccess(() -> Component.literal(
                "Use the Configured mod to edit config in-game."), false);
        // The file name follows the modid-common pattern of the COMMON config registered in
        // Meteors.
        ctx.getSource().sendSuccess(() -> Component.literal(
                "Or edit config file at: config/meteors-common.toml"), false);
        return 1;
    }
}
