/*
 * Saves a crack for one world and mines far past it on a second visit. It then ticks until the
 * game throws a RuntimeException with the shattered-window message. After that the crash flag is
 * set and the world's entry is gone from the saved file.
 */
package dev.melnolio.breaking_minecraft.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CollapseTest {
    @TempDir
    Path gameDir;

    @Test
    void aWindowMostlyGoneCollapsesEndsTheGameAndForgetsItsCrack() throws Exception {
        Minecraft mc = GameSession.start(gameDir);
        GameSession.join(mc, "Doomed");
        GameSession.mine(mc, 8);
        mc.disconnect();
        assertNotNull(GameSession.saved(gameDir).getProperty("sp/Doomed"));

        // Joining again reloads the eight-block crack, so the next 200 blocks build on it.
        GameSession.join(mc, "Doomed");
        GameSession.mine(mc, 200);
        // Mining by itself does not end the game; the collapse is expected only once ticks run.
        assertFalse(GlassShatterState.hasCrashed());

        RuntimeException end = assertThrows(RuntimeException.class, () -> {
            // 1000 ticks is only an upper bound: the assertion passes as soon as any tick throws.
            for (int i = 0; i < 1000; i++) mc.tick();
        });
        assertEquals("The window shattered beyond repair - too little glass left to hold together.", end.getMessage());
        assertTrue(GlassShatterState.hasCrashed());
        assertFalse(GameSession.saved(gameDir).containsKey("sp/Doomed"));
    }
}
