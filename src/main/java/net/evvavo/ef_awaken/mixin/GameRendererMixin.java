/*
 * Appends the impact blur shader pass to the end of every GameRenderer.renderLevel call, setting
 * up the shader manager on the first frame and then rendering it each frame.
 */
package net.evvavo.ef_awaken.mixin;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.evvavo.ef_awaken.client.shader.ImpactBlurShaderManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GameRenderer.class, priority = 1500)
public class GameRendererMixin {
    @Inject(method = "renderLevel", at = @At("TAIL"))
    public void renderLevel(DeltaTracker deltaTracker, CallbackInfo ci) {
        // Fraction of the current tick already elapsed, passed with the tick count so rendering
        // can interpolate between ticks.
        float partialTicks = deltaTracker.getGameTimeDeltaPartialTick(true);
        // The isInitialized check makes init run only until it succeeds, not every frame.
        if (!ImpactBlurShaderManager.isInitialized()) {
            ImpactBlurShaderManager.init();
        }
        ImpactBlurShaderManager.render(Minecraft.m_91087_().f_91060_.getTicks(), partialTicks);
    }

}
