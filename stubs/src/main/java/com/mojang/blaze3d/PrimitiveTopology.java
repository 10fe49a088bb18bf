// Stand-in for Blaze3D's primitive topologies.
package com.mojang.blaze3d;

public enum PrimitiveTopology {
    TRIANGLES
}
