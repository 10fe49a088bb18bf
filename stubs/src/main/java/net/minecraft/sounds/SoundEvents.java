// Stand-in for Minecraft's sound events: the one the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent GLASS_BREAK = new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", "block.glass.break"));

    private SoundEvents() {}
}
