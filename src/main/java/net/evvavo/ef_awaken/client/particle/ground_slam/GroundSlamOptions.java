package net.evvavo.ef_awaken.client.particle.ground_slam;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.evvavo.ef_awaken.client.particle.EFAParticles;

import org.jetbrains.annotations.NotNull;

/**
 * Yaw, pitch and roll in degrees of one ground-slam quad. The particle converts them to radians. The
 * type is always EFAParticles.GROUND_SLAM, so it is neither stored nor serialized.
 */
public class GroundSlamOptions implements ParticleOptions {
    private final float yaw, pitch, roll;

    public GroundSlamOptions(float yaw, float pitch, float roll) {
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
    }

    @Override
    public @NotNull ParticleType<?> getType() {
        return EFAParticles.GROUND_SLAM.get();
    }

    /**
     * The type argument is the registered GROUND_SLAM itself, which getType already returns.
     */
    public static MapCodec<GroundSlamOptions> codec(ParticleType<GroundSlamOptions> type) {
        return RecordCodecBuilder.mapCodec(instance -> instance.group(
                Codec.FLOAT.fieldOf("yaw").forGetter(GroundSlamOptions::getYaw),
                Codec.FLOAT.fieldOf("pitch").forGetter(GroundSlamOptions::getPitch),
                Codec.FLOAT.fieldOf("roll").forGetter(GroundSlamOptions::getRoll)
        ).apply(instance, GroundSlamOptions::new));
    }

    /**
     * Three floats, in the order yaw, pitch, roll.
     */
    public static StreamCodec<RegistryFriendlyByteBuf, GroundSlamOptions> streamCodec(ParticleType<GroundSlamOptions> type) {
        return StreamCodec.of(
                (buffer, value) -> {
                    buffer.writeFloat(value.yaw);
                    buffer.writeFloat(value.pitch);
                    buffer.writeFloat(value.roll);
                },
                buffer -> new GroundSlamOptions(buffer.readFloat(), buffer.readFloat(), buffer.readFloat())
        );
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
