// Stand-in for Blaze3D's colour target state: blending, format and write mask of a pipeline.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.GpuFormat;

import java.util.Optional;

public record ColorTargetState(Optional<?> blend, GpuFormat format, int writeMask) {}
