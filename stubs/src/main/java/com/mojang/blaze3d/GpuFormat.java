// Stand-in for Blaze3D's texture formats.
package com.mojang.blaze3d;

public enum GpuFormat {
    RGBA8_UNORM
}
