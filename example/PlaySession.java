// The host's part of a short game, and no more: creates the stand-in game with a game directory of
// its own (run/), starts the mod through the stand-in loader and plays one session, printing the
// crack level and the saved file as it goes. Run it as the README says.

import com.mojang.blaze3d.systems.RenderSystem;

import dev.melnolio.breaking_minecraft.client.GlassShatterState;

import java.io.File;
import java.nio.file.Files;

import net.fabricmc.loader.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelTargetBundle;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;

import org.lwjgl.glfw.GLFW;

/**
 * All steps share one game instance and one static crack state, so each printed value carries over
 * whatever the earlier steps left.
 */
public class PlaySession {
    /**
     * Relative to the working directory, so it points into the same run folder handed to the game
     * below. Files.readString throws if nothing was saved there.
     */
    private static final File SAVED = new File("run/config/breaking_minecraft/world_cracks.properties");

    public static void main(String[] args) throws Exception {
        // Set before anything logs, so the SLF4J simple logger picks it up when it first starts
        // and its lines mix with the printed ones.
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        // The game is created before the loader starts the mod, the same order GameSession uses in
        // the tests.
        Minecraft mc = new Minecraft(new File("run"));
        FabricLoader.launchClient();

        // Joined as gamemaster because DebugKeysTest shows that F8 and F9 are dropped at a lower
        // permission.
        mc.joinWorld("New World", PermissionLevel.GAMEMASTERS);
        // The saved crack loads only on the tick after a join, so the first print already shows
        // it.
        mc.tick();
        crack("joined 'New World'");
        frame(mc);

        // Each position is filled with setBlock before it is destroyed; MiningTest shows that
        // breaking an empty spot counts nothing.
        for (int x = 0; x < 12; x++) {
            BlockPos pos = new BlockPos(x, 64, 0);
            mc.level.setBlock(pos);
            mc.gameMode.destroyBlock(pos);
        }
        crack("broke 12 blocks");
        frame(mc);

        // Ticks with no input still let queued cracks grow, as CreepTest checks.
        for (int i = 0; i < 100; i++) mc.tick();
        crack("100 ticks later");

        // These are the spots x 0 to 3 that were just broken, so they are free and each use can
        // place a block.
        for (int x = 0; x < 4; x++) {
            mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND, new BlockHitResult(new BlockPos(x, 64, 0)));
        }
        crack("placed 4 blocks");

        // Each key press is followed by a tick before the crack is read.
        mc.pressKey(GLFW.GLFW_KEY_F8);
        mc.tick();
        crack("pressed F8");
        mc.pressKey(GLFW.GLFW_KEY_F9);
        mc.tick();
        crack("pressed F9");

        // Leaving the world writes its crack to SAVED, which is why the file is read only after
        // this.
        mc.disconnect();
        System.out.println("left; " + SAVED + ":");
        System.out.print(Files.readString(SAVED.toPath()));

        mc.joinWorld("New World", PermissionLevel.GAMEMASTERS);
        mc.tick();
        crack("joined 'New World' again");
        mc.disconnect();
    }

    private static void crack(String what) {
        // The label and its colon are left-aligned in 26 columns and the crack has two decimals,
        // e.g. "broke 12 blocks:" padded, then "crack 0.20".
        System.out.printf("%-26s crack %.2f%n", what + ":", GlassShatterState.getIntensity());
    }

    private static void frame(Minecraft mc) {
        // The device list only grows, so the draws of this frame are the ones past this count.
        int drawsBefore = RenderSystem.getDevice().drawnPipelines.size();
        int hudBlits = mc.renderFrame().blits.size();
        var chain = mc.getShaderManager().getPostChain(Identifier.fromNamespaceAndPath("breaking_minecraft", "shatter"), LevelTargetBundle.MAIN_TARGETS);
        int drawn = RenderSystem.getDevice().drawnPipelines.size() - drawsBefore;
        // If the frame drew nothing and the chain has processed nothing, only the HUD blit count
        // is printed.
        System.out.println("  frame: " + (drawn > 0 ? "alpha seal pass " + RenderSystem.getDevice().drawnPipelines.get(drawsBefore) : "")
                + (chain != null && !chain.processed.isEmpty() ? "shatter post chain over the main target (" + chain.processed.size() + " frame(s))" : "")
                + ", HUD blits " + hudBlits);
    }
}
