// Stand-in for Minecraft's network Connection: client and server share one process here.
package net.minecraft.network;

public class Connection {}
