package dev.melnolio.breaking_minecraft.client;

import com.mojang.blaze3d.GpuFormat;
import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.melnolio.breaking_minecraft.Breaking_minecraft;

import java.util.Optional;

import net.minecraft.resources.Identifier;

// Runs one fullscreen pass of the core/alpha_seal shader over the given
// target's color attachment, so the frame no longer leaks transparency
// through the window. Disables itself for good after the first failure.
public final class AlphaSealRenderer {

    /**
     * Built lazily on the first seal and reused for every later frame.
     */
    private static RenderPipeline pipeline;
    /**
     * Once set, seal returns straight away for the rest of the session.
     */
    private static boolean failed = false;

    private AlphaSealRenderer() {}

    public static void seal(RenderTarget mainTarget) {
        if (failed || mainTarget == null) return;
        try {
            if (pipeline == null) {
                pipeline = RenderPipeline.builder()
                        .withLocation(Breaking_minecraft.id("pipeline/alpha_seal"))
                        .withVertexShader(Identifier.fromNamespaceAndPath("minecraft", "core/screenquad"))
                        .withFragmentShader(Breaking_minecraft.id("core/alpha_seal"))
                        .withColorTargetState(new ColorTargetState(Optional.empty(), GpuFormat.RGBA8_UNORM, 8))
                        .withPrimitiveTopology(PrimitiveTopology.TRIANGLES)
                        .withCull(false)
                        .build();
            }
            var colorView = mainTarget.getColorTextureView();
            // No explicit color clear - a single fullscreen triangle
            // overwrites every pixel of the attachment.
            var encoder = RenderSystem.getDevice().createCommandEncoder();
            // Passing Optional.empty() for depth means the pass touches only the color attachment;
            // try-with-resources closes the pass before the frame continues.
            try (var pass = encoder.createRenderPass(() -> "breaking_minecraft alpha seal", colorView, Optional.empty())) {
                pass.setPipeline(pipeline);
                // Three vertices, one instance: the screenquad vertex shader covers the screen
                // with a single triangle.
                pass.draw(3, 1, 0, 0);
            }
        } catch (Throwable t) {
            // If the seal itself throws on some driver it must not take the
            // whole game down with it; it is switched off instead.
            failed = true;
            Breaking_minecraft.LOGGER.error("[breaking_minecraft] alpha seal failed; disabling it (the clear-window transparency leak will remain, but nothing is broken)", t);
        }
    }
}
