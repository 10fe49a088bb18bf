// Stand-in for the game renderer: a frame renders the level, then extracts the HUD; nothing is drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.resource.CrossFrameResourcePool;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.spongepowered.asm.mixin.Mixins;

public class GameRenderer {
    private final Minecraft minecraft;
    private final CrossFrameResourcePool resourcePool = new CrossFrameResourcePool();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void render(DeltaTracker deltaTracker, GuiGraphicsExtractor graphics) {
        renderLevel(deltaTracker);
        minecraft.hud.extractRenderState(graphics, deltaTracker);
    }

    public void renderLevel(DeltaTracker deltaTracker) {
        Mixins.atTail(this, "renderLevel", deltaTracker);
    }
}
