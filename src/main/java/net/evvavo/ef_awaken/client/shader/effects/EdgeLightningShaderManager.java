/*
 * Owns a lazily created, timed fullscreen edge lightning effect. createEffect builds the instance
 * once and returns it for registration. trigger arms the effect for a number of ticks and is
 * ignored until createEffect has run. On each render pass before drawing, the effect latches its
 * start tick, advances the elapsed time and a progress value from 0 to 1, switches itself off when
 * progress reaches 1, and uploads both values to the shader.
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
public final class EdgeLightningShaderManager {

    private static final ResourceLocation EFFECT_ID = ResourceLocation.fromNamespaceAndPath("epicfight_awaken", "edge_lightning");
    private static final ResourceLocation SHADER_PROGRAM = ResourceLocation.fromNamespaceAndPath("epicfight_awaken", "edge_lightning");

    private static EdgeLightningEffect effect;

    private EdgeLightningShaderManager() {
    }

    public static CEShaderEffect createEffect() {
        // Repeated calls return the same instance, which is also the one the static trigger
        // targets.
        if (effect == null) {
            effect = new EdgeLightningEffect();
        }
        return effect;
    }

    public static void trigger(int time) {
        if (effect != null) {
            effect.trigger(time);
        }
    }

    private static final class EdgeLightningEffect extends CEFullscreenShaderEffect {

        private boolean active;
        /**
         * The value -1 marks a start not yet seen, so timing begins at the first rendered frame
         * after trigger rather than at the call itself.
         */
        private int startTick = -1;
        private int totalTime;
        private float progress;
        private float phase;

        private EdgeLightningEffect() {
            super(EFFECT_ID, -1);
        }

        @Override
        protected ResourceLocation shaderProgram() {
            return SHADER_PROGRAM;
        }

        @Override
        public boolean isActive() {
            return this.active;
        }

        private void trigger(int time) {
            this.active = true;
            this.startTick = -1;
            // Clamps the duration to at least one tick so the division in beforeRender never
            // divides by zero; a time of 0 or less runs for one tick.
            this.totalTime = Math.max(1, time);
            this.progress = 0.0F;
            this.phase = 0.0F;
        }

        @Override
        protected void beforeRender(CEShaderContext context) {
            if (this.startTick == -1) {
                this.startTick = context.tick();
            }

            if (!Minecraft.getInstance().isPaused()) {
                this.phase = context.tick() + context.partialTick() - this.startTick;
                this.progress = Math.min(1.0F, this.phase / this.totalTime);
                if (this.progress >= 1.0F) {
                    this.active = false;
                }
            }

            this.shader().safeGetUniform("progress").set(this.progress);
            this.shader().safeGetUniform("phase").set(this.phase);
        }
    }
}
