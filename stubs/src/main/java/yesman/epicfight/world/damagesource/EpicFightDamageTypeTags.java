// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;

public class EpicFightDamageTypeTags {
    public static final TagKey<DamageType> BYPASS_DODGE = create("bypass_dodge");
    public static final TagKey<DamageType> FINISHER = create("finisher");
    public static final TagKey<DamageType> GUARD_PUNCTURE = create("guard_puncture");
    public static final TagKey<DamageType> UNBLOCKALBE = create("unblockable");

    private static TagKey<DamageType> create(String name) {
        return TagKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("epicfight", name));
    }
}
