/*
 * Owns a lazily created, timed fullscreen screen split effect. The two trigger overloads funnel
 * into one that sets the duration, a displacement derived from power and a cut angle; both do
 * nothing until createEffect has built the instance. Each render pass latches the start tick,
 * advances progress from 0 to 1 while the game is not paused, turns the effect off at 1, and
 * uploads the progress, displacement and angle to the shader.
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

    public static void trigger(float power, int time) {
        // Supplies the default angle of 6.3 when the caller gives none.
        trigger(power, time, 6.3F);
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
            return this.active;
        }

        private void trigger(float power, int time, float angleDegrees) {
            this.active = true;
            // Resetting the start to -1 makes the next rendered frame the new start, so a
            // retrigger in the middle of the effect restarts from progress 0.
            this.startTick = -1;
            this.totalTime = Math.max(1, time);
            this.progress = 0.0F;
            // Power below 0.25 is raised to 0.25, so displacement is at least 0.01; power 2 gives
            // 0.08.
            this.displacement = 0.04F * Math.max(0.25F, power);
            // The angle is stored as given and passed to the shader without conversion.
            this.cutAngle = angleDegrees;
        }

        @Override
        protected void beforeRender(CEShaderContext context) {
            if (this.startTick == -1) {
                this.startTick = context.tick();
            }

            if (!Minecraft.getInstance().isPaused()) {
                // Progress is the fractional number of elapsed ticks divided by the duration,
                // capped at 1.
                this.progress = Math.min(1.0F, (context.tick() + context.partialTick() - this.startTick) / this.totalTime);
                if (this.progress >= 1.0F) {
                    this.active = false;
                }
            }

            this.shader().safeGetUniform("progress").set(this.progress);
            this.shader().safeGetUniform("displacement").set(this.displacement);
            this.shader().safeGetUniform("cutAngle").set(this.cutAngle);
        }
    }
}
