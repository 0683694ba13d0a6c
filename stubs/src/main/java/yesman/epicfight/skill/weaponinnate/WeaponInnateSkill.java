// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.skill.weaponinnate;

import java.util.function.Function;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;

public class WeaponInnateSkill extends Skill {
    public static class Builder<B extends Builder<B>> extends SkillBuilder<B> {
        public Builder(Function<B, ? extends Skill> constructor) {
            super(constructor);
        }
    }

    public WeaponInnateSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Builder<?> createWeaponInnateBuilder(Function<Builder<?>, ? extends WeaponInnateSkill> constructor) {
        return (Builder<?>) new Builder(constructor).setCategory(SkillCategories.WEAPON_INNATE);
    }
}
