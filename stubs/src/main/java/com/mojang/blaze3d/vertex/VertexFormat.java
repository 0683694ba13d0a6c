// Stand-in for Minecraft (host), not the real thing.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { QUADS }

    public final String name;

    public VertexFormat(String name) {
        this.name = name;
    }
}
