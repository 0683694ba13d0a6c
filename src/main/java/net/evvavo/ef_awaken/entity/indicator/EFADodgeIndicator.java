/*
 * A short-lived server-side marker placed on a dodging owner with a widened hitbox. A server hit
 * that the owner did not cause, and that the validator judges as dealing no damage, becomes the
 * owner patch's dodge success. The marker removes itself on its first server hit or once its tick
 * count passes its lifetime.
 */
package net.evvavo.ef_awaken.entity.indicator;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

import yesman.epicfight.api.animation.types.DodgeAnimation;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.registry.entries.EpicFightEntityTypes;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * 短暂存在的闪避判定实体，被攻击时触发持有者的闪避成功
 */
public class EFADodgeIndicator extends LivingEntity {
    private int life = 5;
    private static final List<ItemStack> EMPTY_LIST = Collections.emptyList();
    private LivingEntityPatch<?> entityPatch;
    private Function<DamageSource, AttackResult.ResultType> sourceValidator = DodgeAnimation.DODGEABLE_SOURCE_VALIDATOR;

    public EFADodgeIndicator(EntityType<? extends  LivingEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Lifetime is in ticks; with 5, the marker is discarded on the first tick where tickCount
     * reaches 6.
     */
    public EFADodgeIndicator(LivingEntityPatch<?> entityPatch, int life, Function<DamageSource, AttackResult.ResultType> sourceValidator) {
        this(EpicFightEntityTypes.DODGE_LOCATION_INDICATOR.get(), entityPatch.getOriginal().level());
        this.life = life;
        this.sourceValidator = sourceValidator;
        this.entityPatch = entityPatch;
        this.setPos(entityPatch.getOriginal().position());
        // Must follow setPos, which rebuilds the box from the entity's size; expandTowards
        // stretches it by one block toward positive x and z only.
        this.setBoundingBox(entityPatch.getOriginal().getBoundingBox().expandTowards(1, 0, 1));
        if (this.level().isClientSide()) this.discard(); //只在服务端存在
    }

    public LivingEntityPatch<?> getOwnerPatch() {
        return this.entityPatch;
    }

    /**
     * Does not call the superclass tick, so no living-entity movement or logic runs; only
     * silencing and expiry happen.
     */
    public void tick() {
        this.setSilent(true);
        if (this.tickCount > this.life) {
            this.discard();
        }
    }

    @Override
    public boolean hurt(@NotNull final DamageSource damageSource, float amount) {
        if (this.level().isClientSide()) {
            return false;
        }

        // Hits caused by the owner itself never count as a dodge.
        if (damageSource.getEntity() != this.entityPatch.getOriginal() && !this.sourceValidator.apply(damageSource).dealtDamage()) {
            this.entityPatch.onDodgeSuccess(damageSource, this.getBoundingBox().getCenter());
        }

        // Removed whether or not a dodge was granted, and returning false tells the caller no
        // damage landed.
        this.discard();

        return false;
    }

    @Override
    @NotNull
    public Iterable<ItemStack> getArmorSlots() {
        return EMPTY_LIST;
    }

    @Override
    @NotNull
    public ItemStack getItemBySlot(@NotNull final EquipmentSlot pSlot) {
        return ItemStack.EMPTY;
    }

    @Override
    public void setItemSlot(@NotNull final EquipmentSlot pSlot, @NotNull final ItemStack pStack) {
    }

    @Override
    @NotNull
    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }
}
