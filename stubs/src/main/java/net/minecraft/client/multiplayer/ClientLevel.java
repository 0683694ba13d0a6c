// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

/**
 * The client's view of the server level (contract 5): its entities are its own copies of the server's (as the spawn
 * packets make them) and the LocalPlayer; each tick a copy takes its server entity's state first.
 */
public class ClientLevel extends Level {
    public final ServerLevel serverLevel;

    public ClientLevel(ServerLevel serverLevel) {
        super(true);
        this.serverLevel = serverLevel;
        serverLevel.client = this;
    }

    /** Stand-in for the spawn packet of an entity that joined the server level (the LocalPlayer stands for the player). */
    public void addCopyOf(Entity entity) {
        if (entity instanceof ServerPlayer) return;
        Entity copy = entity.getType().create(this);
        copy.setId(entity.getId());
        copy.setUUID(entity.getUUID());
        if (entity instanceof Projectile p && copy instanceof Projectile c && p.getOwner() != null) {
            c.setOwner(getEntity(p.getOwner().getId()));
        }
        sync(copy, entity);
        addFreshEntity(copy);
    }

    // Stand-in for the entity data and move packets; a copy whose server entity is gone goes too.
    private static void sync(Entity copy, Entity from) {
        copy.setPos(from.position());
        copy.xo = from.xo;
        copy.yo = from.yo;
        copy.zo = from.zo;
        copy.setYRot(from.getYRot());
        copy.setXRot(from.getXRot());
        copy.yRotO = from.yRotO;
        copy.xRotO = from.xRotO;
        copy.setDeltaMovement(from.getDeltaMovement());
        copy.setOnGround(from.onGround());
        copy.getEntityData().assignValues(from.getEntityData());
        if (copy instanceof LivingEntity c && from instanceof LivingEntity l) {
            c.yBodyRot = l.yBodyRot;
            c.yBodyRotO = l.yBodyRotO;
            c.yHeadRot = l.yHeadRot;
            c.yHeadRotO = l.yHeadRotO;
            c.setHealth(l.getHealth());
        }
        if (from.isRemoved()) copy.remove(from.getRemovalReason());
    }

    @Override
    public void tick() {
        for (Entity e : entities) {
            if (e instanceof LocalPlayer) continue;
            Entity from = serverLevel.getEntity(e.getId());
            if (from == null) e.discard();
            else sync(e, from);
        }
        super.tick();
    }

    @Override
    public long getGameTime() {
        return serverLevel.getGameTime();
    }

    @Override
    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        super.addParticle(options, x, y, z, xd, yd, zd);
        Minecraft.getInstance().particleEngine.createParticle(options, x, y, z, xd, yd, zd);
    }
}
