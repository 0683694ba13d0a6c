package net.evvavo.ef_awaken.client.particle.smoke_wave;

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
 * Yaw, pitch and roll in degrees of one smoke-wave quad. The particle converts them to radians. The
 * type is always EFAParticles.SMOKE_WAVE, so it is neither stored nor serialized.
 */
public class SmokeWaveOptions implements ParticleOptions {
    private final float yaw, pitch, roll;

    public SmokeWaveOptions(float yaw, float pitch, float roll) {
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
    }

    @Override
    public @NotNull ParticleType<?> getType() {
        return EFAParticles.SMOKE_WAVE.get();
    }

    /**
     * The type argument is the registered SMOKE_WAVE itself, which getType already returns.
     */
    public static MapCodec<SmokeWaveOptions> codec(ParticleType<SmokeWaveOptions> type) {
        return RecordCodecBuilder.mapCodec(instance -> instance.group(
                Codec.FLOAT.fieldOf("yaw").forGetter(SmokeWaveOptions::getYaw),
                Codec.FLOAT.fieldOf("pitch").forGetter(SmokeWaveOptions::getPitch),
                Codec.FLOAT.fieldOf("roll").forGetter(SmokeWaveOptions::getRoll)
        ).apply(instance, SmokeWaveOptions::new));
    }

    /**
     * Three floats, in the order yaw, pitch, roll.
     */
    public static StreamCodec<RegistryFriendlyByteBuf, SmokeWaveOptions> streamCodec(ParticleType<SmokeWaveOptions> type) {
        return StreamCodec.of(
                (buffer, value) -> {
                    buffer.writeFloat(value.yaw);
                    buffer.writeFloat(value.pitch);
                    buffer.writeFloat(value.roll);
                },
                buffer -> new SmokeWaveOptions(buffer.readFloat(), buffer.readFloat(), buffer.readFloat())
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
