// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.skill.passive;

import java.util.function.Function;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;

public class PassiveSkill extends Skill {
    public PassiveSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<?> createPassiveBuilder(Function<SkillBuilder<?>, ? extends PassiveSkill> constructor) {
        return createBuilder(constructor).setCategory(SkillCategories.PASSIVE);
    }
}
