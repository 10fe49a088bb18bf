// Stand-in for the GPU device: records the pipeline of every draw, and draws nothing.
package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public class GpuDevice {
    public final List<Identifier> drawnPipelines = new ArrayList<>();

    public CommandEncoder createCommandEncoder() {
        return new CommandEncoder(this);
    }
}
