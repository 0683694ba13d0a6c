// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/** A flat world: solid ground below y = 0, air above. Holds its own entities and records sounds and particles. */
public abstract class Level implements BlockGetter {
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    protected final List<Entity> entities = new ArrayList<>();
    public final List<SoundRecord> playedSounds = new ArrayList<>();
    public final List<ParticleRecord> spawnedParticles = new ArrayList<>();
    protected long gameTime;
    protected float thunderLevel;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() { return isClientSide; }
    public RandomSource getRandom() { return random; }
    public long getGameTime() { return gameTime; }
    public MinecraftServer getServer() { return null; }
    public DamageSources damageSources() { return DAMAGE_SOURCES; }
    public RegistryAccess registryAccess() { return RegistryAccess.BUILTIN; }
    public boolean isThundering() { return thunderLevel > 0.9F; }
    public void setThunderLevel(float level) { thunderLevel = level; }

    /** Contract 3: add, post EntityJoinLevelEvent (cancel -> not added), then onAddedToLevel. */
    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) {
            entities.remove(entity);
            return false;
        }
        entity.onAddedToLevel();
        return true;
    }

    /** Stand-in: one game tick of this level's own entities (contract 3). */
    public void tick() {
        gameTime++;
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved()) continue;
            e.setOldPosAndRot();
            e.tickCount++;
            if (!NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(e)).isCanceled()) e.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
        }
        entities.removeIf(Entity::isRemoved);
    }

    /** Stand-in: every entity the queries see (the client view overrides it). */
    public Iterable<Entity> getAllEntities() { return entities; }

    public Entity getEntity(int id) {
        for (Entity e : getAllEntities()) if (e.getId() == id) return e;
        return null;
    }

    public List<Entity> getEntities(Entity except, AABB box) {
        return getEntities(except, box, e -> true);
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = getEntitiesOfClass(Entity.class, box, filter);
        out.remove(except);
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box) {
        return getEntitiesOfClass(cls, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (!e.isRemoved() && cls.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(cls.cast(e))) out.add(cls.cast(e));
        }
        return out;
    }

    /**
     * Records only the type id and position, with count 1, and ignores the velocity; Minecraft's
     * Level.addParticle does nothing and leaves particles to the client level.
     */
    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        spawnedParticles.add(new ParticleRecord(BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType()), x, y, z, 1));
    }

    /**
     * The force flag is ignored here.
     */
    public void addParticle(ParticleOptions options, boolean force, double x, double y, double z, double xd, double yd, double zd) {
        addParticle(options, x, y, z, xd, yd, zd);
    }

    /**
     * Only the id and position are kept; volume, pitch, source and except are ignored, whereas
     * Minecraft's server level sends the sound to nearby players other than except.
     */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(new SoundRecord(sound.getLocation(), x, y, z));
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return pos.getY() < 0 ? BlockState.STONE : BlockState.AIR;
    }

    /**
     * Ignores entities and every face of the box but the bottom, unlike Minecraft, which checks
     * block and entity collisions.
     */
    public boolean noCollision(AABB box) {
        return box.minY >= 0;
    }

    public record SoundRecord(ResourceLocation id, double x, double y, double z) {
    }

    public record ParticleRecord(ResourceLocation id, double x, double y, double z, int count) {
    }
}
