#version 150

uniform sampler2D DiffuseSampler;
uniform vec2 center;
uniform float strength;
uniform float intensity;
uniform int samples;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    // Radial blur towards center; intensity fades the blur in.
    vec2 dir = texCoord - center;
    vec4 sum = vec4(0.0);
    for (int i = 0; i < samples; i++) {
        float scale = 1.0 - strength * intensity * (float(i) / float(max(samples - 1, 1)));
        sum += texture(DiffuseSampler, center + dir * scale);
    }
    fragColor = vec4((sum / float(max(samples, 1))).rgb, 1.0);
}
