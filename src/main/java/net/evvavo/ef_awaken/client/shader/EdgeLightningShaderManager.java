/*
 * Owns one lazily built fullscreen edge_lightning effect and lets callers start it for a given
 * number of ticks. createEffect must run first, because trigger does nothing while the shared
 * instance is still null. A trigger resets the timer, and the next beforeRender takes that frame's
 * tick as the start. Each later frame then derives phase and progress from it and pushes both to
 * the shader. The effect switches itself off once progress reaches 1.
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
public final class EdgeLightningShaderManager {

    private static final ResourceLocation EFFECT_ID = ResourceLocation.fromNamespaceAndPath("epicfight_awaken", "edge_lightning");
    private static final ResourceLocation SHADER_PROGRAM = ResourceLocation.fromNamespaceAndPath("epicfight_awaken", "edge_lightning");

    private static EdgeLightningEffect effect;

    private EdgeLightningShaderManager() {
    }

    /**
     * Returns the same instance on every call, so repeated registration shares one timer state.
     */
    public static CEShaderEffect createEffect() {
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
            return active;
        }

        private void trigger(int time) {
            active = true;
            // The -1 sentinel defers choosing the start tick to the first rendered frame after the
            // trigger, not the tick when trigger was called.
            startTick = -1;
            // Clamping to at least 1 keeps the progress division finite; a time of 0 or less
            // behaves like 1 tick.
            totalTime = Math.max(1, time);
            progress = 0.0f;
            phase = 0.0f;
        }

        @Override
        protected void beforeRender(CEShaderContext context) {
            if (startTick == -1) {
                startTick = context.tick();
            }
            // Animation time only advances while the game is not paused
            if (!Minecraft.m_91087_().m_91104_()) {
                // Example: startTick 100, tick 105, partialTick 0.5 and totalTime 20 give phase
                // 5.5 and progress 0.275.
                phase = context.tick() + context.partialTick() - startTick;
                progress = Math.min(1.0f, phase / totalTime);
                // Once this clears active, isActive reports false until trigger is called again.
                if (progress >= 1.0f) {
                    active = false;
                }
            }
            // Values are written every frame, even while the timer is frozen, so the shader keeps
            // receiving the last computed phase and progress.
            shader().m_108960_("progress").m_5985_(progress);
            shader().m_108960_("phase").m_5985_(phase);
        }
    }
}
