#version 330

// Writes alpha 1 over the whole target; the pipeline's write mask keeps the colour.

out vec4 fragColor;

void main() {
    fragColor = vec4(0.0, 0.0, 0.0, 1.0);
}
