// Stand-in for the shader manager: a post effect is looked up by identifier on the classpath, as the
// game looks it up in its resources (assets/<namespace>/post_effect/<path>.json), and kept once
// loaded. It gives null, as for a chain that cannot load, when the file is missing or broken, a
// shader it names is missing, a texture it reads is not registered, or it names an outside target
// that the caller does not allow.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.Identifier;

public class ShaderManager {
    private final TextureManager textureManager;
    private final Map<Identifier, PostChain> postChains = new HashMap<>();

    public ShaderManager(TextureManager textureManager) {
        this.textureManager = textureManager;
    }

    public PostChain getPostChain(Identifier id, Set<Identifier> allowedExternalTargets) {
        return postChains.computeIfAbsent(id, key -> load(key, allowedExternalTargets));
    }

    private PostChain load(Identifier id, Set<Identifier> allowedExternalTargets) {
        InputStream in = ShaderManager.class.getClassLoader().getResourceAsStream(path(id, "post_effect/", ".json"));
        if (in == null) return null;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject effect = JsonParser.parseReader(reader).getAsJsonObject();
            Set<String> internal = effect.has("targets") ? effect.getAsJsonObject("targets").keySet() : Set.of();
            for (JsonElement element : effect.getAsJsonArray("passes")) {
                JsonObject pass = element.getAsJsonObject();
                // Shaders are only checked to exist here; the game compiles them.
                if (!shaderExists(parse(pass.get("vertex_shader").getAsString()), ".vsh")
                        || !shaderExists(parse(pass.get("fragment_shader").getAsString()), ".fsh")
                        || !targetKnown(pass.get("output").getAsString(), internal, allowedExternalTargets)) {
                    return null;
                }
                for (JsonElement inputElement : pass.getAsJsonArray("inputs")) {
                    JsonObject input = inputElement.getAsJsonObject();
                    if (input.has("target") ? !targetKnown(input.get("target").getAsString(), internal, allowedExternalTargets)
                            : textureManager.getTexture(textureId(parse(input.get("location").getAsString()))) == null) {
                        return null;
                    }
                }
            }
            return new PostChain();
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether the shader source for that identifier is on the classpath (assets/<namespace>/shaders/<path><extension>). */
    public static boolean shaderExists(Identifier id, String extension) {
        return ShaderManager.class.getClassLoader().getResource(path(id, "shaders/", extension)) != null;
    }

    private static String path(Identifier id, String folder, String extension) {
        return "assets/" + id.namespace() + "/" + folder + id.path() + extension;
    }

    private static Identifier parse(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? Identifier.fromNamespaceAndPath("minecraft", id) : Identifier.fromNamespaceAndPath(id.substring(0, colon), id.substring(colon + 1));
    }

    /** A texture input's location names textures/effect/<path>.png in its namespace. */
    private static Identifier textureId(Identifier location) {
        return Identifier.fromNamespaceAndPath(location.namespace(), "textures/effect/" + location.path() + ".png");
    }

    private static boolean targetKnown(String target, Set<String> internal, Set<Identifier> allowedExternalTargets) {
        return internal.contains(target) || allowedExternalTargets.contains(parse(target));
    }
}
