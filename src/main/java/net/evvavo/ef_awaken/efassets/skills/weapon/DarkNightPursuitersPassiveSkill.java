/*
 * Declares a skill whose only behavior is placing itself in the weapon-passive category when it is
 * built.
 */
package net.evvavo.ef_awaken.efassets.skills.weapon;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;

public class DarkNightPursuitersPassiveSkill extends Skill {
    public DarkNightPursuitersPassiveSkill(SkillBuilder<?> builder) {
        super(builder.setCategory(SkillCategories.WEAPON_PASSIVE));
    }
}
