// Stand-in for the level's render targets that a post effect may read and write.
package net.minecraft.client.renderer;

import java.util.Set;

import net.minecraft.resources.Identifier;

public final class LevelTargetBundle {
    public static final Identifier MAIN_TARGET_ID = Identifier.fromNamespaceAndPath("minecraft", "main");
    public static final Set<Identifier> MAIN_TARGETS = Set.of(MAIN_TARGET_ID);

    private LevelTargetBundle() {}
}
