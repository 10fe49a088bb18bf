/*
 * Runs after the client finishes its block-destroy call and passes each break that the game
 * reports as successful on to the shared glass shatter state.
 */
package dev.melnolio.breaking_minecraft.client.mixin;

import dev.melnolio.breaking_minecraft.client.GlassShatterState;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MultiPlayerGameMode.class)
public class BlockBreakCounterMixin {

    @Inject(method = "destroyBlock", at = @At("RETURN"))
    private void breaking_minecraft$onDestroyBlock(BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        // Boolean.TRUE.equals treats a null return value like false rather than failing on
        // unboxing, so only a true result reaches the state.
        if (Boolean.TRUE.equals(cir.getReturnValue())) {
            GlassShatterState.onBlockBroken();
        }
    }
}
