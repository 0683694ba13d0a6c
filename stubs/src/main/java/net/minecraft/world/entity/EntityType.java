// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The three types register when this class loads, and create calls the factory directly, without
 * the feature-flag check that makes the game's create return null for a disabled type.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", Builder.<Player>of((t, l) -> null, MobCategory.MISC).sized(0.6F, 1.8F).noSummon());
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Builder.of(Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", Builder.of(LightningBolt::new, MobCategory.MISC).sized(0.0F, 0.0F).noSave());
    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean canSummon;

    private EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean canSummon) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.canSummon = canSummon;
    }

    private static <T extends Entity> EntityType<T> register(String id, Builder<T> builder) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(id), builder.build(id));
    }

    public T create(Level level) { return factory.create(this, level); }
    public EntityDimensions getDimensions() { return dimensions; }
    public MobCategory getCategory() { return category; }
    public boolean canSummon() { return canSummon; }

    /** The type parameter is raw so that constructor references of classes with two constructors infer (api-mc 0.3). */
    @SuppressWarnings("rawtypes")
    public interface EntityFactory<T extends Entity> {
        T create(EntityType type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
        private boolean canSummon = true;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float width, float height) {
            dimensions = EntityDimensions.scalable(width, height);
            return this;
        }

        /**
         * These only return the builder, whereas the game's builder stores the tracking range, the
         * update interval and the no-save flag.
         */
        public Builder<T> clientTrackingRange(int range) { return this; }
        public Builder<T> updateInterval(int interval) { return this; }
        public Builder<T> noSave() { return this; }

        public Builder<T> noSummon() {
            canSummon = false;
            return this;
        }

        public EntityType<T> build(String id) {
            return new EntityType<>(factory, category, dimensions, canSummon);
        }
    }
}
