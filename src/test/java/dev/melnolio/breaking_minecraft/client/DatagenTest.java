package dev.melnolio.breaking_minecraft.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.FabricLoader;

import org.junit.jupiter.api.Test;

class DatagenTest {
    @Test
    void dataGenerationCreatesOneEmptyPack() {
        // Runs only fabric-datagen entrypoints; the main and client ones are not started.
        FabricDataGenerator generator = FabricLoader.runDatagen();
        assertEquals(1, generator.packs.size());
        assertTrue(generator.packs.get(0).providers.isEmpty());
    }
}
