// Stand-in for Fabric Loader (not served here): finds each fabric.mod.json on the classpath, applies
// the mixin configs it lists and creates and calls its entrypoints, as the loader does for a client.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

import org.spongepowered.asm.mixin.Mixins;

public final class FabricLoader {
    private FabricLoader() {}

    /** Starts every mod as a client: mixin configs first, then the main and the client entrypoints. */
    public static void launchClient() {
        List<JsonObject> mods = mods();
        for (JsonObject mod : mods) {
            if (!mod.has("mixins")) continue;
            for (JsonElement config : mod.getAsJsonArray("mixins")) {
                // Every listed config is applied here; Fabric Loader also honours an entry's
                // environment field and skips configs meant for the other side.
                Mixins.addConfiguration(config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
            }
        }
        for (ModInitializer main : entrypoints(mods, "main", ModInitializer.class)) main.onInitialize();
        for (ClientModInitializer client : entrypoints(mods, "client", ClientModInitializer.class)) client.onInitializeClient();
    }

    /** Runs data generation: each fabric-datagen entrypoint fills one generator, which is returned. */
    public static FabricDataGenerator runDatagen() {
        FabricDataGenerator generator = new FabricDataGenerator();
        for (DataGeneratorEntrypoint entrypoint : entrypoints(mods(), "fabric-datagen", DataGeneratorEntrypoint.class)) {
            entrypoint.onInitializeDataGenerator(generator);
        }
        return generator;
    }

    private static List<JsonObject> mods() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("could not read fabric.mod.json", e);
        }
        return mods;
    }

    private static <T> List<T> entrypoints(List<JsonObject> mods, String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject all = mod.getAsJsonObject("entrypoints");
            if (all == null || !all.has(key)) continue;
            for (JsonElement name : all.getAsJsonArray(key)) {
                try {
                    // Only a plain class name works here. Fabric Loader also accepts an object
                    // entry with adapter and value, and a field or method reference written with
                    // "::".
                    entrypoints.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("could not create entrypoint " + name, e);
                }
            }
        }
        return entrypoints;
    }
}
