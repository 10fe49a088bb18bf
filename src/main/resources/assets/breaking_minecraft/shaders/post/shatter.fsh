#version 330

// Reads the control texture that ShatterControlTexture bakes, one texel per screen pixel: R/G the
// shard's offset around 128, B the crack level, A 0 where the shard is gone. Falling shards are
// pasted at their drop with alpha 240 and the drop in G, as a fraction of 1.3 screen heights.

uniform sampler2D InSampler;
uniform sampler2D ControlSampler;

in vec2 texCoord;

out vec4 fragColor;

// Largest shard offset, in screen fractions.
const float MAX_OFFSET = 0.01;
const float FALL_RANGE = 1.3;

void main() {
    vec4 control = texture(ControlSampler, texCoord);
    if (control.a < 0.5) {
        // The glass is gone here: the window is open.
        fragColor = vec4(0.0);
        return;
    }
    vec2 source;
    if (control.a < 0.99) {
        // A falling shard still shows the picture from where it hung, its drop higher up.
        source = texCoord + vec2(0.0, control.g * FALL_RANGE);
    } else {
        source = texCoord + (control.rg * 255.0 - 128.0) / 127.0 * MAX_OFFSET;
    }
    vec3 color = texture(InSampler, clamp(source, 0.0, 1.0)).rgb;
    // Cracks turn toward a white-ish glass line with their level.
    color = mix(color, vec3(0.93, 0.96, 1.0), control.b * 0.6);
    fragColor = vec4(color, 1.0);
}
