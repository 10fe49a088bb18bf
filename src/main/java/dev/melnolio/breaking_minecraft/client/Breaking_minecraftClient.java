package dev.melnolio.breaking_minecraft.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

public class Breaking_minecraftClient implements ClientModInitializer {
    private static String worldKey = null;

    @Override
    public void onInitializeClient() {
        DebugKeybinds.register();
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            GlassShatterState.clientTick();
            DebugKeybinds.handleInput();
        });

        // Loading runs on the game thread (via client.execute), not the
        // network thread, because it touches the overlay and control textures.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> client.execute(() -> {
            // Kept so DISCONNECT saves under the same key the join loaded from, even after the
            // server info is gone.
            worldKey = CrackPersistence.worldKey();
            GlassShatterState.loadFrom(CrackPersistence.load(worldKey));
        }));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Persist the crack between sessions - EXCEPT after a
            // catastrophic collapse: a window that fully shattered comes
            // back intact the next time you enter that world.
            float toSave = GlassShatterState.hasCrashed() ? 0f : GlassShatterState.getIntensity();
            // save ignores a null key, so a disconnect with no known world writes nothing.
            CrackPersistence.save(worldKey, toSave);
            worldKey = null;
            // reset returns early while a collapse is running, so a disconnect mid-collapse leaves
            // that state alone.
            GlassShatterState.reset();
        });
    }
}
