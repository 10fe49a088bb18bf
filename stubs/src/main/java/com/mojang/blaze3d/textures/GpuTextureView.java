// Stand-in for a view of a GPU texture.
package com.mojang.blaze3d.textures;

public class GpuTextureView {
}
