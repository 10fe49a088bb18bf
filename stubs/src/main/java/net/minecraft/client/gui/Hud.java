// Stand-in for Minecraft's HUD: extracting its render state is where the HUD mixins run.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

import org.spongepowered.asm.mixin.Mixins;

public class Hud {
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Mixins.atTail(this, "extractRenderState", graphics, deltaTracker);
    }
}
