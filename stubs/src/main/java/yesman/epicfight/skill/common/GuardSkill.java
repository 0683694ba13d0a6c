// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.skill.common;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import yesman.epicfight.api.event.EntityEventListener;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.event.types.entity.TakeDamageEvent;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.registry.entries.EpicFightSounds;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageTypeTags;
import yesman.epicfight.world.damagesource.StunType;

/**
 * Held guard: blocks hits from the front for stamina (half the damage); it never parries (see ParryingSkill). Out of
 * stamina, the guard breaks (neutralized).
 */
public class GuardSkill extends Skill {
    public GuardSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    @Override
    public void onInitiate(SkillContainer container, EntityEventListener eventListener) {
        super.onInitiate(container, eventListener);
        // Ahead of the default priority: skills reacting to a block or parry see it whatever order they were equipped in.
        eventListener.registerEvent(EpicFightEventHooks.Entity.TAKE_DAMAGE_INCOME, event -> this.guard(container, event), this, 1);
    }

    private void guard(SkillContainer container, TakeDamageEvent.Income event) {
        PlayerPatch<?> executor = container.getExecutor();
        LivingEntity player = executor.getOriginal();
        DamageSource source = event.getDamageSource();
        Entity attacker = source.getDirectEntity();
        if (!container.isActivated() || attacker == null || source.is(EpicFightDamageTypeTags.UNBLOCKALBE) || source.is(EpicFightDamageTypeTags.GUARD_PUNCTURE) || source.is(DamageTypeTags.BYPASSES_SHIELD)
                || player.getLookAngle().dot(attacker.position().subtract(player.position())) < 0.0D) {
            return;
        }
        boolean parried = this.isParried(container);
        float cost = parried ? 0.0F : event.getDamage() * 0.5F;
        if (executor.getStamina() < cost) {
            executor.setStamina(0.0F);
            container.deactivate();
            executor.applyStun(StunType.NEUTRALIZE);
            return;
        }
        executor.setStamina(executor.getStamina() - cost);
        event.setResult(AttackResult.ResultType.BLOCKED);
        event.setParried(parried);
        event.cancel();
        executor.playSound(EpicFightSounds.CLASH.get(), -0.05F, 0.1F);
    }

    /** Whether a blocked hit is parried now. */
    protected boolean isParried(SkillContainer container) {
        return false;
    }

    @Override
    public void executeOnServer(SkillContainer container, CompoundTag args) {
        container.activate();
        super.executeOnServer(container, args);
    }

    @Override
    public void cancelOnServer(SkillContainer container, CompoundTag args) {
        container.deactivate();
    }
}
