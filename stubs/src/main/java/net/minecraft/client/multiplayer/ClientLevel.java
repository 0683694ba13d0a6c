// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * The client's view of the server level (contract 5): its own entities are the client-only ones (the LocalPlayer);
 * queries see the server's entities, with an own entity of the same id in place of the server one.
 */
public class ClientLevel extends Level {
    public final ServerLevel serverLevel;

    public ClientLevel(ServerLevel serverLevel) {
        super(true);
        this.serverLevel = serverLevel;
        serverLevel.client = this;
    }

    @Override
    public Iterable<Entity> getAllEntities() {
        List<Entity> all = new ArrayList<>(entities);
        for (Entity e : serverLevel.getAllEntities()) {
            if (entities.stream().noneMatch(own -> own.getId() == e.getId())) {
                all.add(e);
            }
        }
        return all;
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
