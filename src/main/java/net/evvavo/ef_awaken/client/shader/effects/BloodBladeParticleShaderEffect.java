/*
 * Holds the one blood blade particle shader effect. Each configuration pass pushes a fixed blur
 * strength and the current time to the shader that the registry attaches.
 */
package net.evvavo.ef_awaken.client.shader.effects;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.evvavo.combat_evolution.client.shader.CEParticleShaderEffect;
import net.evvavo.combat_evolution.client.shader.CEShaderContext;

@OnlyIn(Dist.CLIENT)
public final class BloodBladeParticleShaderEffect extends CEParticleShaderEffect {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(
            "epicfight_awaken",
            "blood_blade_particle"
    );

    public static final BloodBladeParticleShaderEffect INSTANCE = new BloodBladeParticleShaderEffect();

    private BloodBladeParticleShaderEffect() {
        super(ID, 100);
    }

    @Override
    protected void configureShader(CEShaderContext context) {
        this.shader().safeGetUniform("BlurStrength").set(10.0F);
        // Time is the integer tick plus the frame's partial tick, so it advances smoothly between
        // ticks; for example, tick 200 at partial 0.25 gives 200.25.
        this.shader().safeGetUniform("Time").set(context.tick() + context.partialTick());
    }
}
