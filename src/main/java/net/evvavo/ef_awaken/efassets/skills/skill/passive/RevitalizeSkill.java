/*
 * A passive skill whose only work happens in `updateContainer`. On the server, every update while
 * the player is stunned does three things. It reapplies a 20-tick high-stun-immunity effect, and
 * it clears the stamina regeneration wait. It also adds 40 ticks of Resistance III when
 * `ExecutionHandler` judges the current real animation to be a guard break. Because the effects
 * are renewed on each update, they persist as long as the stun lasts. `onInitiate` and `onRemoved`
 * only delegate to the superclass.
 */
package net.evvavo.ef_awaken.efassets.skills.skill.passive;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.evvavo.combat_evolution.effect.CEMobEffects;
import net.evvavo.combat_evolution.execution.ExecutionHandler;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.event.EntityEventListener;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.passive.PassiveSkill;

public class RevitalizeSkill extends PassiveSkill {

    public RevitalizeSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    @Override
    public void onInitiate(SkillContainer container, EntityEventListener eventListener) {
        super.onInitiate(container, eventListener);
    }

    @Override
    public void onRemoved(SkillContainer container) {
        super.onRemoved(container);
    }

    @Override
    public void updateContainer(SkillContainer container) {
        //硬直中获得僵直免疫并立即恢复耐力回复，处于破防动画时额外获得抗性提升
        super.updateContainer(container);
        if (!container.getExecutor().isLogicalClient() && container.getExecutor().isStunned()) {
            // The arguments are duration 20, amplifier 0, not ambient, no particles, with the icon
            // shown.
            container.getExecutor().getOriginal().addEffect(new MobEffectInstance(
                    CEMobEffects.HIGH_STUN_IMMUNITY, 20, 0,
                    false, false, true));
            // Setting the wait to 0 lets stamina start regenerating at once instead of after a
            // delay.
            container.getExecutor().setStaminaRegenAwaitTicks(0);
            // This is the animation the guard-break check inspects.
            AssetAccessor<? extends StaticAnimation> realAnimation = container.getExecutor().getAnimator().getPlayerFor(null).getRealAnimation();
            if (ExecutionHandler.isTargetGuardBreak(realAnimation, container.getExecutor())) {
                // Amplifier 2 means level III. The effect is not ambient and its particles are
                // visible.
                container.getExecutor().getOriginal().addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_RESISTANCE, 40, 2,
                        false, true));
            }
        }
    }
}
