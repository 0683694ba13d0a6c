/*
 * Carries a particle's destination point alongside its ParticleType, so the air particles know
 * where to fly. Two factories build codecs bound to one ParticleType: a MapCodec with named fields
 * and a StreamCodec for packets. Both rebuild instances with the type they were given, because the
 * type itself is never serialized.
 */
package net.evvavo.ef_awaken.client.particle.air;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import org.jetbrains.annotations.NotNull;

public class AirParticleOptions implements ParticleOptions{

    /**
     * Returned by getType; on decode it comes from the codec factory, not from the data.
     */
    private final ParticleType<?> type;
    private final double targetX;
    private final double targetY;
    private final double targetZ;

    public AirParticleOptions(ParticleType<?> type, double targetX, double targetY, double targetZ) {
        this.type = type;
        this.targetX = targetX;
        this.targetY = targetY;
        this.targetZ = targetZ;
    }

    @Override
    public @NotNull ParticleType<?> getType() {
        return type;
    }

    /**
     * Writes only the three target doubles, X then Y then Z; the stream codec's decoder reads them
     * back in that same order.
     */
    public void writeToNetwork(@NotNull FriendlyByteBuf pBuffer) {
        pBuffer.writeDouble(targetX);
        pBuffer.writeDouble(targetY);
        pBuffer.writeDouble(targetZ);
    }

    public static MapCodec<AirParticleOptions> codec(ParticleType<AirParticleOptions> type) {
        return RecordCodecBuilder.mapCodec(instance -> instance.group(
                Codec.DOUBLE.fieldOf("target_x").forGetter(AirParticleOptions::getTargetX),
                Codec.DOUBLE.fieldOf("target_y").forGetter(AirParticleOptions::getTargetY),
                Codec.DOUBLE.fieldOf("target_z").forGetter(AirParticleOptions::getTargetZ))
                .apply(instance, (x, y, z) -> new AirParticleOptions(type, x, y, z)));
    }

    public static StreamCodec<RegistryFriendlyByteBuf, AirParticleOptions> streamCodec(ParticleType<AirParticleOptions> type) {
        return StreamCodec.of(
                (buffer, value) -> value.writeToNetwork(buffer),
                buffer -> new AirParticleOptions(type, buffer.readDouble(), buffer.readDouble(), buffer.readDouble())
        );
    }

    public double getTargetX() {
        return targetX;
    }

    public double getTargetY() {
        return targetY;
    }

    public double getTargetZ() {
        return targetZ;
    }
}
