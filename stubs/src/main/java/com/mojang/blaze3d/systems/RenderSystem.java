// Stand-in for Minecraft (host), not the real thing.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

// No rendering: state calls do nothing.
public class RenderSystem {
    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void enableCull() {}
    public static void disableCull() {}
    public static void depthMask(boolean flag) {}
    public static void setShader(Supplier<ShaderInstance> shader) {}
    public static void setShaderTexture(int unit, ResourceLocation texture) {}
}
