/*
 * Common entry point that logs a load message at startup and shares the mod's logger and namespace
 * with the client code.
 */
package dev.melnolio.breaking_minecraft;

import net.fabricmc.api.ModInitializer;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Breaking_minecraft implements ModInitializer {
    public static final String MOD_ID = "breaking_minecraft";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Breaking Minecraft loaded - mind the glass.");
    }

    /**
     * Puts a path into MOD_ID's namespace, e.g. id("core/alpha_seal") gives
     * breaking_minecraft:core/alpha_seal.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
