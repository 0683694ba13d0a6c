/*
 * Owns a lazily created, timed fullscreen blur effect. trigger sets a strength scaled from the
 * given power and a duration in ticks, and does nothing before createEffect has built the
 * instance. Each render pass latches the start tick on first use, ramps progress from 0 to 1 over
 * the duration unless the game is paused, and deactivates the effect at 1. It then uploads a fixed
 * centre and sample count together with the strength and progress.
 */
package net.evvavo.ef_awaken.client.shader.effects;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.evvavo.combat_evolution.client.shader.CEFullscreenShaderEffect;
import net.evvavo.combat_evolution.client.shader.CEShaderContext;
import net.evvavo.combat_evolution.client.shader.CEShaderEffect;

@OnlyIn(Dist.CLIENT)
public final class ImpactBlurShaderManager {

    private static final ResourceLocation EFFECT_ID =
            ResourceLocation.fromNamespaceAndPath("epicfight_awaken", "impact_blur");

    private static final ResourceLocation SHADER_PROGRAM =
            ResourceLocation.fromNamespaceAndPath("epicfight_awaken", "impact_blur");

    private static ImpactBlurEffect effect;

    private ImpactBlurShaderManager() {
    }

    public static CEShaderEffect createEffect() {
        if (effect == null) {
            effect = new ImpactBlurEffect();
        }
        return effect;
    }

    public static void trigger(float power, int time) {
        if (effect != null) {
            effect.trigger(power, time);
        }
    }

    private static final class ImpactBlurEffect extends CEFullscreenShaderEffect {

        private boolean active;
        /**
         * The value -1 means the first frame after trigger has not rendered yet; retriggering
         * resets it, which restarts the ramp from zero.
         */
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
            return this.active;
        }

        private void trigger(float power, int time) {
            this.active = true;
            this.startTick = -1;
            // Clamps the duration to at least one tick, which keeps the progress division below
            // finite.
            this.totalTime = Math.max(1, time);
            this.progress = 0.0F;
            // Strength is linear in power: power 3 gives 0.3, and power 0 gives 0.
            this.strength = 0.1F * power;
        }

        @Override
        protected void beforeRender(CEShaderContext context) {
            if (this.startTick == -1) {
                this.startTick = context.tick();
            }

            // While the game is paused, progress is left unchanged, but the uniforms below are
            // still uploaded with the last values.
            if (!Minecraft.getInstance().isPaused()) {
                this.progress = Math.min(
                        1.0F,
                        (context.tick() + context.partialTick() - this.startTick) / this.totalTime
                );

                if (this.progress >= 1.0F) {
                    this.active = false;
                }
            }

            this.shader().safeGetUniform("center").set(0.5F, 0.5F);
            this.shader().safeGetUniform("strength").set(this.strength);

            //逐渐遮挡
            this.shader().safeGetUniform("intensity").set(this.progress);

            this.shader().safeGetUniform("samples").set(10);
        }
    }
}
