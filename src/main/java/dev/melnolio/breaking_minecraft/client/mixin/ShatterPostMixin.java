/*
 * Runs the mod's shatter post-processing at the end of every level render, so it covers the
 * finished world each frame before the HUD. It works on the game's main render target and uses the
 * renderer's own cross-frame resource pool. Both are reached through shadowed fields of
 * GameRenderer.
 */
package dev.melnolio.breaking_minecraft.client.mixin;

import com.mojang.blaze3d.resource.CrossFrameResourcePool;

import dev.melnolio.breaking_minecraft.client.ShatterPostProcessor;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
public class ShatterPostMixin {

    /**
     * Shadowed fields must match the name and type of GameRenderer's own fields, or the mixin
     * fails to apply.
     */
    @Shadow @Final private Minecraft minecraft;
    @Shadow @Final private CrossFrameResourcePool resourcePool;

    /**
     * Injected at TAIL, so the shatter effect runs over the finished level each frame, before the
     * HUD is drawn on top.
     */
    @Inject(method = "renderLevel", at = @At("TAIL"))
    private void breaking_minecraft$shatter(DeltaTracker deltaTracker, CallbackInfo ci) {
        ShatterPostProcessor.process(this.minecraft.getMainRenderTarget(), this.resourcePool);
    }
}
