// Stand-in for Minecraft's frame timing; the mod only passes it on.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = new DeltaTracker() {};
}
