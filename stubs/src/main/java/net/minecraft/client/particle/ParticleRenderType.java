// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.client.particle;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.texture.TextureManager;

public interface ParticleRenderType {
    /**
     * Only begins the buffer; Minecraft's also binds the particle atlas and enables blending.
     */
    ParticleRenderType PARTICLE_SHEET_TRANSLUCENT = (t, m) -> t.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.PARTICLE);
    ParticleRenderType NO_RENDER = (t, m) -> null;

    @Nullable
    BufferBuilder begin(Tesselator tesselator, TextureManager textureManager);
}
