// Stand-in for Minecraft's SoundManager: plays and stops sounds, printing each.
package net.minecraft.client.sounds;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

public class SoundManager {
    private final Set<Identifier> playing = new HashSet<>();

    public void play(SimpleSoundInstance sound) {
        playing.add(sound.sound().location());
        System.out.println("sound: play " + sound.sound().location());
    }

    /** Stops the sound when it plays. */
    public void stop(Identifier id, SoundSource source) {
        if (playing.remove(id)) System.out.println("sound: stop " + id);
    }
}
