// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.world.capabilities.projectile;

import net.minecraft.world.entity.projectile.Projectile;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;

public class ProjectilePatch<T extends Projectile> extends EntityPatch<T> {
    public ProjectilePatch(T original) {
        super(original);
    }

    protected void setMaxStrikes(T projectileEntity, int maxStrikes) {
    }

    public EpicFightDamageSource createEpicFightDamageSource() {
        return null;
    }
}
