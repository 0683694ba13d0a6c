// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.server.level;

import net.minecraft.client.multiplayer.ClientLevel;
import io.netty.buffer.Unpooled;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The server's world: the real entity list (contract 3). */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    /** Stand-in: the client's view, which shows the particles sent to players (null without a client). */
    public Level client;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
        server.setOverworld(this);
    }

    @Override
    public MinecraftServer getServer() { return server; }

    /** The client gets its own copy of a joined entity, as the spawn packet gives it. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        boolean added = super.addFreshEntity(entity);
        if (added && client instanceof ClientLevel c) c.addCopyOf(entity);
        return added;
    }

    /** Recorded once with its count; the client view spawns the particles as the game's particle packet does. */
    public <T extends ParticleOptions> int sendParticles(T options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        spawnedParticles.add(new ParticleRecord(BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType()), x, y, z, count));
        if (client == null) return 0;
        // The particle packet carries the options through their type's stream codec.
        @SuppressWarnings("unchecked")
        ParticleType<T> type = (ParticleType<T>) options.getType();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.BUILTIN);
        type.streamCodec().encode(buf, options);
        options = type.streamCodec().decode(buf);
        if (count == 0) {
            client.addParticle(options, x, y, z, dx * speed, dy * speed, dz * speed);
        }
        for (int i = 0; i < count; i++) {
            client.addParticle(options, x + random.nextGaussian() * dx, y + random.nextGaussian() * dy, z + random.nextGaussian() * dz,
                    random.nextGaussian() * speed, random.nextGaussian() * speed, random.nextGaussian() * speed);
        }
        return 1;
    }
}
