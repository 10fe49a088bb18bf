/*
 * Mines until the crack reaches 0.8, then runs 100 ticks with no input. It expects the crack to
 * grow, the control texture to report some glass gone, and a sound of volume 0.75 among those
 * played during the ticks.
 */
package dev.melnolio.breaking_minecraft.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CreepTest {
    @TempDir
    Path gameDir;

    @Test
    void ticksGrowTheQueuedCracksAndDropShardsWithIceBursts() {
        Minecraft mc = GameSession.start(gameDir);
        GameSession.join(mc, "Creep");
        while (GlassShatterState.getIntensity() < 0.8f) GameSession.mine(mc, 1);
        float crack = GlassShatterState.getIntensity();
        // Sounds are counted before the ticks so that only new ones are searched.
        int sounds = mc.getSoundManager().played.size();

        for (int i = 0; i < 100; i++) mc.tick();

        assertTrue(GlassShatterState.getIntensity() > crack);
        assertTrue(ShatterControlTexture.goneFraction() > 0f);
        // An ice burst is the deep crack played as a shard starts to fall.
        assertTrue(mc.getSoundManager().played.subList(sounds, mc.getSoundManager().played.size()).stream()
                .anyMatch(sound -> sound.volume() == 0.75f));
    }
}
