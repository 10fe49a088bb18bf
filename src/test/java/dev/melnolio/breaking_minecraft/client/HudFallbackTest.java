/*
 * Destroys the main target's buffers, so the next frame's shatter chain fails. It expects the
 * processor to report failure and the HUD to blit the overlay texture once over the whole 854 by
 * 480 screen. After joining an uncracked world, the HUD blits nothing.
 */
package dev.melnolio.breaking_minecraft.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HudFallbackTest {
    @TempDir
    Path gameDir;

    @Test
    void onceTheChainFailsTheHudBlitsTheOverlayOverTheScreenWhileCracked() {
        Minecraft mc = GameSession.start(gameDir);
        GameSession.join(mc, "Fallback");
        GameSession.mine(mc, 4);
        mc.getMainRenderTarget().destroyBuffers();

        GuiGraphicsExtractor hud = mc.renderFrame();
        assertTrue(ShatterPostProcessor.isFailed());
        assertEquals(List.of(new GuiGraphicsExtractor.Blit(ShatterOverlayTexture.ID, 0, 0, 854, 480, 854, 480)), hud.blits);

        mc.disconnect();
        GameSession.join(mc, "Intact");
        assertTrue(mc.renderFrame().blits.isEmpty());
    }
}
