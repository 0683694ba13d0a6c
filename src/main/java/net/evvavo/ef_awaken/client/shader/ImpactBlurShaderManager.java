/*
 * Drives one fullscreen impact_blur effect, built lazily by createEffect, whose strength and
 * duration are set by trigger. Unlike the other managers here, it registers with priority 0. Each
 * frame, beforeRender starts the clock on its first call after a trigger and advances progress
 * toward 1. It then sends a fixed centre, the scaled strength, the progress as intensity, and a
 * fixed sample count to the shader.
 */
package net.evvavo.ef_awaken.client.shader;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.evvavo.combat_evolution.client.shader.CEFullscreenShaderEffect;
import net.evvavo.combat_evolution.client.shader.CEShaderContext;
import net.evvavo.combat_evolution.client.shader.CEShaderEffect;

@OnlyIn(Dist.CLIENT)
public final class ImpactBlurShaderManager {

    private static final ResourceLocation EFFECT_ID = ResourceLocation.fromNamespaceAndPath("epicfight_awaken", "impact_blur");
    private static final ResourceLocation SHADER_PROGRAM = ResourceLocation.fromNamespaceAndPath("epicfight_awaken", "impact_blur");

    private static ImpactBlurEffect effect;

    private ImpactBlurShaderManager() {
    }

    public static CEShaderEffect createEffect() {
        if (effect == null) {
            effect = new ImpactBlurEffect();
        }
        return effect;
    }

    /**
     * Has no effect until createEffect has created the instance.
     */
    public static void trigger(float power, int time) {
        if (effect != null) {
            effect.trigger(power, time);
        }
    }

    private static final class ImpactBlurEffect extends CEFullscreenShaderEffect {

        private boolean active;
        private int startTick = -1;
        private int totalTime;
        private float strength;
        private float progress;

        private ImpactBlurEffect() {
            super(EFFECT_ID, 0);
        }

        @Override
        protected ResourceLocation shaderProgram() {
            return SHADER_PROGRAM;
        }

        @Override
        public boolean isActive() {
            return active;
        }

        private void trigger(float power, int time) {
            active = true;
            startTick = -1;
            // A time of 0 or less is treated as 1 tick, so the division in beforeRender stays
            // finite.
            totalTime = Math.max(1, time);
            progress = 0.0f;
            // Power is scaled by 0.1, so power 3 gives a strength of 0.3; negative power is passed
            // through unclamped.
            strength = 0.1f * power;
        }

        @Override
        protected void beforeRender(CEShaderContext context) {
            if (startTick == -1) {
                startTick = context.tick();
            }
            // Animation time only advances while the game is not paused
            if (!Minecraft.m_91087_().m_91104_()) {
                // Example: startTick 200, tick 203, partialTick 0 and totalTime 6 give progress
                // 0.5.
                progress = Math.min(1.0f, (context.tick() + context.partialTick() - startTick) / totalTime);
                if (progress >= 1.0f) {
                    active = false;
                }
            }
            // The centre is always the middle of the screen in 0 to 1 coordinates, whatever the
            // trigger arguments.
            shader().m_108960_("center").m_7971_(0.5f, 0.5f);
            shader().m_108960_("strength").m_5985_(strength);
            // Intensity rises from 0 to 1 over the duration, so the blur ramps up rather than
            // fading out.
            shader().m_108960_("intensity").m_5985_(progress);
            shader().m_108960_("samples").m_142617_(10);
        }
    }
}
