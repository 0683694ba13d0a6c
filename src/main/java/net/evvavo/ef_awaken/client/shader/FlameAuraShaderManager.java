/*
 * Keeps a single fullscreen flame_aura effect that is created on demand and can be restarted with
 * a duration in ticks. Calls to trigger made before createEffect are silently dropped. After a
 * trigger, the first beforeRender records the current tick as its origin. Every frame it works out
 * elapsed phase and a progress clamped to 1, which turns the effect off when complete.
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
public final class FlameAuraShaderManager {

    private static final ResourceLocation EFFECT_ID = ResourceLocation.fromNamespaceAndPath("epicfight_awaken", "flame_aura");
    private static final ResourceLocation SHADER_PROGRAM = ResourceLocation.fromNamespaceAndPath("epicfight_awaken", "flame_aura");

    private static FlameAuraEffect effect;

    private FlameAuraShaderManager() {
    }

    /**
     * Lazily builds the effect once and returns that same object afterwards.
     */
    public static CEShaderEffect createEffect() {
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
            return active;
        }

        private void trigger(int time) {
            active = true;
            // Resetting startTick to -1 makes a re-trigger during a running aura restart timing
            // from the next frame.
            startTick = -1;
            // A non-positive time is raised to 1, so progress divides by at least one tick.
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
                // With startTick 50, tick 58, partialTick 0.2 and totalTime 16, phase is 8.2 and
                // progress is about 0.51.
                phase = context.tick() + context.partialTick() - startTick;
                progress = Math.min(1.0f, phase / totalTime);
                // Progress never exceeds 1 because of the min above, so this fires exactly when
                // the duration is used up.
                if (progress >= 1.0f) {
                    active = false;
                }
            }
            shader().m_108960_("progress").m_5985_(progress);
            shader().m_108960_("phase").m_5985_(phase);
        }
    }
}
