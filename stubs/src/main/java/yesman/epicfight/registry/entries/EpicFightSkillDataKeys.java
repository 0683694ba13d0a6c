// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.registry.entries;

import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import yesman.epicfight.registry.EpicFightRegistries;
import yesman.epicfight.skill.SkillDataKey;
import yesman.epicfight.skill.common.ComboAttacks;

public class EpicFightSkillDataKeys {
    public static final DeferredRegister<SkillDataKey<?>> DATA_KEYS = DeferredRegister.create(EpicFightRegistries.Keys.SKILL_DATA_KEY, "epicfight");
    public static final DeferredHolder<SkillDataKey<?>, SkillDataKey<Integer>> COMBO_COUNTER = DATA_KEYS.register("combo_counter", () -> SkillDataKey.createSkillDataKey(ByteBufCodecs.INT, 0, false, ComboAttacks.class));
}
