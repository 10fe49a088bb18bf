/*
 * Keeps one crack intensity per world in a properties file under the game's config folder.
 * worldKey names the world by singleplayer level or server address, load reads its level back, and
 * save rewrites the whole file. Each call reopens the file, so nothing is cached in between.
 */
package dev.melnolio.breaking_minecraft.client;

import dev.melnolio.breaking_minecraft.Breaking_minecraft;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;

public final class CrackPersistence {

    private CrackPersistence() {}

    /**
     * The folder is created on every call so save can open its output stream; the mkdirs result is
     * not checked.
     */
    private static File file() {
        File dir = new File(Minecraft.getInstance().gameDirectory, "config/" + Breaking_minecraft.MOD_ID);
        dir.mkdirs();
        return new File(dir, "world_cracks.properties");
    }

    /** A stable per-world key, or null while not in a world. */
    public static String worldKey() {
        Minecraft mc = Minecraft.getInstance();
        String raw;
        if (mc.getSingleplayerServer() != null) {
            raw = "sp/" + mc.getSingleplayerServer().getWorldData().getLevelName();
        } else {
            ServerData server = mc.getCurrentServer();
            if (server == null) return null;
            raw = "mp/" + server.ip;
        }
        // Each character outside letters, digits, dot, underscore, slash and hyphen becomes an
        // underscore, e.g. "sp/My World" turns into "sp/My_World".
        return raw.replaceAll("[^a-zA-Z0-9._/-]", "_");
    }

    public static float load(String key) {
        if (key == null) return 0f;
        File f = file();
        if (!f.exists()) return 0f;
        Properties props = new Properties();
        try (FileInputStream in = new FileInputStream(f)) {
            props.load(in);
            // A missing key parses the default "0"; a malformed value throws, is logged and also
            // yields 0.
            return Float.parseFloat(props.getProperty(key, "0"));
        } catch (Exception e) {
            Breaking_minecraft.LOGGER.warn("[breaking_minecraft] could not load saved cracks", e);
            return 0f;
        }
    }

    public static void save(String key, float intensity) {
        if (key == null) return;
        File f = file();
        Properties props = new Properties();
        if (f.exists()) {
            // Existing entries are read first so other worlds survive the rewrite; a failed read
            // is ignored and those entries are lost.
            try (FileInputStream in = new FileInputStream(f)) { props.load(in); } catch (Exception ignored) {}
        }
        // Zero or negative levels remove the key instead of storing it, which keeps healed worlds
        // out of the file.
        if (intensity <= 0f) {
            props.remove(key);
        } else {
            props.setProperty(key, Float.toString(intensity));
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            props.store(out, "breaking_minecraft per-world crack levels");
        } catch (Exception e) {
            Breaking_minecraft.LOGGER.warn("[breaking_minecraft] could not save cracks", e);
        }
    }
}
