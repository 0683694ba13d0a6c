package net.evvavo.ef_awaken.entity.projectile.hook;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.evvavo.ef_awaken.entity.EFAEntities;

import org.jetbrains.annotations.NotNull;

/**
 * Hook thrown by the Dark Night Pursuiters hook chain. It flies straight along the thrower's look,
 * latches onto the first entity or block it hits, and then reels the thrower in. It deals no
 * damage and can never be picked up.
 */
public class GrapplingHook extends AbstractArrow {

    private static final float THROW_SPEED = 2.0F;
    private static final double PULL_SPEED = 1.2D;
    /**
     * Unhooked flight ends after 10 ticks (about 20 blocks), pulling after 20 ticks.
     */
    private static final int MAX_FLIGHT_TICKS = 10;
    private static final int MAX_PULL_TICKS = 20;
    /**
     * The pull stops once the thrower is this close to the hook.
     */
    private static final double ARRIVE_DISTANCE = 2.0D;

    @Nullable
    private Entity hookedEntity;
    private int flightTicks;
    private int pullTicks;

    public GrapplingHook(EntityType<? extends GrapplingHook> entityType, Level level) {
        super(entityType, level);
    }

    public GrapplingHook(Level level, LivingEntity owner) {
        super(EFAEntities.GRAPPLING_HOOK.get(), owner, level, ItemStack.EMPTY, null);
        this.setNoGravity(true);
        this.shootFromRotation(owner, owner.getXRot(), owner.getYRot(), 0.0F, THROW_SPEED, 0.0F);
    }

    @Override
    public void tick() {
        // The client copy only flies and interpolates; latching and pulling are decided on the
        // server.
        if (this.level().isClientSide()) {
            super.tick();
            return;
        }
        Entity owner = this.getOwner();
        if (owner == null || !owner.isAlive()) {
            this.discard();
            return;
        }
        if (this.hookedEntity != null) {
            if (!this.hookedEntity.isAlive()) {
                this.discard();
                return;
            }
            // Rides along with the hooked entity instead of flying on.
            Vec3 center = this.hookedEntity.getBoundingBox().getCenter();
            this.setPos(center.x, center.y, center.z);
            this.setDeltaMovement(Vec3.ZERO);
        } else {
            super.tick();
            if (this.hookedEntity == null && !this.inGround && ++this.flightTicks > MAX_FLIGHT_TICKS) {
                this.discard();
                return;
            }
        }
        if (this.hookedEntity != null || this.inGround) {
            this.pullOwner(owner);
        }
    }

    private void pullOwner(Entity owner) {
        if (owner.position().distanceToSqr(this.position()) < ARRIVE_DISTANCE * ARRIVE_DISTANCE) {
            // Arrival ends the pull's motion, so the thrower stops beside a hooked mob.
            owner.setDeltaMovement(Vec3.ZERO);
            owner.hurtMarked = true;
            this.discard();
            return;
        }
        if (++this.pullTicks > MAX_PULL_TICKS) {
            this.discard();
            return;
        }
        owner.setDeltaMovement(this.position().subtract(owner.position()).normalize().scale(PULL_SPEED));
        // Makes the server send the new motion to a player's client; the fall so far is forgiven.
        owner.hurtMarked = true;
        owner.resetFallDistance();
    }

    /**
     * Latches on without hurting the target. The owner is never latched onto.
     */
    @Override
    protected void onHitEntity(EntityHitResult result) {
        if (result.getEntity() != this.getOwner()) {
            this.hookedEntity = result.getEntity();
            this.setDeltaMovement(Vec3.ZERO);
        }
    }

    @Override
    protected boolean tryPickup(@NotNull Player player) {
        return false;
    }

    @Override
    protected @NotNull ItemStack getDefaultPickupItem() {
        return ItemStack.EMPTY;
    }
}
