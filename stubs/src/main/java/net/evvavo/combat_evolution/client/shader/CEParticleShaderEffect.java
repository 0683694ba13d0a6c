// Replacement for combat_evolution, not the real thing.
package net.evvavo.combat_evolution.client.shader;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import org.joml.Vector3f;

public abstract class CEParticleShaderEffect extends CEShaderEffect {
    private ShaderInstance shader;
    /** Camera-relative vertices recorded by particles during this frame. */
    private final List<Vector3f> mask = new ArrayList<>();

    protected CEParticleShaderEffect(ResourceLocation id, int priority) {
        super(id, priority);
    }

    public void setShader(ShaderInstance shader) {
        this.shader = shader;
    }

    @Override
    public ShaderInstance shader() {
        return this.shader;
    }

    protected void configureShader(CEShaderContext context) {
    }

    public void recordMaskVertex(float x, float y, float z) {
        this.mask.add(new Vector3f(x, y, z));
    }

    @Override
    public boolean isActive() {
        return !this.mask.isEmpty();
    }

    @Override
    boolean render(CEShaderContext context) {
        boolean ran = this.shader != null;
        if (ran) {
            this.configureShader(context);
        }
        this.mask.clear();
        return ran;
    }
}
