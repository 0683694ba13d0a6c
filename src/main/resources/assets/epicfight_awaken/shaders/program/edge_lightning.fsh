#version 150

uniform sampler2D DiffuseSampler;
uniform float progress;
uniform float phase;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    // Blue-white flicker at the screen edges, growing with progress.
    vec4 color = texture(DiffuseSampler, texCoord);
    vec2 d = abs(texCoord - 0.5) * 2.0;
    float edge = smoothstep(1.0 - 0.3 * progress, 1.0, max(d.x, d.y));
    float flicker = 0.6 + 0.4 * sin(phase * 6.2831 + texCoord.y * 40.0);
    fragColor = vec4(mix(color.rgb, vec3(0.6, 0.8, 1.0), edge * flicker), 1.0);
}
