// Stand-in for Minecraft (host), not the real thing.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat POSITION = new VertexFormat("position");
    public static final VertexFormat PARTICLE = new VertexFormat("particle");
}
