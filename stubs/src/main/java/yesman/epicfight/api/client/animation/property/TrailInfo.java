// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.client.animation.property;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/** A weapon trail: segment start..end in the tool joint's space, fade time, interpolations, colour, texture. */
public record TrailInfo(Vec3 start, Vec3 end, float fadeTime, int interpolations, float r, float g, float b, ResourceLocation texture) {
    public Builder unpackAsBuilder() {
        return new Builder(this);
    }

    public static class Builder {
        private final Vec3 start;
        private final Vec3 end;
        private float fadeTime;
        private int interpolations;
        private float r;
        private float g;
        private float b;
        private ResourceLocation texture;

        private Builder(TrailInfo info) {
            this.start = info.start;
            this.end = info.end;
            this.fadeTime = info.fadeTime;
            this.interpolations = info.interpolations;
            this.r = info.r;
            this.g = info.g;
            this.b = info.b;
            this.texture = info.texture;
        }

        public Builder fadeTime(float fadeTime) {
            this.fadeTime = fadeTime;
            return this;
        }

        public Builder interpolations(int interpolations) {
            this.interpolations = interpolations;
            return this;
        }

        public Builder r(float r) {
            this.r = r;
            return this;
        }

        public Builder g(float g) {
            this.g = g;
            return this;
        }

        public Builder b(float b) {
            this.b = b;
            return this;
        }

        public Builder texture(ResourceLocation texture) {
            this.texture = texture;
            return this;
        }

        public TrailInfo create() {
            return new TrailInfo(this.start, this.end, this.fadeTime, this.interpolations, this.r, this.g, this.b, this.texture);
        }
    }
}
