// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.event.types.entity;

import net.minecraft.world.entity.LivingEntity;
import yesman.epicfight.api.event.LivingEntityPatchEvent;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;

public abstract class DealDamageEvent extends LivingEntityPatchEvent {
    private final LivingEntity target;
    private final EpicFightDamageSource damageSource;
    private final float originalDamage;

    protected DealDamageEvent(LivingEntityPatch<?> entityPatch, LivingEntity target, EpicFightDamageSource damageSource, float originalDamage) {
        super(entityPatch);
        this.target = target;
        this.damageSource = damageSource;
        this.originalDamage = originalDamage;
    }

    public LivingEntity getTarget() {
        return this.target;
    }

    public EpicFightDamageSource getDamageSource() {
        return this.damageSource;
    }

    public float getOriginalDamage() {
        return this.originalDamage;
    }

    public static class Pre extends DealDamageEvent {
        public Pre(LivingEntityPatch<?> entityPatch, LivingEntity target, EpicFightDamageSource damageSource, float originalDamage) {
            super(entityPatch, target, damageSource, originalDamage);
        }
    }

    public static class Income extends DealDamageEvent {
        public Income(LivingEntityPatch<?> entityPatch, LivingEntity target, EpicFightDamageSource damageSource, float originalDamage) {
            super(entityPatch, target, damageSource, originalDamage);
        }
    }

    public static class Post extends DealDamageEvent {
        private final float damage;

        public Post(LivingEntityPatch<?> entityPatch, LivingEntity target, EpicFightDamageSource damageSource, float originalDamage, float damage) {
            super(entityPatch, target, damageSource, originalDamage);
            this.damage = damage;
        }

        public float getDamage() {
            return this.damage;
        }
    }
}
