// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.world.entity;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;

/** Lives a few ticks; a real (not visual-only) bolt hurts the living entities within 3 blocks once. */
public class LightningBolt extends Entity {
    private int life = 2;
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public void setVisualOnly(boolean visualOnly) { this.visualOnly = visualOnly; }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        if (life == 2 && !visualOnly && !level().isClientSide) {
            for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(3.0))) {
                e.hurt(damageSources().lightningBolt(), 5.0F);
            }
        }
        if (--life < 0) discard();
    }
}
