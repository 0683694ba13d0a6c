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

import org.jetbrains.annotations.NotNull;

/**
 *  双面渲染的粒子渲染类型：开启混合、关闭背面剔除，结束时恢复剔除与混合状态。<br>
 */
public class EFAParticleRenderType {

    /**
     * Particles using this type are drawn from both faces, because culling is off between begin
     * and end.
     */
    public static final ParticleRenderType PARTICLE_SHEET_OPAQUE_NO_CULL = new ParticleRenderType() {

        @Override
        public void m_6505_(BufferBuilder bufferBuilder, @NotNull TextureManager textureManager) {

            // Blend and cull are switched here and switched back in end. Any other state added
            // here also has to be restored there, or it leaks into later render types.
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableCull();
            RenderSystem.depthMask(true);

            RenderSystem.setShader(GameRenderer::m_172829_);

            //强制绑定纹理
            RenderSystem.setShaderTexture(0, TextureAtlas.f_118260_);
            // Batches are built as quads, so each particle must emit four vertices per face.
            bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85813_);
        }

        @Override
        public void m_6294_(Tesselator tesselator) {
            // The batch is drawn first and the state is restored afterwards. Reversing the order
            // would draw with culling on and blending off.
            tesselator.m_85914_();
            RenderSystem.enableCull();
            RenderSystem.disableBlend();
        }

        @Override
        public String toString() {
            return "EFA:DOUBLE_SIDED";
        }

    };

}
