// Stand-in for Minecraft (host), not the real thing.
package com.mojang.blaze3d.shaders;

// Base uniform: what is set on it is dropped (a name the shader does not have gets this one).
public class AbstractUniform {
    public void set(float x) {}
    public void set(float x, float y) {}
    public void set(float x, float y, float z) {}
    public void set(int x) {}
}
