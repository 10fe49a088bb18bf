// Stand-in for Blaze3D's CPU-side image: packed ABGR pixels.
package com.mojang.blaze3d.platform;

public class NativeImage {
    private final int width;
    private final int[] pixels;

    public NativeImage(int width, int height, boolean useCalloc) {
        this.width = width;
        this.pixels = new int[width * height];
    }

    /**
     * No bounds check here; Minecraft's NativeImage throws outside the image.
     */
    public void setPixelABGR(int x, int y, int abgr) {
        pixels[y * width + x] = abgr;
    }
}
