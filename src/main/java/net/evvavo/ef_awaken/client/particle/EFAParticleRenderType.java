package net.evvavo.ef_awaken.client.particle;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureManager;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;

/**
 *  双面渲染的粒子渲染类型：开启混合、关闭背面剔除，结束时恢复剔除与混合状态。<br>
 */
@EventBusSubscriber(modid = "epicfight_awaken", value = Dist.CLIENT)
public class EFAParticleRenderType {

    /**
     * Particles using this type are drawn from both faces, because culling is off from begin
     * until the particle pass is over (afterParticles).
     */
    public static final ParticleRenderType PARTICLE_SHEET_OPAQUE_NO_CULL = new ParticleRenderType() {

        @Override
        public BufferBuilder begin(@NotNull Tesselator tesselator, @NotNull TextureManager textureManager) {

            // Blend and cull are switched here and switched back in afterParticles. Any other
            // state added here also has to be restored there, or it leaks into later rendering.
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableCull();
            RenderSystem.depthMask(true);

            RenderSystem.setShader(GameRenderer::getParticleShader);

            //强制绑定纹理
            RenderSystem.setShaderTexture(0, TextureAtlas.LOCATION_PARTICLES);
            // Batches are built as quads, so each particle must emit four vertices per face.
            return tesselator.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.PARTICLE);
        }

        @Override
        public String toString() {
            return "EFA:DOUBLE_SIDED";
        }

    };

    /**
     * 1.21.1 draws the batch after begin returns and has no end hook, so the state is restored
     * once the particle pass is over. The batch must be drawn first, or it would be drawn with
     * culling on and blending off.
     */
    @SubscribeEvent
    public static void afterParticles(RenderLevelStageEvent event) {
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            RenderSystem.enableCull();
            RenderSystem.disableBlend();
        }
    }

}
