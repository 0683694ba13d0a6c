// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.core.particles;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    // {"color": [r, g, b], "scale": s}
    public static final MapCodec<DustParticleOptions> CODEC = new MapCodec<>() {
        public DustParticleOptions decode(JsonObject json) {
            JsonArray c = json.getAsJsonArray("color");
            return new DustParticleOptions(new Vector3f(c.get(0).getAsFloat(), c.get(1).getAsFloat(), c.get(2).getAsFloat()), json.get("scale").getAsFloat());
        }

        public void encode(DustParticleOptions o, JsonObject json) {
            json.add("color", JsonParser.parseString("[" + o.color.x + "," + o.color.y + "," + o.color.z + "]"));
            json.addProperty("scale", o.scale);
        }
    };
    public static final StreamCodec<RegistryFriendlyByteBuf, DustParticleOptions> STREAM_CODEC = StreamCodec.of(
            (buf, o) -> buf.writeFloat(o.color.x).writeFloat(o.color.y).writeFloat(o.color.z).writeFloat(o.scale),
            buf -> new DustParticleOptions(new Vector3f(buf.readFloat(), buf.readFloat(), buf.readFloat()), buf.readFloat()));
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = color;
        // Stored as given, whereas Minecraft clamps the scale to 0.01 to 4.0.
        this.scale = scale;
    }

    public Vector3f getColor() {
        return color;
    }

    @Override
    public ParticleType<DustParticleOptions> getType() {
        return ParticleTypes.DUST;
    }
}
