/*
 * Ties the blood_blade_particle ID to a single shared particle shader effect and, on each
 * configure call, hands the shader a fixed blur value plus a running time value.
 */
package net.evvavo.ef_awaken.client.shader;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.evvavo.combat_evolution.client.shader.CEParticleShaderEffect;
import net.evvavo.combat_evolution.client.shader.CEShaderContext;

@OnlyIn(Dist.CLIENT)
public final class BloodBladeParticleShaderEffect extends CEParticleShaderEffect {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("epicfight_awaken", "blood_blade_particle");

    public static final BloodBladeParticleShaderEffect INSTANCE = new BloodBladeParticleShaderEffect();

    private BloodBladeParticleShaderEffect() {
        super(ID, 100);
    }

    @Override
    protected void configureShader(CEShaderContext context) {
        shader().m_173356_("BlurStrength").m_5985_(10.0f);
        // Time is the whole tick count plus the partial-tick fraction, so it grows smoothly
        // between ticks; for example, tick 40 with partialTick 0.25 gives 40.25.
        shader().m_173356_("Time").m_5985_(context.tick() + context.partialTick());
    }
}
