// Stand-in for Minecraft's CommandSourceStack: the player running a command, with their permission level.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public ServerLevel getLevel() { return player.serverLevel(); }
    public ServerPlayer getPlayer() { return player; }

    /**
     * Only prints it; allowLogging is ignored, though in Minecraft it also notifies operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { Main.print(message.get().getString()); }
}
