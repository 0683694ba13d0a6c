#version 150

uniform float BlurStrength;
uniform float Time;

in vec4 screenPos;

out vec4 fragColor;

void main() {
    // A red mask that pulses with time; BlurStrength widens its soft edge.
    vec2 uv = screenPos.xy / screenPos.w;
    float pulse = 0.5 + 0.5 * sin(Time * 0.2 + uv.x * 4.0);
    float alpha = clamp(1.0 - length(uv) / (1.0 + BlurStrength * 0.01), 0.0, 1.0);
    fragColor = vec4(0.6 + 0.4 * pulse, 0.0, 0.05, alpha);
}
