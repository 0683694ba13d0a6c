/*
 * Attaches Epic Fight projectile behaviour to arrows. Strike limits and damage-source creation are
 * overridden with no-op bodies. On the client, the entity spawns a trail particle when it is added
 * to the level.
 */
package net.evvavo.ef_awaken.entity.projectile.sword_arrow;

import net.minecraft.world.entity.projectile.AbstractArrow;
import net.evvavo.ef_awaken.client.particle.EFAParticles;

import yesman.epicfight.world.capabilities.projectile.ProjectilePatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;

public class SwordArrowPatch <T extends AbstractArrow> extends ProjectilePatch<T>{
    public SwordArrowPatch(T original) {
        super(original);
    }

    @Override
    protected void setMaxStrikes(T projectileEntity, int maxStrikes) {

    }

    @Override
    public EpicFightDamageSource createEpicFightDamageSource() {
        return null;
    }


    @Override
    public void onAddedToLevel() {
        if (this.getOriginal().level().isClientSide()) {
            // The entity id is passed to the trail particle packed into a double
            double entityId = Double.longBitsToDouble(original.getId());
            // Only the first coordinate argument carries data, the packed id. The other five
            // arguments are zero.
            original.level().addParticle(EFAParticles.SWORD_ARROW_TRAIL.get(), entityId, 0, 0, 0, 0, 0);
        }
    }
}
