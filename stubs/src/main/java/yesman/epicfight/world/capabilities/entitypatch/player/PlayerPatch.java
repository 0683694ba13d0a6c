// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.world.capabilities.entitypatch.player;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.event.IdentifierProvider;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.registry.entries.EpicFightSkills;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.EpicFightDamageSources;

public abstract class PlayerPatch<T extends Player> extends LivingEntityPatch<T> {
    private final SkillContainer[] skillContainers = new SkillContainer[SkillSlots.values().length];
    private final Map<ResourceLocation, Set<ResourceLocation>> unlockedSkills = new HashMap<>();
    protected float stamina = 15.0F;
    protected float maxStamina = 15.0F;
    protected int staminaRegenAwaitTicks;
    protected int tickSinceLastAction;
    private Map<LivingMotion, AnimationAccessor<? extends StaticAnimation>> weaponMotions;

    protected PlayerPatch(T original) {
        super(original);
        for (SkillSlot slot : SkillSlot.ENUM_MANAGER.values()) {
            this.skillContainers[slot.universalOrdinal()] = new SkillContainer(this, slot);
        }
        this.getEventListener().registerEvent(EpicFightEventHooks.Animation.START_ACTION, event -> this.onStartAction(),
                IdentifierProvider.constant(ResourceLocation.fromNamespaceAndPath("epicfight", "player_patch")), Integer.MAX_VALUE);
    }

    @Override
    protected void initAnimator(Animator animator) {
        animator.addLivingAnimation(LivingMotions.IDLE, Animations.BIPED_IDLE);
        animator.addLivingAnimation(LivingMotions.WALK, Animations.BIPED_WALK);
        animator.addLivingAnimation(LivingMotions.RUN, Animations.BIPED_RUN);
    }

    protected void onStartAction() {
        this.tickSinceLastAction = 0;
    }

    @Override
    public void onAddedToLevel() {
        this.getSkill(SkillSlots.COMBO_ATTACKS).setSkill(EpicFightSkills.COMBO_ATTACKS.get());
        this.getSkill(SkillSlots.DODGE).setSkill(EpicFightSkills.STEP.get());
        this.getSkill(SkillSlots.GUARD).setSkill(EpicFightSkills.GUARD.get());
    }

    @Override
    public void tick() {
        super.tick();
        this.tickSinceLastAction = this.getEntityState().inaction() ? 0 : this.tickSinceLastAction + 1;
        CapabilityItem mainHand = this.getHoldingItemCapability(InteractionHand.MAIN_HAND);
        Map<LivingMotion, AnimationAccessor<? extends StaticAnimation>> motions = mainHand.getLivingMotionModifier(this);
        if (motions != this.weaponMotions) {
            this.weaponMotions = motions;
            this.animator.resetLivingAnimations();
            this.initAnimator(this.animator);
            motions.forEach(this.animator::addLivingAnimation);
        }
        this.getSkill(SkillSlots.WEAPON_INNATE).setSkill(mainHand.getInnateSkill(this, this.original.getMainHandItem()));
        this.getSkill(SkillSlots.WEAPON_PASSIVE).setSkill(mainHand.getPassiveSkill());
        for (SkillContainer container : this.skillContainers) {
            container.update();
        }
        if (this.staminaRegenAwaitTicks > 0) {
            this.staminaRegenAwaitTicks--;
        } else {
            this.setStamina(this.stamina + this.maxStamina * 0.01F);
        }
    }

    @Override
    public void updateMotion(boolean considerInaction) {
        super.updateMotion(considerInaction);
        if (this.getSkill(SkillSlots.GUARD).isActivated() && this.currentLivingMotion != LivingMotions.FALL) {
            this.currentLivingMotion = LivingMotions.BLOCK;
        }
    }

    @Override
    protected EpicFightDamageSource createDamageSource() {
        return EpicFightDamageSources.playerAttack(this.original);
    }

    public SkillContainer getSkill(SkillSlot slot) {
        return this.skillContainers[slot.universalOrdinal()];
    }

    public SkillContainer getSkill(Skill skill) {
        for (SkillContainer container : this.skillContainers) {
            if (container.getSkill() == skill) {
                return container;
            }
        }
        return null;
    }

    public SkillContainer[] getSkillContainers() {
        return this.skillContainers;
    }

    public float getStamina() {
        return this.stamina;
    }

    public void setStamina(float stamina) {
        this.stamina = Math.max(0.0F, Math.min(this.maxStamina, stamina));
    }

    public float getMaxStamina() {
        return this.maxStamina;
    }

    public void setStaminaRegenAwaitTicks(int ticks) {
        this.staminaRegenAwaitTicks = ticks;
    }

    /** Falling, as the living motion last judged it (not updated during action animations). */
    public boolean isInAir() {
        return this.currentLivingMotion == LivingMotions.FALL;
    }

    public void unlockSkill(ResourceLocation tree, ResourceLocation skill, boolean unlock) {
        Set<ResourceLocation> skills = this.unlockedSkills.computeIfAbsent(tree, k -> new HashSet<>());
        if (unlock) {
            skills.add(skill);
        } else {
            skills.remove(skill);
        }
    }

    public boolean isSkillUnlocked(ResourceLocation tree, ResourceLocation skill) {
        return this.unlockedSkills.getOrDefault(tree, Set.of()).contains(skill);
    }
}
