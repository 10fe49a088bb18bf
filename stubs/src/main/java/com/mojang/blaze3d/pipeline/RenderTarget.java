// Stand-in for a render target: a colour texture until its buffers are destroyed.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.textures.GpuTextureView;

public class RenderTarget {
    private GpuTextureView colorTextureView = new GpuTextureView();

    public GpuTextureView getColorTextureView() {
        return colorTextureView;
    }

    public void destroyBuffers() {
        colorTextureView = null;
    }
}
