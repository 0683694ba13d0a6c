/*
 * Manages one fullscreen screen_split effect that is made lazily and started by trigger with a
 * power, a duration and a cut angle. A trigger stores the displacement and angle and resets the
 * timer. The next beforeRender fixes the start tick, and progress then climbs to 1 before the
 * effect disables itself. Each frame sends progress, displacement and cutAngle to the shader, so
 * calling createEffect before any trigger is required.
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
public final class ScreenSplitShaderManager {

    private static final ResourceLocation EFFECT_ID = ResourceLocation.fromNamespaceAndPath("epicfight_awaken", "screen_split");
    private static final ResourceLocation SHADER_PROGRAM = ResourceLocation.fromNamespaceAndPath("epicfight_awaken", "screen_split");

    private static ScreenSplitEffect effect;

    private ScreenSplitShaderManager() {
    }

    public static CEShaderEffect createEffect() {
        if (effect == null) {
            effect = new ScreenSplitEffect();
        }
        return effect;
    }

    /**
     * Uses a default cut angle of 6.3 when the caller gives none.
     */
    public static void trigger(float power, int time) {
        trigger(power, time, 6.3f);
    }

    public static void trigger(float power, int time, float angleDegrees) {
        if (effect != null) {
            effect.trigger(power, time, angleDegrees);
        }
    }

    private static final class ScreenSplitEffect extends CEFullscreenShaderEffect {

        private boolean active;
        private int startTick = -1;
        private int totalTime;
        private float progress;
        private float displacement;
        private float cutAngle;

        private ScreenSplitEffect() {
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

        /**
         * Re-triggering while active overwrites every parameter and restarts the timer from the
         * next frame.
         */
        private void trigger(float power, int time, float angleDegrees) {
            active = true;
            startTick = -1;
            totalTime = Math.max(1, time);
            progress = 0.0f;
            // Power is floored at 0.25 before scaling, so displacement is never below 0.01; for
            // example, power 0.1 gives 0.01 and power 2 gives 0.08.
            displacement = 0.04f * Math.max(0.25f, power);
            // The angle is stored and sent as given, with no conversion to radians.
            cutAngle = angleDegrees;
        }

        @Override
        protected void beforeRender(CEShaderContext context) {
            if (startTick == -1) {
                startTick = context.tick();
            }
            // Animation time only advances while the game is not paused
            if (!Minecraft.m_91087_().m_91104_()) {
                // With startTick 10, tick 14, partialTick 0.5 and totalTime 9, progress is 0.5.
                progress = Math.min(1.0f, (context.tick() + context.partialTick() - startTick) / totalTime);
                if (progress >= 1.0f) {
                    active = false;
                }
            }
            shader().m_108960_("progress").m_5985_(progress);
            shader().m_108960_("displacement").m_5985_(displacement);
            // displacement and cutAngle stay fixed for the whole run; only progress changes
            // between frames.
            shader().m_108960_("cutAngle").m_5985_(cutAngle);
        }
    }
}
