/*
 * Owns a lazily created, timed fullscreen flame aura effect. createEffect builds the single
 * instance on first call and returns it for registration. trigger arms it for a duration in ticks
 * and does nothing before that instance exists. Each render pass latches the start tick on first
 * use, computes elapsed ticks and a progress value capped at 1 while the game is not paused,
 * deactivates the effect at 1, and uploads both values to the shader.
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
public final class FlameAuraShaderManager {

    private static final ResourceLocation EFFECT_ID = ResourceLocation.fromNamespaceAndPath(
            "epicfight_awaken",
            "flame_aura"
    );
    private static final ResourceLocation SHADER_PROGRAM = ResourceLocation.fromNamespaceAndPath(
            "epicfight_awaken",
            "flame_aura"
    );

    private static FlameAuraEffect effect;

    private FlameAuraShaderManager() {
    }

    public static CEShaderEffect createEffect() {
        // Later calls reuse this instance, so the static trigger always reaches the registered
        // object.
        if (effect == null) {
            effect = new FlameAuraEffect();
        }
        return effect;
    }

    public static void trigger(int time) {
        if (effect != null) {
            effect.trigger(time);
        }
    }

    private static final class FlameAuraEffect extends CEFullscreenShaderEffect {

        private boolean active;
        /**
         * The value -1 means no frame has rendered since trigger; beforeRender replaces it with
         * the current tick, so the effect's clock starts on screen.
         */
        private int startTick = -1;
        private int totalTime;
        private float progress;
        private float phase;

        private FlameAuraEffect() {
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
                // Phase is the elapsed ticks since the start: with startTick 100, tick 110 and
                // partial 0.5, phase is 10.5, and with totalTime 20, progress becomes 0.525.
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
