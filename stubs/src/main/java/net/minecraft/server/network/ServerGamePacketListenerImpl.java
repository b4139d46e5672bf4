// Stand-in for Minecraft's ServerGamePacketListenerImpl: prints the title packets sent to the player.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.Main;

/**
 * Each packet is printed by its kind instead of being sent over a network connection, as Minecraft
 * does.
 */
public class ServerGamePacketListenerImpl {
    public void send(Packet<?> packet) {
        if (packet instanceof ClientboundSetTitleTextPacket title) {
            Main.print("[title] " + title.text().getString());
        } else if (packet instanceof ClientboundSetSubtitleTextPacket subtitle) {
            Main.print("[subtitle] " + subtitle.text().getString());
        } else if (packet instanceof ClientboundSetTitlesAnimationPacket times) {
            Main.print("[title times] fade in " + times.fadeIn() + ", stay " + times.stay() + ", fade out " + times.fadeOut() + " ticks");
        } else {
            Main.print("[packet] " + packet.getClass().getSimpleName());
        }
    }
}
