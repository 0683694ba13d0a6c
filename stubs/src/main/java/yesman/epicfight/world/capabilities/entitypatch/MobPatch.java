// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class MobPatch<T extends Mob> extends LivingEntityPatch<T> {
    protected final Faction faction;

    public MobPatch(T original, Faction faction) {
        super(original);
        this.faction = faction;
    }

    public MobPatch(T original) {
        this(original, null);
    }

    @Override
    public LivingEntity getTarget() {
        return this.original.getTarget();
    }
}
