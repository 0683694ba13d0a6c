// Replacement for combat_evolution, not the real thing.
package net.evvavo.combat_evolution.client.shader;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public abstract class CEFullscreenShaderEffect extends CEShaderEffect {
    private ShaderInstance program;
    private boolean missing;

    protected CEFullscreenShaderEffect(ResourceLocation id, int priority) {
        super(id, priority);
    }

    protected abstract ResourceLocation shaderProgram();

    protected void beforeRender(CEShaderContext context) {
    }

    /** The full-screen program, loaded at first use from assets/<ns>/shaders/program/<path>.json. */
    @Override
    public ShaderInstance shader() {
        if (this.program == null && !this.missing) {
            ResourceLocation id = this.shaderProgram();
            String path = "assets/" + id.getNamespace() + "/shaders/program/" + id.getPath() + ".json";
            if (CEFullscreenShaderEffect.class.getClassLoader().getResource(path) == null) {
                this.missing = true;
                System.err.println("Missing resource: " + path);
            } else {
                this.program = new ShaderInstance(path);
            }
        }
        return this.program;
    }

    @Override
    boolean render(CEShaderContext context) {
        if (this.shader() == null) {
            return false;
        }
        this.beforeRender(context);
        return true;
    }
}
