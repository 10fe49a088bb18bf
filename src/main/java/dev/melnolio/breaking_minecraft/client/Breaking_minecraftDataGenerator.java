/*
 * Data generation entry point whose run only creates one pack and adds nothing to it.
 */
package dev.melnolio.breaking_minecraft.client;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

public class Breaking_minecraftDataGenerator implements DataGeneratorEntrypoint {
    @Override
    public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
        // Creates an empty pack; no providers are registered.
        fabricDataGenerator.createPack();
    }
}
