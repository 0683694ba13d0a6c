// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.client.particle;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ParticleEngine {
    /** Live particles. */
    public final List<Particle> particles = new ArrayList<>();
    /** Stand-in counter: every particle ever created. */
    public int created;
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        // Sprites are read from the classpath at once, whereas Minecraft hands the provider an
        // empty set and fills it from the particle atlas when resources reload.
        providers.put(type, registration.create(loadSprites(BuiltInRegistries.PARTICLE_TYPE.getKey(type))));
    }

    // The sprite set of a particle type: assets/<ns>/particles/<id>.json {"textures": ["ns:name", ...]}.
    private static SpriteSet loadSprites(ResourceLocation id) {
        MutableSpriteSet set = new MutableSpriteSet();
        String path = "assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json";
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        try (InputStream in = cl.getResourceAsStream(path)) {
            if (in == null) {
                System.err.println("Missing resource: " + path);
                return set;
            }
            for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("textures")) {
                ResourceLocation t = ResourceLocation.parse(e.getAsString());
                String png = "assets/" + t.getNamespace() + "/textures/particle/" + t.getPath() + ".png";
                if (cl.getResource(png) == null) {
                    System.err.println("Missing resource: " + png);
                } else {
                    set.sprites.add(new TextureAtlasSprite(t));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Bad particle description " + path, e);
        }
        return set;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options.getType());
        ClientLevel level = Minecraft.getInstance().level;
        Particle particle = provider != null ? provider.createParticle(options, level, x, y, z, xd, yd, zd)
                // Vanilla's own providers are not stood in: a plain moving particle takes their place.
                : BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType()).getNamespace().equals("minecraft")
                ? new NoRenderParticle(level, x, y, z, xd, yd, zd) : null;
        if (particle != null) {
            add(particle);
        }
        return particle;
    }

    public void add(Particle particle) {
        // No cap applies here, whereas Minecraft keeps at most 16384 particles per render type and
        // drops the oldest.
        particles.add(particle);
        created++;
    }

    public void tick() {
        // The index loop also reaches particles added during the loop, so they tick in the same
        // pass; Minecraft queues particles added while ticking and takes them in after its loop.
        for (int i = 0; i < particles.size(); i++) {
            particles.get(i).tick();
        }
        particles.removeIf(p -> !p.isAlive());
    }

    // Each live particle writes its quad into its render type's buffer (which draws nothing).
    public void render(Camera camera, float partialTicks) {
        for (Particle p : List.copyOf(particles)) {
            // A buffer is begun for every particle, whereas Minecraft begins one per render type
            // and draws that type's particles as one batch.
            BufferBuilder buffer = p.getRenderType().begin(Tesselator.getInstance(), Minecraft.getInstance().getTextureManager());
            if (buffer != null) {
                p.render(buffer, camera, partialTicks);
            }
        }
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    static class MutableSpriteSet implements SpriteSet {
        final List<TextureAtlasSprite> sprites = new ArrayList<>();

        public TextureAtlasSprite get(int age, int lifetime) {
            return sprites.get(age * (sprites.size() - 1) / lifetime);
        }
    }
}
