/*
 * Collects the mod's particle types into one deferred register that EFAwaken attaches to the mod
 * bus, so each Supplier resolves only after the particle registry event. Simple types carry no
 * data; the others are anonymous ParticleType subclasses whose codec and stream codec delegate to
 * an options class, passing the type itself so decoded options stay bound to the type they came
 * from. That binding is what lets several registered names share one options class, such as the
 * four air types sharing AirParticleOptions.
 */
package net.evvavo.ef_awaken.client.particle;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.evvavo.ef_awaken.EFAwaken;
import net.evvavo.ef_awaken.client.particle.air.AirParticleOptions;
import net.evvavo.ef_awaken.client.particle.blade.EFACustomBladeTrailsOptions;
import net.evvavo.ef_awaken.client.particle.ground_slam.GroundSlamOptions;
import net.evvavo.ef_awaken.client.particle.smoke_wave.SmokeWaveOptions;

import org.jetbrains.annotations.NotNull;

public class EFAParticles {
    /**
     * The mod id namespaces every id below, so smoke_wave is registered as
     * epicfight_awaken:smoke_wave.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister
            .create(Registries.PARTICLE_TYPE, EFAwaken.MOD_ID);

    /**
     * The true flag is the override-limiter setting, so clients spawn this particle without the
     * usual distance and particle-setting culling that the types passing false go through.
     */
    public static final Supplier<SimpleParticleType> SWORD_ARROW_TRAIL = PARTICLE_TYPES.register("sword_arrow_trail",
            () -> new SimpleParticleType(true)
    );

    /**
     * Each blade type needs its own subclass because the codecs receive this, so BLOOD_BLADE and
     * WHITE_BLADE options decode back to different types while sharing one options class.
     */
    public static final Supplier<ParticleType<EFACustomBladeTrailsOptions>> BLOOD_BLADE = PARTICLE_TYPES.register("blood_blade",
            () -> new ParticleType<>(false) {
                // The map codec covers the serialized form of the options, such as particle
                // command arguments.
                @NotNull public MapCodec<EFACustomBladeTrailsOptions> codec() {
                    return EFACustomBladeTrailsOptions.codec(this);
                }
                // The stream codec carries the options over the network, for example when the
                // server sends particles to clients.
                public StreamCodec<? super RegistryFriendlyByteBuf, EFACustomBladeTrailsOptions> streamCodec() {
                    return EFACustomBladeTrailsOptions.streamCodec(this);
                }
            }
    );

    /**
     * Shares the blade options class with BLOOD_BLADE; only the registered type handed to the
     * codecs differs.
     */
    public static final Supplier<ParticleType<EFACustomBladeTrailsOptions>> WHITE_BLADE = PARTICLE_TYPES.register("white_blade",
            () -> new ParticleType<>(false) {
                @NotNull public MapCodec<EFACustomBladeTrailsOptions> codec() {
                    return EFACustomBladeTrailsOptions.codec(this);
                }
                public StreamCodec<? super RegistryFriendlyByteBuf, EFACustomBladeTrailsOptions> streamCodec() {
                    return EFACustomBladeTrailsOptions.streamCodec(this);
                }
            }
    );

    /**
     * Same delegation pattern as the blade types, with both codecs supplied by SmokeWaveOptions
     * bound to this type.
     */
    public static final Supplier<ParticleType<SmokeWaveOptions>> SMOKE_WAVE = PARTICLE_TYPES.register("smoke_wave",
            () -> new ParticleType<>(false) {
                @NotNull public MapCodec<SmokeWaveOptions> codec() {
                    return SmokeWaveOptions.codec(this);
                }
                public StreamCodec<? super RegistryFriendlyByteBuf, SmokeWaveOptions> streamCodec() {
                    return SmokeWaveOptions.streamCodec(this);
                }
            }
    );

    /**
     * Same pattern again, with GroundSlamOptions supplying both codecs for this type.
     */
    public static final Supplier<ParticleType<GroundSlamOptions>> GROUND_SLAM = PARTICLE_TYPES.register("ground_slam",
            () -> new ParticleType<>(false) {
                @NotNull public MapCodec<GroundSlamOptions> codec() {
                    return GroundSlamOptions.codec(this);
                }
                public StreamCodec<? super RegistryFriendlyByteBuf, GroundSlamOptions> streamCodec() {
                    return GroundSlamOptions.streamCodec(this);
                }
            }
    );

    /**
     * AIR_A through AIR_D all use AirParticleOptions; in this class they differ only in registered
     * name and in the type instance passed to the codecs.
     */
    public static final Supplier<ParticleType<AirParticleOptions>> AIR_A = PARTICLE_TYPES.register("air_a",
            () -> new ParticleType<>(false) {
                @NotNull public MapCodec<AirParticleOptions> codec() {
                    return AirParticleOptions.codec(this);
                }
                public StreamCodec<? super RegistryFriendlyByteBuf, AirParticleOptions> streamCodec() {
                    return AirParticleOptions.streamCodec(this);
                }
            }
    );

    public static final Supplier<ParticleType<AirParticleOptions>> AIR_B = PARTICLE_TYPES.register("air_b",
            () -> new ParticleType<>(false) {
                @NotNull public MapCodec<AirParticleOptions> codec() {
                    return AirParticleOptions.codec(this);
                }
                public StreamCodec<? super RegistryFriendlyByteBuf, AirParticleOptions> streamCodec() {
                    return AirParticleOptions.streamCodec(this);
                }
            }
    );

    public static final Supplier<ParticleType<AirParticleOptions>> AIR_C = PARTICLE_TYPES.register("air_c",
            () -> new ParticleType<>(false) {
                @NotNull public MapCodec<AirParticleOptions> codec() {
                    return AirParticleOptions.codec(this);
                }
                public StreamCodec<? super RegistryFriendlyByteBuf, AirParticleOptions> streamCodec() {
                    return AirParticleOptions.streamCodec(this);
                }
            }
    );

    public static final Supplier<ParticleType<AirParticleOptions>> AIR_D = PARTICLE_TYPES.register("air_d",
            () -> new ParticleType<>(false) {
                @NotNull public MapCodec<AirParticleOptions> codec() {
                    return AirParticleOptions.codec(this);
                }
                public StreamCodec<? super RegistryFriendlyByteBuf, AirParticleOptions> streamCodec() {
                    return AirParticleOptions.streamCodec(this);
                }
            }
    );

    /**
     * AIRFLOW and ELECTRICITY_A share EFAJointFollowParticleOptions from this package, each
     * decoded against whichever of the two types created it.
     */
    public static final Supplier<ParticleType<EFAJointFollowParticleOptions>> AIRFLOW = PARTICLE_TYPES.register("airflow",
            () -> new ParticleType<>(false) {
                @NotNull public MapCodec<EFAJointFollowParticleOptions> codec() {
                    return EFAJointFollowParticleOptions.codec(this);
                }
                public StreamCodec<? super RegistryFriendlyByteBuf, EFAJointFollowParticleOptions> streamCodec() {
                    return EFAJointFollowParticleOptions.streamCodec(this);
                }
            }
    );

    public static final Supplier<ParticleType<EFAJointFollowParticleOptions>> ELECTRICITY_A = PARTICLE_TYPES.register("electricity_a",
            () -> new ParticleType<>(false) {
                @NotNull public MapCodec<EFAJointFollowParticleOptions> codec() {
                    return EFAJointFollowParticleOptions.codec(this);
                }
                public StreamCodec<? super RegistryFriendlyByteBuf, EFAJointFollowParticleOptions> streamCodec() {
                    return EFAJointFollowParticleOptions.streamCodec(this);
                }
            }
    );

    /**
     * Registered under the id lighting_ball, which is the name resource files and commands must
     * use rather than the field name; it is a plain type with no extra data and normal culling.
     */
    public static final Supplier<SimpleParticleType> LIGHTNING_BALL = PARTICLE_TYPES.register("lighting_ball",
            () -> new SimpleParticleType(false)
    );
}
