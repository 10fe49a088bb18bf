/*
 * Extends the HUD's render-state extraction so that the glass shatter renderer runs each time,
 * drawing through the same graphics extractor the HUD used.
 */
package dev.melnolio.breaking_minecraft.client.mixin;

import dev.melnolio.breaking_minecraft.client.GlassShatterRenderer;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Hud.class)
public class GlassOverlayMixin {

    /**
     * TAIL places the call at the end of the method, after the HUD's own extraction, so the
     * overlay is added after the other HUD elements.
     */
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void breaking_minecraft$renderGlass(GuiGraphicsExtractor guiGraphicsExtractor, DeltaTracker deltaTracker, CallbackInfo ci) {
        GlassShatterRenderer.render(guiGraphicsExtractor);
    }
}
