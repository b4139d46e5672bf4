// Stand-in for Minecraft's ServerPlayer: its messages and packets are printed as the client would show them.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.Main;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;

/**
 * Messages are printed, not sent to a client, and die only prints, where Minecraft also drops
 * items.
 */
public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();

    public ServerPlayer(ServerLevel level) { super(level); }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public void sendSystemMessage(Component message) { Main.print("[chat] " + message.getString()); }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        Main.print((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    @Override
    public void die(DamageSource source) { Main.print("[chat] Player died (" + source.getMsgId() + ")"); }
}
