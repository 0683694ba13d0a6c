/*
 * Holds the settings for a blade-trail particle: the id of its entity, an offset, a start and end
 * scale, and yaw, pitch and roll. Instances are built directly, decoded from named map data
 * through codec, or read from a network buffer through streamCodec. The particle type is never
 * encoded; both codec factories take it as an argument and give it to every object they decode.
 * writeToNetwork and the stream codec's reader must keep the same field order.
 */
package net.evvavo.ef_awaken.client.particle.blade;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class EFACustomBladeTrailsOptions implements ParticleOptions {
    /**
     * Returned by getType and left out of both serialized forms.
     */
    private final ParticleType<?> type;
    private final int entityID;
    private final Vec3 offset;
    private final float startScale;
    private final float endScale;
    /**
     * Stored exactly as given; the white blade provider treats them as degrees and converts them
     * to radians before use.
     */
    private final float yaw, pitch, roll;

    public EFACustomBladeTrailsOptions(ParticleType<?> type, int entityID,
                                       Vec3 offset, float startScale, float endScale,
                                       float yaw, float pitch, float roll) {
        this.type = type;
        this.entityID = entityID;
        this.offset = offset;
        this.startScale = startScale;
        this.endScale = endScale;
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
    }

    @Override
    public @NotNull ParticleType<?> getType() {
        return this.type;
    }

    /**
     * Writes one int, three doubles and then five floats, which is 4 + 24 + 20 = 48 bytes per
     * particle. Reordering these writes without changing the reader in streamCodec shifts every
     * later value.
     */
    public void writeToNetwork(RegistryFriendlyByteBuf buf) {
        buf.writeInt(this.entityID);
        buf.writeDouble(this.offset.x);
        buf.writeDouble(this.offset.y);
        buf.writeDouble(this.offset.z);
        buf.writeFloat(this.startScale);
        buf.writeFloat(this.endScale);
        buf.writeFloat(this.yaw);
        buf.writeFloat(this.pitch);
        buf.writeFloat(this.roll);
    }

    /**
     * Maps nine named fields and flattens the offset vector into offset_x, offset_y and offset_z,
     * then rebuilds a Vec3 from them on decode. Each field uses fieldOf with no default, so data
     * that lacks any one of them fails to decode.
     */
    public static MapCodec<EFACustomBladeTrailsOptions> codec(ParticleType<EFACustomBladeTrailsOptions> type) {
        return RecordCodecBuilder.mapCodec(instance ->
                instance.group(
                        Codec.INT.fieldOf("entity_id").forGetter(EFACustomBladeTrailsOptions::getEntityID),
                        Codec.DOUBLE.fieldOf("offset_x").forGetter(o -> o.getOffset().x),
                        Codec.DOUBLE.fieldOf("offset_y").forGetter(o -> o.getOffset().y),
                        Codec.DOUBLE.fieldOf("offset_z").forGetter(o -> o.getOffset().z),
                        Codec.FLOAT.fieldOf("start_scale").forGetter(EFACustomBladeTrailsOptions::getStartScale),
                        Codec.FLOAT.fieldOf("end_scale").forGetter(EFACustomBladeTrailsOptions::getEndScale),
                        Codec.FLOAT.fieldOf("yaw").forGetter(EFACustomBladeTrailsOptions::getYaw),
                        Codec.FLOAT.fieldOf("pitch").forGetter(EFACustomBladeTrailsOptions::getPitch),
                        Codec.FLOAT.fieldOf("roll").forGetter(EFACustomBladeTrailsOptions::getRoll)
                ).apply(instance, (entityId, ox, oy, oz, startScale, endScale, yaw, pitch, roll) ->
                        new EFACustomBladeTrailsOptions(type, entityId, new Vec3(ox, oy, oz),
                                startScale, endScale, yaw, pitch, roll)
                )
        );
    }

    /**
     * The reader relies on Java's left-to-right evaluation of arguments, so the reads run as int,
     * x, y, z, start scale, end scale, yaw, pitch, roll, which matches writeToNetwork.
     */
    public static StreamCodec<RegistryFriendlyByteBuf, EFACustomBladeTrailsOptions> streamCodec(ParticleType<EFACustomBladeTrailsOptions> type) {
        return StreamCodec.of(
                (buffer, value) -> value.writeToNetwork(buffer),
                (buffer) -> new EFACustomBladeTrailsOptions(type,
                        buffer.readInt(), new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()),
                        buffer.readFloat(), buffer.readFloat(),
                        buffer.readFloat(), buffer.readFloat(), buffer.readFloat()
                )
        );
    }

    public int getEntityID() {
        return entityID;
    }

    public Vec3 getOffset() {
        return offset;
    }

    public float getStartScale() {
        return startScale;
    }

    public float getEndScale() {
        return endScale;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public float getRoll() {
        return roll;
    }
}
