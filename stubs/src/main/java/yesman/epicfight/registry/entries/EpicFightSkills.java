// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.registry.entries;

import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import yesman.epicfight.registry.EpicFightRegistries;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.common.ComboAttacks;
import yesman.epicfight.skill.common.GuardSkill;
import yesman.epicfight.skill.common.ParryingSkill;
import yesman.epicfight.skill.common.StepSkill;

/**
 * Registers just four skills, unlike Epic Fight itself, which registers many more dodge, guard,
 * passive and weapon skills.
 */
public class EpicFightSkills {
    public static final DeferredRegister<Skill> SKILLS = DeferredRegister.create(EpicFightRegistries.Keys.SKILL, "epicfight");
    public static final DeferredHolder<Skill, Skill> COMBO_ATTACKS = SKILLS.register("combo_attacks", key -> Skill.createBuilder(ComboAttacks::new).setCategory(SkillCategories.BASIC_ATTACK).build(key));
    public static final DeferredHolder<Skill, Skill> STEP = SKILLS.register("step", key -> Skill.createBuilder(StepSkill::new).setCategory(SkillCategories.DODGE).setResource(Skill.Resource.STAMINA).build(key));
    public static final DeferredHolder<Skill, Skill> GUARD = SKILLS.register("guard", key -> Skill.createBuilder(GuardSkill::new).setCategory(SkillCategories.GUARD).build(key));
    public static final DeferredHolder<Skill, Skill> PARRYING = SKILLS.register("parrying", key -> Skill.createBuilder(ParryingSkill::new).setCategory(SkillCategories.GUARD).build(key));
}
