// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.world.entity.projectile;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Flies each tick with gravity and drag; hits the first living entity on its path (or the ground); once in the
 * ground it stays and ticks its despawn.
 */
public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;
    protected boolean inGround;
    protected int inGroundTime;
    private ItemStack pickupItemStack = ItemStack.EMPTY;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickup, ItemStack firedFromWeapon) {
        this(type, level);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        setOwner(owner);
        this.pickupItemStack = pickup.copy();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        if (inGround) {
            inGroundTime++;
            if (!level().isClientSide) tickDespawn();
            return;
        }
        Vec3 from = position(), v = getDeltaMovement(), to = from.add(v);
        HitResult hit = null;
        double best = Double.MAX_VALUE;
        for (Entity e : level().getEntities(this, getBoundingBox().expandTowards(v).inflate(1.0), this::canHitEntity)) {
            if (!(e instanceof LivingEntity)) continue;
            Optional<Vec3> at = e.getBoundingBox().inflate(0.3).clip(from, to);
            if (at.isPresent() && from.distanceToSqr(at.get()) < best) {
                best = from.distanceToSqr(at.get());
                hit = new EntityHitResult(e, at.get());
            }
        }
        // Ground is only the plane y = 0, reached by scaling v by the fraction of the drop above
        // it, while Minecraft traces real blocks.
        if (hit == null && to.y < 0) {
            Vec3 ground = from.add(v.scale(from.y / Math.max(from.y - to.y, 1.0E-9)));
            hit = new BlockHitResult(ground, BlockPos.containing(ground.x, -1, ground.z));
        }
        if (hit != null && !level().isClientSide) hitTarget(hit);
        if (isRemoved() || inGround) return;
        setPos(to);
        updateRotation();
        setDeltaMovement(v.scale(0.99).add(0, isNoGravity() ? 0 : -0.05, 0));
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity owner = getOwner();
        // No critical-arrow bonus is added, while Minecraft adds one.
        float damage = (float) Math.ceil(Math.max(getDeltaMovement().length() * baseDamage, 0));
        // On a failed hit the arrow flies on, while Minecraft bounces it back.
        if (result.getEntity().hurt(damageSources().arrow(this, owner), damage)) discard();
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        setPos(result.getLocation());
        setDeltaMovement(Vec3.ZERO);
        inGround = true;
        playSound(getDefaultHitGroundSoundEvent(), 1.0F, 1.2F / (random.nextFloat() * 0.2F + 0.9F));
    }

    public double getBaseDamage() { return baseDamage; }
    public void setBaseDamage(double damage) { baseDamage = damage; }

    protected void tickDespawn() {
        if (inGroundTime >= 1200) discard();
    }

    /**
     * Pickup always fails here, so no player ever collects an arrow.
     */
    protected boolean tryPickup(Player player) { return false; }
    protected ItemStack getPickupItem() { return pickupItemStack.copy(); }
    protected abstract ItemStack getDefaultPickupItem();
    protected SoundEvent getDefaultHitGroundSoundEvent() { return SoundEvents.ARROW_HIT; }
}
