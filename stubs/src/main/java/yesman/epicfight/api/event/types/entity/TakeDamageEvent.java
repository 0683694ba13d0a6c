// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.event.types.entity;

import net.minecraft.world.damagesource.DamageSource;
import yesman.epicfight.api.event.CancelableEvent;
import yesman.epicfight.api.event.LivingEntityPatchEvent;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public abstract class TakeDamageEvent extends LivingEntityPatchEvent {
    private final DamageSource damageSource;
    protected float damage;

    protected TakeDamageEvent(LivingEntityPatch<?> entityPatch, DamageSource damageSource, float damage) {
        super(entityPatch);
        this.damageSource = damageSource;
        this.damage = damage;
    }

    public DamageSource getDamageSource() {
        return this.damageSource;
    }

    public float getDamage() {
        return this.damage;
    }

    public static class Income extends TakeDamageEvent implements CancelableEvent {
        private AttackResult.ResultType result = AttackResult.ResultType.SUCCESS;
        private boolean parried;
        private boolean canceled;

        public Income(LivingEntityPatch<?> entityPatch, DamageSource damageSource, float damage) {
            super(entityPatch, damageSource, damage);
        }

        public AttackResult.ResultType getResult() {
            return this.result;
        }

        public void setResult(AttackResult.ResultType result) {
            this.result = result;
        }

        public boolean isParried() {
            return this.parried;
        }

        public void setParried(boolean parried) {
            this.parried = parried;
        }

        @Override
        public void cancel() {
            this.canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return this.canceled;
        }
    }

    public static class Post extends TakeDamageEvent {
        public Post(LivingEntityPatch<?> entityPatch, DamageSource damageSource, float damage) {
            super(entityPatch, damageSource, damage);
        }
    }
}
