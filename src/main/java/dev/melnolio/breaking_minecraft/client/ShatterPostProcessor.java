package dev.melnolio.breaking_minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.resource.GraphicsResourceAllocator;

import dev.melnolio.breaking_minecraft.Breaking_minecraft;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelTargetBundle;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.resources.Identifier;

public final class ShatterPostProcessor {

    private static final Identifier POST_ID = Breaking_minecraft.id("shatter");
    private static boolean processFailed = false;
    private static boolean loggedNotReady = false; // one-shot log for "post chain not ready yet"

    private ShatterPostProcessor() { }

    /**
     * Whether the shatter post-effect has failed while processing. When {@code true},
     * {@link #process} becomes a no-op for the rest of the session.
     */
    public static boolean isFailed(){
        return processFailed;
    }

    public static void process(RenderTarget mainTarget, GraphicsResourceAllocator allocator) {
        if (GlassShatterState.getIntensity() <= 0f){
            // No effect — seal the main target's alpha instead.
            AlphaSealRenderer.seal(mainTarget);
            return;
        }
        if (processFailed){
            return; // a shader error occurred this session — skip
        }
        ShatterControlTexture.ensureRegistered();
        final PostChain chain;
        try {
            // Load (and cache) the custom chain; it may not be ready while shaders are still
            // loading, so skip the frame and try again on a later one.
            chain = Minecraft.getInstance().getShaderManager().getPostChain(POST_ID, LevelTargetBundle.MAIN_TARGETS);
        } catch (Throwable notReady) {
            if (!loggedNotReady){
                loggedNotReady = true;
                Breaking_minecraft.LOGGER.info("[breaking_minecraft] shatter post chain not ready yet; will retry once shaders finish loading");
            }
            return;
        }
        if (chain == null){
            return; // not loadable — silently no effect
        }
        // Processing errors disable the effect for the rest of the session; there is no reset path
        // for processFailed.
        try {
            chain.process(mainTarget, allocator);
        } catch (Throwable t) { // Error too, not just Exception
            // Disable after the first failure so the same error isn't logged every frame.
            processFailed = true;
            Breaking_minecraft.LOGGER.error("[breaking_minecraft] shatter post-effect failed while processing; disabling it", t);
        }
    }
}
