// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

// No atlas: each sprite is its own whole texture.
public class TextureAtlasSprite {
    private final ResourceLocation name;

    public TextureAtlasSprite(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation getName() {
        return name;
    }

    public float getU0() { return 0.0F; }
    public float getU1() { return 1.0F; }
    public float getV0() { return 0.0F; }
    public float getV1() { return 1.0F; }
}
