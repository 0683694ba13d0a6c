#version 150

uniform sampler2D DiffuseSampler;
uniform float progress;
uniform float phase;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    // Orange glow rising from the screen edges, growing with progress.
    vec4 color = texture(DiffuseSampler, texCoord);
    vec2 d = abs(texCoord - 0.5) * 2.0;
    float edge = smoothstep(1.0 - 0.4 * progress, 1.0, length(d) * 0.75);
    float wave = 0.7 + 0.3 * sin(phase * 6.2831 + texCoord.x * 20.0 - texCoord.y * 10.0);
    fragColor = vec4(mix(color.rgb, vec3(1.0, 0.45, 0.1), edge * wave), 1.0);
}
