/*
 * Checks the debug keys against the permission of the joined world. As gamemaster, F8 sets one
 * 0.05 step and two F9 presses bring the crack back to zero and not below. As moderator, F8
 * changes nothing.
 */
package dev.melnolio.breaking_minecraft.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.server.permissions.PermissionLevel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class DebugKeysTest {
    @TempDir
    Path gameDir;

    @Test
    void f8WorsensAndF9RepairsForGamemastersWhileOthersPressesAreDropped() {
        Minecraft mc = GameSession.start(gameDir);
        mc.joinWorld("Keys", PermissionLevel.GAMEMASTERS);
        // Ticking after the join lets the queued load run before the key press is handled.
        mc.tick();
        mc.pressKey(GLFW.GLFW_KEY_F8);
        mc.tick();
        assertEquals(0.05f, GlassShatterState.getIntensity());
        // Creep may add a little before the first repair; the second repairs down to intact, not below.
        for (int i = 0; i < 2; i++) {
            mc.pressKey(GLFW.GLFW_KEY_F9);
            mc.tick();
        }
        assertEquals(0f, GlassShatterState.getIntensity());
        mc.disconnect();

        // The same world is rejoined at a lower permission, so the crack starts from the zero
        // saved on disconnect.
        mc.joinWorld("Keys", PermissionLevel.MODERATORS);
        mc.tick();
        mc.pressKey(GLFW.GLFW_KEY_F8);
        mc.tick();
        assertEquals(0f, GlassShatterState.getIntensity());
        // consumeClick is false for every mapping, so the moderator's F8 press was discarded and
        // not left pending for a later tick.
        for (KeyMapping key : mc.keyMappings) assertFalse(key.consumeClick());
    }
}
