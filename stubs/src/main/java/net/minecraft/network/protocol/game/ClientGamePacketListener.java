// Stand-in for Minecraft's ClientGamePacketListener: marks packets sent to the client.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {}
