/*
 * Registers every skill of this mod in Epic Fight's skill registry under epicfight_awaken. Three
 * kinds of builder are used: weapon innate builders for the weapon skills, plain skill builders
 * for the weapon passives and the finisher, and passive builders for the standalone passives. Only
 * the finisher and the standalone passives set a creative tab. The data keys in EFASkillKeys name
 * these skill classes as their owners.
 */
package net.evvavo.ef_awaken.efassets;

import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.evvavo.ef_awaken.efassets.skills.skill.ThunderPunishmentSkill;
import net.evvavo.ef_awaken.efassets.skills.skill.passive.FocusedStrikeSkill;
import net.evvavo.ef_awaken.efassets.skills.skill.passive.IndestructibleSkill;
import net.evvavo.ef_awaken.efassets.skills.skill.passive.RevitalizeSkill;
import net.evvavo.ef_awaken.efassets.skills.skill.passive.RhythmicEnduranceSkill;
import net.evvavo.ef_awaken.efassets.skills.skill.passive.UnyieldingWillSkill;
import net.evvavo.ef_awaken.efassets.skills.skill.passive.VulnerabilityStrikeSkill;
import net.evvavo.ef_awaken.efassets.skills.weapon.DarkNightPursuitersPassiveSkill;
import net.evvavo.ef_awaken.efassets.skills.weapon.DarkNightPursuitersSkill;
import net.evvavo.ef_awaken.efassets.skills.weapon.dual_sword.ROFSkill;
import net.evvavo.ef_awaken.efassets.skills.weapon.dual_sword.WOKSkill;
import net.evvavo.ef_awaken.efassets.skills.weapon.dual_sword.WRPassiveSkill;
import net.evvavo.ef_awaken.efassets.skills.weapon.dual_sword.WRSkill;
import net.evvavo.ef_awaken.item.EFACreativeTabs;

import yesman.epicfight.registry.EpicFightRegistries;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.passive.PassiveSkill;
import yesman.epicfight.skill.weaponinnate.WeaponInnateSkill;

public final class EFASkills {
    /**
     * Each factory receives the entry's registry key and passes it to build(), so the skill learns
     * its own id when the registry fires.
     */
    public static final DeferredRegister<Skill> REGISTRY = DeferredRegister.create(EpicFightRegistries.Keys.SKILL, "epicfight_awaken");

    //武器宝具技能
    // 暗夜追猎者宝具技能
    public static final DeferredHolder<Skill, Skill> DARKNIGHT_PURSUITERS = REGISTRY.register("darknight_pursuiters", key -> WeaponInnateSkill.createWeaponInnateBuilder(DarkNightPursuitersSkill::new).build(key));
    // 暗夜追猎者宝具被动
    public static final DeferredHolder<Skill, Skill> DARKNIGHT_PURSUITERS_PASSIVE = REGISTRY.register("darknight_pursuiters_passive", key -> Skill.createBuilder(DarkNightPursuitersPassiveSkill::new).build(key));
    // WOK双剑宝具技能
    public static final DeferredHolder<Skill, Skill> WOK_SKILL = REGISTRY.register("wok_skill", key -> WeaponInnateSkill.createWeaponInnateBuilder(WOKSkill::new).build(key));
    // ROF双剑宝具技能
    public static final DeferredHolder<Skill, Skill> ROF_SKILL = REGISTRY.register("rof_skill", key -> WeaponInnateSkill.createWeaponInnateBuilder(ROFSkill::new).build(key));
    // WR双剑宝具技能
    public static final DeferredHolder<Skill, Skill> WR_SKILL = REGISTRY.register("wr_skill", key -> WeaponInnateSkill.createWeaponInnateBuilder(WRSkill::new).build(key));
    // WOK双剑宝具被动
    public static final DeferredHolder<Skill, Skill> WOK_PASSIVE_SKILL = REGISTRY.register("wok_passive_skill", key -> Skill.createBuilder(WRPassiveSkill::new).build(key));
    // ROF双剑宝具被动
    public static final DeferredHolder<Skill, Skill> ROF_PASSIVE_SKILL = REGISTRY.register("rof_passive_skill", key -> Skill.createBuilder(WRPassiveSkill::new).build(key));

    //终幕技能
    /**雷霆之惩*/
    public static final DeferredHolder<Skill, Skill> THUNDER_PUNISHMENT = REGISTRY.register("thunder_punishment", key -> Skill.createBuilder(ThunderPunishmentSkill::new).setCreativeTab(EFACreativeTabs.CREATIVE_TAB.get()).build(key));

    //被动效果
    /**不灭*/
    public static final DeferredHolder<Skill, Skill> INDESTRUCTIBLE = REGISTRY.register("indestructible", key -> PassiveSkill.createPassiveBuilder(IndestructibleSkill::new).setCreativeTab(EFACreativeTabs.CREATIVE_TAB.get()).build(key));
    /**灵感突刺*/
    public static final DeferredHolder<Skill, Skill> FOCUSED_STRIKE = REGISTRY.register("focused_strike", key -> PassiveSkill.createPassiveBuilder(FocusedStrikeSkill::new).setCreativeTab(EFACreativeTabs.CREATIVE_TAB.get()).build(key));
    /**韵律反馈*/
    public static final DeferredHolder<Skill, Skill> RHYTHMIC_ENDURANCE = REGISTRY.register("rhythmic_endurance", key -> PassiveSkill.createPassiveBuilder(RhythmicEnduranceSkill::new).setCreativeTab(EFACreativeTabs.CREATIVE_TAB.get()).build(key));
    /**弱点打击*/
    public static final DeferredHolder<Skill, Skill> VULNERABILITY_STRIKE = REGISTRY.register("vulnerability_strike", key -> PassiveSkill.createPassiveBuilder(VulnerabilityStrikeSkill::new).setCreativeTab(EFACreativeTabs.CREATIVE_TAB.get()).build(key));
    /**重振*/
    public static final DeferredHolder<Skill, Skill> REVITALIZE = REGISTRY.register("revitalize", key -> PassiveSkill.createPassiveBuilder(RevitalizeSkill::new).setCreativeTab(EFACreativeTabs.CREATIVE_TAB.get()).build(key));
    /**不屈意志*/
    public static final DeferredHolder<Skill, Skill> UNYIELDING_WILL = REGISTRY.register("unyielding_will", key -> PassiveSkill.createPassiveBuilder(UnyieldingWillSkill::new).setCreativeTab(EFACreativeTabs.CREATIVE_TAB.get()).build(key));

    /**
     * A private constructor keeps this class as a holder of static registrations only.
     */
    private EFASkills() {
    }
}
