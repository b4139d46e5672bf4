// Stand-in for Minecraft's ClientLevel: the client's copy of the blocks and block entities; it sees the server's entities.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) { this.server = server; }

    @Override
    public boolean isClientSide() { return true; }

    @Override
    public List<? extends Player> players() { return List.of(Minecraft.getInstance().player); }

    @Override
    public List<Entity> allEntities() { return server.allEntities(); }

    /**
     * Plays nothing, unlike Minecraft: it only tallies the sound with volume and pitch, ignoring
     * position, source and delay.
     */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        ResourceLocation id = sound.getLocation();
        Main.count("client sounds", id + String.format(" (volume %.1f, pitch %.1f)", volume, pitch), 1);
    }
}
