// Stand-in for Minecraft's GUI graphics: a blit is recorded with what it was given, and not drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    public final List<Blit> blits = new ArrayList<>();
    private final int width;
    private final int height;

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    /**
     * Only records the texture, position and sizes, unlike Minecraft, whose blit also uses the
     * pipeline, u, v and color.
     */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                     int width, int height, int textureWidth, int textureHeight, int color) {
        blits.add(new Blit(texture, x, y, width, height, textureWidth, textureHeight));
    }

    public record Blit(Identifier texture, int x, int y, int width, int height, int textureWidth, int textureHeight) {}
}
