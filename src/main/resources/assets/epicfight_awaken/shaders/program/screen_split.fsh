#version 150

uniform sampler2D DiffuseSampler;
uniform float progress;
uniform float displacement;
uniform float cutAngle;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    // Splits the screen along a line through the centre at cutAngle and slides the halves apart.
    vec2 n = vec2(-sin(cutAngle), cos(cutAngle));
    float side = sign(dot(texCoord - 0.5, n));
    vec2 along = vec2(cos(cutAngle), sin(cutAngle));
    vec2 uv = texCoord + along * side * displacement * progress;
    vec3 color = texture(DiffuseSampler, uv).rgb;
    float line = 1.0 - smoothstep(0.0, 0.004, abs(dot(texCoord - 0.5, n)));
    fragColor = vec4(mix(color, vec3(1.0), line * progress), 1.0);
}
