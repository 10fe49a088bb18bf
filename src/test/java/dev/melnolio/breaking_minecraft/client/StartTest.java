/*
 * Writes a saved crack of 0.3 for a server before the game starts. It expects the start to
 * register two key mappings, and the server join to load 0.3 only on the next tick. Disconnect
 * must reset the crack to zero while 0.3 stays in the file.
 */
package dev.melnolio.breaking_minecraft.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.permissions.PermissionLevel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path gameDir;

    @Test
    void theLoaderStartRegistersTheKeysAndTheTickJoinAndDisconnectHandlers() throws Exception {
        Path saved = gameDir.resolve("config/breaking_minecraft/world_cracks.properties");
        Files.createDirectories(saved.getParent());
        // The key is "mp/" plus the server address with ":" turned into "_": "play.example:25565"
        // becomes "mp/play.example_25565".
        Files.writeString(saved, "mp/play.example_25565=0.3\n");
        Minecraft mc = GameSession.start(gameDir);
        assertEquals(2, mc.keyMappings.size());

        mc.joinServer("play.example:25565", PermissionLevel.ALL);
        // The load is queued for the game thread and runs with the next tick.
        assertEquals(0f, GlassShatterState.getIntensity());
        mc.tick();
        assertEquals(0.3f, GlassShatterState.getIntensity());

        mc.disconnect();
        assertEquals(0f, GlassShatterState.getIntensity());
        assertEquals("0.3", GameSession.saved(gameDir).getProperty("mp/play.example_25565"));
    }
}
