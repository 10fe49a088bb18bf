/*
 * Registers two debug key mappings and, on each client tick, turns their pending clicks into at
 * most one worsen and one repair step on GlassShatterState. These steps happen only for a player
 * who has the gamemaster command level. register has to run before handleInput can do anything.
 */
package dev.melnolio.breaking_minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.permissions.Permission;
import net.minecraft.server.permissions.PermissionLevel;

import org.lwjgl.glfw.GLFW;

public final class DebugKeybinds {

    private static final Permission OP_PERMISSION = new Permission.HasCommandLevel(PermissionLevel.GAMEMASTERS);

    private static KeyMapping worsenKey;
    private static KeyMapping repairKey;

    private DebugKeybinds() {}

    public static void register() {
        // Debug category, bound to F8 / F9 by default. Client-local: they drive
        // GlassShatterState.forceWorsen/repairOneLevel.
        worsenKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.breaking_minecraft.worsen", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F8, KeyMapping.Category.DEBUG));
        repairKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.breaking_minecraft.repair", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F9, KeyMapping.Category.DEBUG));
    }

    public static void handleInput() {
        // Skips input handling until register has set both mappings.
        if (worsenKey == null || repairKey == null) return;

        // Draining every queued click folds several presses within one tick into a single step per
        // key.
        boolean worsen = false;
        boolean repair = false;
        while (worsenKey.consumeClick()) worsen = true;
        while (repairKey.consumeClick()) repair = true;
        if (!worsen && !repair) return;

        LocalPlayer player = Minecraft.getInstance().player;
        // Clicks are already consumed at this point, so presses by a player without the permission
        // are dropped rather than kept for later.
        if (player == null || !player.permissions().hasPermission(OP_PERMISSION)) return;

        if (worsen) GlassShatterState.forceWorsen();
        if (repair) GlassShatterState.repairOneLevel();
    }
}
