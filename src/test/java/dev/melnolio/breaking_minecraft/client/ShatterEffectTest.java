/*
 * Renders a frame on an uncracked world and expects only the alpha seal pipeline to be drawn.
 * After four mined blocks, the next frame must run the shatter post chain once over the main
 * render target. That frame must add no device draw and no HUD blit.
 */
package dev.melnolio.breaking_minecraft.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.melnolio.breaking_minecraft.Breaking_minecraft;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.LevelTargetBundle;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShatterEffectTest {
    @TempDir
    Path gameDir;

    @Test
    void anIntactFrameIsSealedAndACrackedOneRunsTheShatterChainOverTheMainTarget() {
        Minecraft mc = GameSession.start(gameDir);
        GameSession.join(mc, "Frames");
        mc.renderFrame();
        // drawnPipelines is the whole record of the single static device, so this equality counts
        // every draw made up to this point.
        assertEquals(List.of(Breaking_minecraft.id("pipeline/alpha_seal")), RenderSystem.getDevice().drawnPipelines);

        GameSession.mine(mc, 4);
        GuiGraphicsExtractor hud = mc.renderFrame();
        assertNotNull(mc.getTextureManager().getTexture(ShatterControlTexture.ID));
        // processed holds the targets the chain ran on, so one entry means exactly one pass over
        // the main target.
        assertEquals(List.of(mc.getMainRenderTarget()),
                mc.getShaderManager().getPostChain(Breaking_minecraft.id("shatter"), LevelTargetBundle.MAIN_TARGETS).processed);
        // Still one: the cracked frame's work shows up on the post chain, not as another device
        // draw.
        assertEquals(1, RenderSystem.getDevice().drawnPipelines.size());
        // The HUD overlay is only the fallback while the effect works.
        assertTrue(hud.blits.isEmpty());
    }
}
