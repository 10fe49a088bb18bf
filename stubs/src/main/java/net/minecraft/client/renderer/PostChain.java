// Stand-in for a loaded post effect: processing records the target it was given and draws nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.resource.GraphicsResourceAllocator;

import java.util.ArrayList;
import java.util.List;

public class PostChain {
    public final List<RenderTarget> processed = new ArrayList<>();

    public void process(RenderTarget mainTarget, GraphicsResourceAllocator allocator) {
        // A target whose buffers are destroyed can't be drawn into, as on a real device.
        if (mainTarget.getColorTextureView() == null) throw new IllegalStateException("render target has no color texture");
        // The allocator is ignored here.
        processed.add(mainTarget);
    }
}
