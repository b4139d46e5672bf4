// Stand-in for Minecraft's SoundSource: the sound categories.
package net.minecraft.sounds;

public enum SoundSource { MASTER, HOSTILE, BLOCKS, PLAYERS, AMBIENT }
