package dev.melnolio.breaking_minecraft.client.mixin;

import dev.melnolio.breaking_minecraft.client.GlassShatterState;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Counts block uses made through the client game mode, once per use that consumed the action, so
 * the count follows this player's own placing.
 */
@Mixin(MultiPlayerGameMode.class)
public class BlockPlaceCounterMixin {

    /**
     * Injected at RETURN so the result of useItemOn is readable.
     */
    @Inject(method = "useItemOn", at = @At("RETURN"))
    private void breaking_minecraft$onUseItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hitResult, CallbackInfoReturnable<InteractionResult> cir) {
        // Counts only a use that consumed the action; a failed or passed use places nothing.
        if (cir.getReturnValue().consumesAction()) {
            GlassShatterState.onBlockPlaced();
        }
    }
}
