// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.world.capabilities.entitypatch;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.event.EntityEventListener;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.event.types.entity.DodgeEvent;
import yesman.epicfight.api.event.types.entity.ModifyAttackSpeedEvent;
import yesman.epicfight.api.forgeevent.EntityStunEvent;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.registry.entries.EpicFightAttributes;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.EpicFightDamageSources;
import yesman.epicfight.world.damagesource.StunType;

public abstract class LivingEntityPatch<T extends LivingEntity> extends EntityPatch<T> {
    private final EntityEventListener eventListener = new EntityEventListener(this);
    private final EntityDecorations entityDecorations = new EntityDecorations();
    private final List<LivingEntity> currentlyAttackTriedEntities = new ArrayList<>();
    private final List<LivingEntity> currentlyActuallyHitEntities = new ArrayList<>();
    protected final Animator animator;
    protected LivingMotion currentLivingMotion = LivingMotions.IDLE;
    protected LivingEntity target;
    private AttackResult lastAttackResult;
    private Entity lastAttackEntity;
    private int stunTicks;
    /** Result of the last incoming hit (TAKE_DAMAGE_INCOME) and the damage the last hit dealt. */
    public AttackResult.ResultType lastIncomeResult;
    public float lastDamageTaken;

    protected LivingEntityPatch(T original) {
        super(original);
        this.animator = new Animator(this);
        this.initAnimator(this.animator);
    }

    protected void initAnimator(Animator animator) {
    }

    @Override
    public void tick() {
        if (this.stunTicks > 0) {
            this.stunTicks--;
        }
        this.updateMotion(true);
        this.animator.tick();
    }

    /** The living motion from movement; kept as it is while an action animation runs (UPDATE_LIVING_MOTION false). */
    public void updateMotion(boolean considerInaction) {
        Vec3 motion = this.original.getDeltaMovement();
        if (considerInaction && !this.getEntityState().getState(EntityState.UPDATE_LIVING_MOTION)) {
            return;
        } else if (!this.original.onGround() && motion.y < 0.0D) {
            this.currentLivingMotion = LivingMotions.FALL;
        } else if (this.original.isShiftKeyDown()) {
            this.currentLivingMotion = motion.x * motion.x + motion.z * motion.z > 1.0E-4D ? LivingMotions.SNEAK : LivingMotions.KNEEL;
        } else if (motion.x * motion.x + motion.z * motion.z > 1.0E-4D) {
            this.currentLivingMotion = this.original.isSprinting() ? LivingMotions.RUN : LivingMotions.WALK;
        } else {
            this.currentLivingMotion = LivingMotions.IDLE;
        }
    }

    public LivingMotion getCurrentLivingMotion() {
        return this.currentLivingMotion;
    }

    public Animator getAnimator() {
        return this.animator;
    }

    public Armature getArmature() {
        return Armatures.getArmatureFor(this.original.getType());
    }

    public EntityState getEntityState() {
        return this.animator.getEntityState();
    }

    public EntityEventListener getEventListener() {
        return this.eventListener;
    }

    public EntityDecorations getEntityDecorations() {
        return this.entityDecorations;
    }

    public CapabilityItem getHoldingItemCapability(InteractionHand hand) {
        return EpicFightCapabilities.getItemStackCapability(this.original.getItemInHand(hand));
    }

    public CapabilityItem getAdvancedHoldingItemCapability(InteractionHand hand) {
        CapabilityItem cap = this.getHoldingItemCapability(hand);
        return hand == InteractionHand.OFF_HAND && !cap.checkOffhandValid(this) ? CapabilityItem.EMPTY : cap;
    }

    protected float getAttribute(Holder<Attribute> attribute, float defaultValue) {
        AttributeInstance instance = this.original.getAttribute(attribute);
        return instance == null ? defaultValue : (float) instance.getValue();
    }

    public float getAttackSpeed(InteractionHand hand) {
        float speed = this.getAttribute(Attributes.ATTACK_SPEED, 1.0F);
        ModifyAttackSpeedEvent event = new ModifyAttackSpeedEvent(this, hand, speed);
        EpicFightEventHooks.Entity.MODIFY_ATTACK_SPEED.postWithListener(event, this.eventListener);
        return event.getAttackSpeed();
    }

    public int getMaxStrikes(InteractionHand hand) {
        return (int) this.getAttribute(EpicFightAttributes.MAX_STRIKES, 1.0F);
    }

    public float getImpact(InteractionHand hand) {
        return this.getAttribute(EpicFightAttributes.IMPACT, 0.5F);
    }

    public float getArmorNegation(InteractionHand hand) {
        return this.getAttribute(EpicFightAttributes.ARMOR_NEGATION, 0.0F);
    }

    protected EpicFightDamageSource createDamageSource() {
        return EpicFightDamageSources.mobAttack(this.original);
    }

    public EpicFightDamageSource getDamageSource(AnimationAccessor<? extends StaticAnimation> animation, InteractionHand hand) {
        return this.createDamageSource().setAnimation(animation).setBaseImpact(this.getImpact(hand))
                .setBaseArmorNegation(this.getArmorNegation(hand)).setUsedItem(this.original.getItemInHand(hand));
    }

    /**
     * Epic Fight's attack: hurts the target with the source (the DELIVER_DAMAGE hooks fire on the patch of the source's
     * causing entity as the damage arrives: EpicFightCapabilities); the result is recorded here and on that patch.
     */
    public AttackResult attack(EpicFightDamageSource damageSource, Entity target, InteractionHand hand) {
        // A player's attack goes through the game's attack event, which may cancel it.
        if (this.original instanceof Player player && NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, target)).isCanceled()) {
            return new AttackResult(AttackResult.ResultType.MISSED, 0.0F);
        }
        float damage = this.getAttribute(Attributes.ATTACK_DAMAGE, 1.0F);
        LivingEntity living = target instanceof LivingEntity l ? l : null;
        LivingEntityPatch<?> targetPatch = EpicFightCapabilities.getEntityPatch(target, LivingEntityPatch.class);
        LivingEntityPatch<?> attacker = EpicFightCapabilities.getEntityPatch(damageSource.getEntity(), LivingEntityPatch.class);
        attacker = attacker == null ? this : attacker;
        if (living != null) {
            living.invulnerableTime = 0;
        }
        if (targetPatch != null) {
            targetPatch.lastIncomeResult = null;
            targetPatch.lastDamageTaken = damage;
        }
        AttackResult result;
        if (target.hurt(damageSource, damage)) {
            float dealt = targetPatch == null ? damage : targetPatch.lastDamageTaken;
            result = new AttackResult(AttackResult.ResultType.SUCCESS, dealt);
            attacker.target = living;
        } else {
            AttackResult.ResultType type = targetPatch == null || targetPatch.lastIncomeResult == null ? AttackResult.ResultType.MISSED : targetPatch.lastIncomeResult;
            result = new AttackResult(type == AttackResult.ResultType.SUCCESS ? AttackResult.ResultType.MISSED : type, 0.0F);
        }
        for (LivingEntityPatch<?> patch : List.of(this, attacker)) {
            patch.setLastAttackResult(result);
            patch.setLastAttackEntity(target);
        }
        return result;
    }

    public List<LivingEntity> getCurrentlyAttackTriedEntities() {
        return this.currentlyAttackTriedEntities;
    }

    public List<LivingEntity> getCurrentlyActuallyHitEntities() {
        return this.currentlyActuallyHitEntities;
    }

    public void removeHurtEntities() {
        this.currentlyAttackTriedEntities.clear();
        this.currentlyActuallyHitEntities.clear();
    }

    public boolean isTargetInvulnerable(Entity target) {
        return target == this.original || !target.isAlive();
    }

    protected boolean checkLastAttackSuccess(Entity target) {
        boolean success = target == this.lastAttackEntity && this.lastAttackResult != null && this.lastAttackResult.resultType.dealtDamage();
        this.lastAttackEntity = null;
        return success;
    }

    public void setLastAttackResult(AttackResult result) {
        this.lastAttackResult = result;
    }

    public void setLastAttackEntity(Entity entity) {
        this.lastAttackEntity = entity;
    }

    public void onDodgeSuccess(DamageSource damageSource, Vec3 location) {
        EpicFightEventHooks.Entity.ON_DODGE.postWithListener(new DodgeEvent(this, damageSource, location), this.eventListener);
    }

    public void onAttackBlocked(DamageSource damageSource, LivingEntityPatch<?> opponent) {
        this.applyStun(StunType.SHORT);
    }

    public AssetAccessor<? extends StaticAnimation> getHitAnimation(StunType stunType) {
        return switch (stunType) {
            case SHORT -> Animations.BIPED_HIT_SHORT;
            case LONG, HOLD -> Animations.BIPED_HIT_LONG;
            case KNOCKDOWN -> Animations.BIPED_KNOCKDOWN;
            case NEUTRALIZE -> Animations.BIPED_COMMON_NEUTRALIZED;
            default -> null;
        };
    }

    /** Stuns this entity unless a listener of EntityStunEvent (stun immunity) cancels it. */
    public void applyStun(StunType stunType) {
        if (stunType == StunType.NONE || NeoForge.EVENT_BUS.post(new EntityStunEvent(this, stunType)).isCanceled()) {
            return;
        }
        this.stunTicks = stunType.ticks();
        AssetAccessor<? extends StaticAnimation> hitAnimation = this.getHitAnimation(stunType);
        if (hitAnimation != null) {
            this.playAnimationSynchronized(hitAnimation, 0.0F);
        }
    }

    public boolean isStunned() {
        return this.stunTicks > 0;
    }

    public LivingEntity getTarget() {
        return this.target;
    }

    public float getYRot() {
        return this.original.getYRot();
    }

    public float getYRotLimit() {
        return 20.0F;
    }

    public void rotateTo(Entity target, float limit, boolean syncPrevRot) {
        Vec3 d = target.position().subtract(this.original.position());
        float wanted = (float) (Math.atan2(d.z, d.x) * (180.0D / Math.PI)) - 90.0F;
        float yRot = this.original.getYRot() + Mth.clamp(Mth.wrapDegrees(wanted - this.original.getYRot()), -limit, limit);
        this.original.setYRot(yRot);
        this.original.yBodyRot = yRot;
        if (syncPrevRot) {
            this.original.yRotO = yRot;
        }
    }

    public void playAnimationSynchronized(AssetAccessor<? extends StaticAnimation> animation, float transitionTime) {
        this.animator.playAnimation(animation, transitionTime);
        // The client's copy plays it too (a player's copy: ServerPlayerPatch).
        if (!(this.original instanceof Player) && this.original.level() instanceof ServerLevel server && server.client != null
                && EpicFightCapabilities.getEntityPatch(server.client.getEntity(this.original.getId()), LivingEntityPatch.class) instanceof LivingEntityPatch<?> copy) {
            // This stub drives the client copy's animator directly through the server level. Epic
            // Fight instead sends an animation packet to the clients tracking the entity.
            copy.getAnimator().playAnimation(animation, transitionTime);
        }
    }

    public void playSound(SoundEvent sound, float pitchModifierMin, float pitchModifierMax) {
        float pitch = 1.0F + pitchModifierMin + this.original.getRandom().nextFloat() * (pitchModifierMax - pitchModifierMin);
        this.original.level().playSound(null, this.original.getX(), this.original.getY(), this.original.getZ(), sound, this.original.getSoundSource(), 1.0F, pitch);
    }

    public OpenMatrix4f getModelMatrix(float partialTicks) {
        return OpenMatrix4f.createModelMatrix(this.original, this.getYRot(), partialTicks);
    }
}
