package net.evvavo.ef_awaken.client.particle;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Options of a particle that sticks to one joint of one entity: the entity id, the joint id and
 * an offset in the joint's space. The particle type is not serialized; both codecs take it as an
 * argument, so AIRFLOW and ELECTRICITY_A share this class.
 */
public class EFAJointFollowParticleOptions implements ParticleOptions {
    private final ParticleType<?> type;
    private final int entityID;
    private final int jointID;
    private final Vec3 offset;

    public EFAJointFollowParticleOptions(ParticleType<?> type, int entityID, int jointID, Vec3 offset) {
        this.type = type;
        this.entityID = entityID;
        this.jointID = jointID;
        this.offset = offset;
    }

    @Override
    public @NotNull ParticleType<?> getType() {
        return this.type;
    }

    /**
     * Two ints, then three doubles. The reader in streamCodec takes them in the same order.
     */
    public void writeToNetwork(RegistryFriendlyByteBuf buf) {
        buf.writeInt(this.entityID);
        buf.writeInt(this.jointID);
        buf.writeDouble(this.offset.x);
        buf.writeDouble(this.offset.y);
        buf.writeDouble(this.offset.z);
    }

    public static MapCodec<EFAJointFollowParticleOptions> codec(ParticleType<EFAJointFollowParticleOptions> type) {
        return RecordCodecBuilder.mapCodec(instance -> instance.group(
                Codec.INT.fieldOf("entity_id").forGetter(EFAJointFollowParticleOptions::getEntityID),
                Codec.INT.fieldOf("joint_id").forGetter(EFAJointFollowParticleOptions::getJointID),
                Codec.DOUBLE.fieldOf("offset_x").forGetter(o -> o.getOffset().x),
                Codec.DOUBLE.fieldOf("offset_y").forGetter(o -> o.getOffset().y),
                Codec.DOUBLE.fieldOf("offset_z").forGetter(o -> o.getOffset().z)
        ).apply(instance, (entityID, jointID, x, y, z) -> new EFAJointFollowParticleOptions(type, entityID, jointID, new Vec3(x, y, z))));
    }

    public static StreamCodec<RegistryFriendlyByteBuf, EFAJointFollowParticleOptions> streamCodec(ParticleType<EFAJointFollowParticleOptions> type) {
        return StreamCodec.of(
                (buffer, value) -> value.writeToNetwork(buffer),
                buffer -> new EFAJointFollowParticleOptions(type, buffer.readInt(), buffer.readInt(),
                        new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()))
        );
    }

    public int getEntityID() {
        return entityID;
    }

    public int getJointID() {
        return jointID;
    }

    public Vec3 getOffset() {
        return offset;
    }
}
