// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.skill.common;

import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;

/** The guard that parries: a hit within the first 8 ticks of the guard is parried for free; later ones are blocked. */
public class ParryingSkill extends GuardSkill {
    private static final int PARRY_WINDOW = 8;

    public ParryingSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    @Override
    protected boolean isParried(SkillContainer container) {
        return container.getExecutor().getOriginal().tickCount - container.getActivatedTick() <= PARRY_WINDOW;
    }
}
