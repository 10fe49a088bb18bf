// Stand-in for the client's player: only its permission level.
package net.minecraft.client.player;

import net.minecraft.server.permissions.Permission;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.server.permissions.PermissionSet;

public class LocalPlayer {
    private final PermissionLevel permissionLevel;

    public LocalPlayer(PermissionLevel permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    /** Holds a command-level permission when the player's level is at least the one asked for. */
    public PermissionSet permissions() {
        return permission -> permission instanceof Permission.HasCommandLevel asked
                && permissionLevel.compareTo(asked.level()) >= 0;
    }
}
