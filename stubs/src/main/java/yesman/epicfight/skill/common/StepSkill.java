// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.skill.common;

import net.minecraft.nbt.CompoundTag;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;

/** The dodge: a step back with invulnerable frames, for stamina. */
public class StepSkill extends Skill {
    public StepSkill(SkillBuilder<?> builder) {
        super(builder);
        this.consumption = 3.0F;
    }

    @Override
    public void executeOnServer(SkillContainer container, CompoundTag args) {
        container.getExecutor().playAnimationSynchronized(Animations.BIPED_STEP_BACKWARD, 0.0F);
        super.executeOnServer(container, args);
    }
}
