// Stand-in for a world's saved data: only its level name.
package net.minecraft.world.level.storage;

public interface WorldData {
    String getLevelName();
}
