// Replacement for combat_evolution, not the real thing.
package net.evvavo.combat_evolution.client.shader;

public record CEShaderContext(int tick, float partialTick) {
}
