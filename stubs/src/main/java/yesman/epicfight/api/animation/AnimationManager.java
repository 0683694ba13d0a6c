// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.animation;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.gameasset.Animations;

public class AnimationManager {
    /** Every accessor by id, in registration order. */
    public static final Map<ResourceLocation, AnimationAccessor<?>> REGISTRY = new LinkedHashMap<>();

    public interface AnimationAccessor<A extends StaticAnimation> extends AssetAccessor<A> {
    }

    public static class AnimationBuilder {
        private final String modid;

        AnimationBuilder(String modid) {
            this.modid = modid;
        }

        /** The animation is made at the accessor's first get() (its factory may read registry holders). */
        public <A extends StaticAnimation> AnimationAccessor<A> nextAccessor(String path, Function<AnimationAccessor<A>, A> factory) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(this.modid, path);
            AnimationAccessor<A> accessor = new AnimationAccessor<>() {
                private A animation;

                @Override
                public A get() {
                    if (this.animation == null) {
                        this.animation = factory.apply(this);
                    }
                    return this.animation;
                }

                @Override
                public ResourceLocation registryName() {
                    return id;
                }
            };
            REGISTRY.put(id, accessor);
            return accessor;
        }
    }

    public static class AnimationRegistryEvent extends Event implements IModBusEvent {
        public AnimationRegistryEvent() {
            if (Animations.BIPED_IDLE == null) {
                this.newBuilder("epicfight", Animations::build);
            }
        }

        public void newBuilder(String modid, Consumer<AnimationBuilder> task) {
            task.accept(new AnimationBuilder(modid));
        }
    }
}
