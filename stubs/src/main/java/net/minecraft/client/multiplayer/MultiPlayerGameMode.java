// Stand-in for Minecraft's client game mode: breaking and placing change the stand-in level, and
// the methods end through the mixins that target them.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixins;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** True when a block stood there and is now broken. */
    public boolean destroyBlock(BlockPos pos) {
        return Mixins.atReturn(this, "destroyBlock", minecraft.level.removeBlock(pos), pos);
    }

    /** Places the held block at the hit position; fails where a block stands already. */
    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hitResult) {
        // Hand and held item are ignored; the game places what that hand holds.
        InteractionResult result = minecraft.level.setBlock(hitResult.getBlockPos()) ? InteractionResult.SUCCESS : InteractionResult.FAIL;
        return Mixins.atReturn(this, "useItemOn", result, player, hand, hitResult);
    }
}
