/*
 * Checks that four mined blocks give one or two crack steps of 0.05 each, a glass break sound and
 * both shatter textures registered. Breaks where no block was ever set must leave the broken count
 * and the crack unchanged.
 */
package dev.melnolio.breaking_minecraft.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MiningTest {
    @TempDir
    Path gameDir;

    @Test
    void everyFewBrokenBlocksCrackTheWindowAndABreakThatFailedCountsNothing() {
        Minecraft mc = GameSession.start(gameDir);
        GameSession.join(mc, "Quarry");

        // One step comes every 2 to 4 blocks, so 4 blocks give one or two.
        GameSession.mine(mc, 4);
        float crack = GlassShatterState.getIntensity();
        // Rounding turns the float crack into a whole step count. For example, 0.099999 / 0.05
        // rounds to 2.
        int steps = Math.round(crack / 0.05f);
        assertTrue(steps == 1 || steps == 2);
        assertEquals(SoundEvents.GLASS_BREAK, mc.getSoundManager().played.get(0).sound());
        assertNotNull(mc.getTextureManager().getTexture(ShatterOverlayTexture.ID));
        assertNotNull(mc.getTextureManager().getTexture(ShatterControlTexture.ID));

        // Height 200 was never filled by setBlock, so each of these eight destroys fails and
        // counts nothing.
        for (int x = 0; x < 8; x++) mc.gameMode.destroyBlock(new BlockPos(x, 200, 0));
        assertEquals(4, GlassShatterState.getBlocksBroken());
        assertEquals(crack, GlassShatterState.getIntensity());
    }
}
