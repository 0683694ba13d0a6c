// Replacement for combat_evolution, not the real thing.
package net.evvavo.combat_evolution.client.shader;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public abstract class CEShaderEffect {
    final ResourceLocation id;
    final int priority;

    protected CEShaderEffect(ResourceLocation id, int priority) {
        this.id = id;
        this.priority = priority;
    }

    public ResourceLocation id() {
        return this.id;
    }

    public abstract boolean isActive();

    public abstract ShaderInstance shader();

    /** One frame of this effect; false when it could not run (no program). */
    abstract boolean render(CEShaderContext context);
}
