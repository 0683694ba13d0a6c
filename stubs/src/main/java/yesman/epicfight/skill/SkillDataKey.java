// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.skill;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.registry.EpicFightRegistries;

public class SkillDataKey<T> {
    private final StreamCodec<? super RegistryFriendlyByteBuf, T> codec;
    private final T defaultValue;
    private final List<Class<? extends Skill>> owners;

    private SkillDataKey(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, T defaultValue, List<Class<? extends Skill>> owners) {
        this.codec = codec;
        this.defaultValue = defaultValue;
        this.owners = owners;
    }

    @SafeVarargs
    public static <T> SkillDataKey<T> createSkillDataKey(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, T defaultValue, boolean syncTracking, Class<? extends Skill>... owners) {
        // syncTracking is ignored in this stub and never stored on the key, unlike Epic Fight,
        // whose data key keeps that flag.
        return new SkillDataKey<>(codec, defaultValue, List.of(owners));
    }

    public boolean isOwner(Skill skill) {
        return this.owners.stream().anyMatch(owner -> owner.isInstance(skill));
    }

    public T defaultValue() {
        return this.defaultValue;
    }

    public StreamCodec<? super RegistryFriendlyByteBuf, T> codec() {
        return this.codec;
    }

    public ResourceLocation getId() {
        return BuiltInRegistries.registry(EpicFightRegistries.Keys.SKILL_DATA_KEY).getKey(this);
    }
}
