package net.evvavo.ef_awaken.efassets.skills.skill;

import net.minecraft.nbt.CompoundTag;
import net.evvavo.ef_awaken.efassets.EFASkillKeys;
import net.evvavo.ef_awaken.efassets.animations.AwakenSkillAnimations;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;

/**
 * 雷霆之惩：终幕技能。It sits in the identity slot, cast by holding both skill keys. The animation
 * holds the strike, the delayed second hit and the effects. While RESET_SKILL_COOLDOWN is true,
 * each cast also refills the weapon innate skill.
 */
public class ThunderPunishmentSkill extends Skill {
    public ThunderPunishmentSkill(SkillBuilder<?> builder) {
        super(builder.setCategory(SkillCategories.IDENTITY));
    }

    @Override
    public void executeOnServer(SkillContainer container, CompoundTag args) {
        container.getExecutor().playAnimationSynchronized(AwakenSkillAnimations.THUNDER_PUNISHMENT, 0f);
        if (container.getDataManager().getDataValue(EFASkillKeys.RESET_SKILL_COOLDOWN)) {
            SkillContainer innate = container.getExecutor().getSkill(SkillSlots.WEAPON_INNATE);
            innate.setResource(innate.getMaxResource());
        }
        super.executeOnServer(container, args);
    }
}
