package dev.melnolio.breaking_minecraft.client;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.permissions.PermissionLevel;

/** Starts the mod as the game does: the stand-in game with a directory of its own, then the stand-in loader. */
final class GameSession {
    /**
     * Static, so positions keep advancing across calls and tests; each mined block lands on a
     * fresh spot.
     */
    private static int nextX = 0;

    private GameSession() {}

    /**
     * Game first, loader second, since key registration goes through Minecraft.getInstance().
     */
    static Minecraft start(Path gameDir) {
        Minecraft mc = new Minecraft(gameDir.toFile());
        FabricLoader.launchClient();
        return mc;
    }

    /** Joins the singleplayer world as a plain player; the saved crack loads with the next tick. */
    static void join(Minecraft mc, String levelName) {
        // Tests that press F8 or F9 join with GAMEMASTERS themselves.
        mc.joinWorld(levelName, PermissionLevel.ALL);
        mc.tick();
    }

    /** Breaks that many blocks through the game mode, each set in the level first. */
    static void mine(Minecraft mc, int blocks) {
        for (int i = 0; i < blocks; i++) {
            BlockPos pos = new BlockPos(nextX++, 64, 0);
            mc.level.setBlock(pos);
            mc.gameMode.destroyBlock(pos);
        }
    }

    /**
     * Keys look like sp/My_World or mp/host_port; this throws if nothing has been saved yet.
     */
    static Properties saved(Path gameDir) throws IOException {
        Properties saved = new Properties();
        try (FileInputStream in = new FileInputStream(gameDir.resolve("config/breaking_minecraft/world_cracks.properties").toFile())) {
            saved.load(in);
        }
        return saved;
    }
}
