package dev.melnolio.breaking_minecraft.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;

public final class GlassShatterRenderer {

    private GlassShatterRenderer() {}

    public static void render(GuiGraphicsExtractor graphics) {
        // Nothing is drawn with no crack, whichever renderer is active.
        if (GlassShatterState.getIntensity() <= 0f) return;
        // Fallback only: the flat overlay is drawn when the in-world
        // post-processor has failed on this system.
        if (!ShatterPostProcessor.isFailed()) return;

        int screenW = graphics.guiWidth();
        int screenH = graphics.guiHeight();
        // Region size equals texture size equals screen size -> a 1:1 blit
        // of the whole overlay texture over the screen, no scaling.
        graphics.blit(
                RenderPipelines.GUI_TEXTURED,
                ShatterOverlayTexture.ID,
                0, 0,
                0f, 0f,
                screenW, screenH,
                screenW, screenH,
                0xFFFFFFFF
        );
    }
}
