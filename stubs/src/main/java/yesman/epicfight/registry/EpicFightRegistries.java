// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.registry;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillDataKey;

public class EpicFightRegistries {
    public static final class Keys {
        public static final ResourceKey<Registry<Skill>> SKILL = ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("epicfight", "skill"));
        public static final ResourceKey<Registry<SkillDataKey<?>>> SKILL_DATA_KEY = ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("epicfight", "skill_data_keys"));
    }

    public static final ResourceKey<Registry<SkillDataKey<?>>> SKILL_DATA_KEY = Keys.SKILL_DATA_KEY;
    public static final Registry<Skill> SKILL = BuiltInRegistries.registry(Keys.SKILL);
}
