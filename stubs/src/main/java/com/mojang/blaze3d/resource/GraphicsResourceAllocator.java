// Stand-in for Blaze3D's allocator of frame resources; the mod only passes it on.
package com.mojang.blaze3d.resource;

public interface GraphicsResourceAllocator {
}
