package dev.melnolio.breaking_minecraft.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlacingTest {
    @TempDir
    Path gameDir;

    @Test
    void placedBlocksMendTheWindowAndAUseThatConsumesNothingCountsNothing() {
        Minecraft mc = GameSession.start(gameDir);
        GameSession.join(mc, "Builder");
        GameSession.mine(mc, 8);
        float crack = GlassShatterState.getIntensity();
        // Eight blocks give two to four steps of 0.05; the slack covers float rounding.
        assertTrue(crack >= 0.1f - 1e-6f);

        // The spot is taken after the first use, so the other seven fail and count nothing; a step
        // comes every 2 to 4 placed blocks, so one placed block gives none.
        BlockHitResult taken = new BlockHitResult(new BlockPos(0, 80, 0));
        for (int i = 0; i < 8; i++) mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND, taken);
        assertEquals(crack, GlassShatterState.getIntensity());

        // Four placed blocks in all give one or two steps back.
        for (int x = 1; x < 4; x++) {
            mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND, new BlockHitResult(new BlockPos(x, 80, 0)));
        }
        // The crack is at least 0.1, so two steps back are never cut short at zero; rounding
        // absorbs float error.
        int steps = Math.round((crack - GlassShatterState.getIntensity()) / 0.05f);
        assertTrue(steps == 1 || steps == 2);
    }
}
