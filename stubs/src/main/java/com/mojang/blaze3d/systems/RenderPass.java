// Stand-in for a render pass: setting a pipeline looks its shaders up on the classpath as the game
// would compile them, and fails for a missing one; a draw is recorded on the device.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.renderer.ShaderManager;

public class RenderPass implements AutoCloseable {
    private final GpuDevice device;
    private RenderPipeline pipeline;

    RenderPass(GpuDevice device) {
        this.device = device;
    }

    public void setPipeline(RenderPipeline pipeline) {
        if (!ShaderManager.shaderExists(pipeline.getVertexShader(), ".vsh") || !ShaderManager.shaderExists(pipeline.getFragmentShader(), ".fsh")) {
            throw new IllegalStateException("pipeline " + pipeline.getLocation() + " has a missing shader");
        }
        this.pipeline = pipeline;
    }

    public void draw(int vertexCount, int instanceCount, int firstVertex, int firstInstance) {
        device.drawnPipelines.add(pipeline.getLocation());
    }

    @Override
    public void close() {
    }
}
