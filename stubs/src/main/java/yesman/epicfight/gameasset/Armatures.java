// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.gameasset;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.model.HumanoidArmature;

public class Armatures {
    public static final ArmatureAccessor<HumanoidArmature> BIPED = ArmatureAccessor.create("epicfight", "entity/biped", HumanoidArmature::new);
    private static final Map<EntityType<?>, ArmatureAccessor<?>> ENTITY_TYPE_ARMATURES = new HashMap<>();

    public static void registerEntityTypeArmature(EntityType<?> type, ArmatureAccessor<?> armature) {
        ENTITY_TYPE_ARMATURES.put(type, armature);
    }

    /** The armature registered for the type, else the biped. */
    public static Armature getArmatureFor(EntityType<?> type) {
        return ENTITY_TYPE_ARMATURES.getOrDefault(type, BIPED).get();
    }

    public static class ArmatureAccessor<A extends Armature> implements AssetAccessor<A> {
        private final ResourceLocation id;
        private final Function<String, A> factory;
        private A armature;

        private ArmatureAccessor(ResourceLocation id, Function<String, A> factory) {
            this.id = id;
            this.factory = factory;
        }

        public static <A extends Armature> ArmatureAccessor<A> create(String modid, String path, Function<String, A> factory) {
            return new ArmatureAccessor<>(ResourceLocation.fromNamespaceAndPath(modid, path), factory);
        }

        @Override
        public A get() {
            if (this.armature == null) {
                // This stub builds the armature from the id string alone, on the first get; Epic
                // Fight reads the armature from its model asset file.
                this.armature = this.factory.apply(this.id.toString());
            }
            return this.armature;
        }

        @Override
        public ResourceLocation registryName() {
            return this.id;
        }
    }
}
