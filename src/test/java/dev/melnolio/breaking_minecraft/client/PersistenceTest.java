/*
 * Mines one world and leaves it, then expects its crack saved under "sp/" with the space in the
 * name turned into "_". Another world starts at zero, and the first gets its exact crack back on
 * rejoin. An entry that is not a number loads as an intact window.
 */
package dev.melnolio.breaking_minecraft.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PersistenceTest {
    @TempDir
    Path gameDir;

    @Test
    void eachWorldKeepsItsCrackAndAnUnreadableOneLoadsIntact() throws Exception {
        Minecraft mc = GameSession.start(gameDir);
        GameSession.join(mc, "My World");
        GameSession.mine(mc, 8);
        float crack = GlassShatterState.getIntensity();
        assertTrue(crack > 0f);
        mc.disconnect();
        assertEquals(Float.toString(crack), GameSession.saved(gameDir).getProperty("sp/My_World"));

        GameSession.join(mc, "Other");
        assertEquals(0f, GlassShatterState.getIntensity());
        mc.disconnect();
        GameSession.join(mc, "My World");
        assertEquals(crack, GlassShatterState.getIntensity());
        mc.disconnect();

        Path saved = gameDir.resolve("config/breaking_minecraft/world_cracks.properties");
        // The file already exists from the first disconnect. Appending keeps the earlier entries
        // and adds one line that cannot be parsed as a float.
        Files.writeString(saved, Files.readString(saved) + "sp/Broken=not-a-number\n");
        GameSession.join(mc, "Broken");
        assertEquals(0f, GlassShatterState.getIntensity());
    }
}
