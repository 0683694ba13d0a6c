/*
 * Registers per-skill data slots under the epicfight_awaken namespace. Each key names a codec, a
 * default value, false for its third flag, and the skill classes whose data holds it. Nothing here
 * reads or writes the values; the listed skill classes do. DATA_KEYS must be attached to the mod
 * event bus, or no holder below ever resolves.
 */
package net.evvavo.ef_awaken.efassets;

import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.evvavo.ef_awaken.efassets.skills.skill.ThunderPunishmentSkill;
import net.evvavo.ef_awaken.efassets.skills.skill.passive.FocusedStrikeSkill;
import net.evvavo.ef_awaken.efassets.skills.skill.passive.RhythmicEnduranceSkill;
import net.evvavo.ef_awaken.efassets.skills.skill.passive.UnyieldingWillSkill;
import net.evvavo.ef_awaken.efassets.skills.weapon.DarkNightPursuitersSkill;
import net.evvavo.ef_awaken.efassets.skills.weapon.dual_sword.ROFSkill;
import net.evvavo.ef_awaken.efassets.skills.weapon.dual_sword.WOKSkill;
import net.evvavo.ef_awaken.efassets.skills.weapon.dual_sword.WRPassiveSkill;
import net.evvavo.ef_awaken.efassets.skills.weapon.dual_sword.WRSkill;

import yesman.epicfight.registry.EpicFightRegistries;
import yesman.epicfight.skill.SkillDataKey;

public class EFASkillKeys {
    //武器技数据
    public static final DeferredRegister<SkillDataKey<?>> DATA_KEYS = DeferredRegister.create(EpicFightRegistries.SKILL_DATA_KEY, "epicfight_awaken");
    /**连击数*/
    public static final DeferredHolder<SkillDataKey<?>, SkillDataKey<Integer>> COMBO_INDEX = DATA_KEYS.register("combo_index", () -> SkillDataKey.createSkillDataKey(ByteBufCodecs.INT,  -1, false, DarkNightPursuitersSkill.class, WOKSkill.class, ROFSkill.class, WRSkill.class));
    /**上一次的连击数*/
    public static final DeferredHolder<SkillDataKey<?>, SkillDataKey<Integer>> LAST_COMBO_INDEX = DATA_KEYS.register("last_combo_index", () -> SkillDataKey.createSkillDataKey(ByteBufCodecs.INT,  -1, false, DarkNightPursuitersSkill.class, WOKSkill.class, ROFSkill.class,WRSkill.class));
    /**连击次数计数器*/
    public static final DeferredHolder<SkillDataKey<?>, SkillDataKey<Integer>> COMBO_COUNTER = DATA_KEYS.register("combo_counter", () -> SkillDataKey.createSkillDataKey(ByteBufCodecs.INT,  0, false,  DarkNightPursuitersSkill.class, WOKSkill.class, ROFSkill.class,WRSkill.class));
    /**上一次的格挡攻击的时间点*/
    public static final DeferredHolder<SkillDataKey<?>, SkillDataKey<Integer>> LAST_PARRIED_TICK = DATA_KEYS.register("last_parried_tick", () -> SkillDataKey.createSkillDataKey(ByteBufCodecs.INT,  0, false, DarkNightPursuitersSkill.class, WOKSkill.class, ROFSkill.class, WRSkill.class));
    /**格挡反击时间*/
    public static final DeferredHolder<SkillDataKey<?>, SkillDataKey<Integer>> GUARD_COUNTER_TIME = DATA_KEYS.register("guard_counter_time", () -> SkillDataKey.createSkillDataKey(ByteBufCodecs.INT,  0, false, DarkNightPursuitersSkill.class, WOKSkill.class, ROFSkill.class,WRSkill.class, WRPassiveSkill.class));
    /**格挡反击次数*/
    public static final DeferredHolder<SkillDataKey<?>, SkillDataKey<Integer>> PARRY_COUNT = DATA_KEYS.register("parry_count", () -> SkillDataKey.createSkillDataKey(ByteBufCodecs.INT,  0, false, DarkNightPursuitersSkill.class, WOKSkill.class, ROFSkill.class,WRSkill.class, WRPassiveSkill.class));

    //技能键1是否按下
    public static final DeferredHolder<SkillDataKey<?>, SkillDataKey<Boolean>> EFA_SKILL_KEY1 = DATA_KEYS.register("skill_key1_is_down", () -> SkillDataKey.createSkillDataKey(ByteBufCodecs.BOOL,  false, false, DarkNightPursuitersSkill.class));
    /**暗影涌动值*/
    public static final DeferredHolder<SkillDataKey<?>, SkillDataKey<Float>> SHADOW_SURGE = DATA_KEYS.register("shadow_surge", () -> SkillDataKey.createSkillDataKey(ByteBufCodecs.FLOAT,  0.0f, false, DarkNightPursuitersSkill.class));
    /**暗影涌动持续时间*/
    public static final DeferredHolder<SkillDataKey<?>, SkillDataKey<Integer>> SHADOW_SURGE_DURATION = DATA_KEYS.register("shadow_surge_duration", () -> SkillDataKey.createSkillDataKey(ByteBufCodecs.INT,  -1, false, DarkNightPursuitersSkill.class));
    /**幻舞数据*/
    public static final DeferredHolder<SkillDataKey<?>, SkillDataKey<Integer>> PHANTOM_DANCE_COUNT = DATA_KEYS.register("phantom_dance_count", () -> SkillDataKey.createSkillDataKey(ByteBufCodecs.INT,  0, false, DarkNightPursuitersSkill.class));
    /**暗影步是否成功*/
    public static final DeferredHolder<SkillDataKey<?>, SkillDataKey<Boolean>> SHADOW_STEP_SUCCEED = DATA_KEYS.register("shadow_step_succeed", () -> SkillDataKey.createSkillDataKey(ByteBufCodecs.BOOL,  false, false, DarkNightPursuitersSkill.class));
    /**闪避是否成功*/
    public static final DeferredHolder<SkillDataKey<?>, SkillDataKey<Boolean>> REAVER_DODGE_SUCCEED = DATA_KEYS.register("common_dodge_succeed", () -> SkillDataKey.createSkillDataKey(ByteBufCodecs.BOOL,  false, false, DarkNightPursuitersSkill.class));
    /**当前标记的目标*/
    public static final DeferredHolder<SkillDataKey<?>, SkillDataKey<Integer>> MARKED_TARGET = DATA_KEYS.register("marked_target", () -> SkillDataKey.createSkillDataKey(ByteBufCodecs.INT,  0, false, DarkNightPursuitersSkill.class));

    //技能标签
    public static final DeferredHolder<SkillDataKey<?>, SkillDataKey<Boolean>> RESET_SKILL_COOLDOWN = DATA_KEYS.register("reset_skill_cooldown", () -> SkillDataKey.createSkillDataKey(ByteBufCodecs.BOOL,  true, false, ThunderPunishmentSkill.class));

    //被动效果
    /**灵感突刺，叠层数*/
    public static final DeferredHolder<SkillDataKey<?>, SkillDataKey<Integer>> FOCUSED_STRIKE_STACK = DATA_KEYS.register("focused_strike_stack", () -> SkillDataKey.createSkillDataKey(ByteBufCodecs.INT,  0, false, FocusedStrikeSkill.class));
    /**灵感突刺，时间*/
    public static final DeferredHolder<SkillDataKey<?>, SkillDataKey<Integer>> FOCUSED_STRIKE_TIME = DATA_KEYS.register("focused_strike_time", () -> SkillDataKey.createSkillDataKey(ByteBufCodecs.INT,  0, false, FocusedStrikeSkill.class));
    /**韵律反馈，格挡类型*/
    public static final DeferredHolder<SkillDataKey<?>, SkillDataKey<Boolean>> RHYTHMIC_ENDURANCE_TYPE = DATA_KEYS.register("rhythmic_endurance_type", () -> SkillDataKey.createSkillDataKey(ByteBufCodecs.BOOL,  true, false, RhythmicEnduranceSkill.class));
    /**不屈意志，时间*/
    public static final DeferredHolder<SkillDataKey<?>, SkillDataKey<Integer>> UNYIELDING_WILL_TIME = DATA_KEYS.register("unyielding_will_time", () -> SkillDataKey.createSkillDataKey(ByteBufCodecs.INT, 0, false, UnyieldingWillSkill.class));
}
