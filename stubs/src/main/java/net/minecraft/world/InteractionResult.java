// Stand-in for the result of using an item: a success consumes the action, a failure does not.
package net.minecraft.world;

public enum InteractionResult {
    /**
     * Only two results here; the game also has PASS, among others.
     */
    SUCCESS, FAIL;

    public boolean consumesAction() {
        return this == SUCCESS;
    }
}
