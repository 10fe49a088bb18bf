// Stand-in for the client's world: only which positions hold a block.
package net.minecraft.client.multiplayer;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;

public class ClientLevel {
    private final Set<BlockPos> blocks = new HashSet<>();

    /** False where a block stands already. */
    public boolean setBlock(BlockPos pos) {
        return blocks.add(pos);
    }

    /** False where there was no block. */
    public boolean removeBlock(BlockPos pos) {
        return blocks.remove(pos);
    }
}
