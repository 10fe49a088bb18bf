// Stand-in for Minecraft's built-in render pipelines: the one the mod blits with.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

public final class RenderPipelines {
    public static final RenderPipeline GUI_TEXTURED =
            RenderPipeline.builder().withLocation(Identifier.fromNamespaceAndPath("minecraft", "pipeline/gui_textured")).build();

    private RenderPipelines() {}
}
