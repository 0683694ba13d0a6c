// Stand-in for Minecraft (host), not the real thing.
package com.mojang.blaze3d.vertex;

// Draws nothing: vertices are dropped.
public class BufferBuilder implements VertexConsumer {
    public final VertexFormat.Mode mode;
    public final VertexFormat format;

    /**
     * Minecraft's constructor also takes the ByteBufferBuilder it writes into.
     */
    public BufferBuilder(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
    }

    public VertexConsumer addVertex(float x, float y, float z) { return this; }
    public VertexConsumer setColor(float r, float g, float b, float a) { return this; }
    public VertexConsumer setUv(float u, float v) { return this; }
    public VertexConsumer setLight(int light) { return this; }
    public VertexConsumer setNormal(float x, float y, float z) { return this; }
}
