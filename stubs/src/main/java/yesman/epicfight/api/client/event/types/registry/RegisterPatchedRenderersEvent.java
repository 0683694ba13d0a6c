// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.client.event.types.registry;

import java.util.Map;
import java.util.function.Function;

import com.google.gson.JsonElement;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import yesman.epicfight.client.renderer.patched.entity.PatchedLivingEntityRenderer;
import yesman.epicfight.client.renderer.patched.item.RenderItemBase;

public class RegisterPatchedRenderersEvent {
    public static class AddEntity {
        private final EntityRendererProvider.Context context;
        private final Map<EntityType<?>, Function<EntityType<?>, ? extends PatchedLivingEntityRenderer<?, ?, ?, ?, ?>>> providers;

        public AddEntity(EntityRendererProvider.Context context, Map<EntityType<?>, Function<EntityType<?>, ? extends PatchedLivingEntityRenderer<?, ?, ?, ?, ?>>> providers) {
            this.context = context;
            this.providers = providers;
        }

        public EntityRendererProvider.Context getContext() {
            return this.context;
        }

        public void addPatchedEntityRenderer(EntityType<?> type, Function<EntityType<?>, ? extends PatchedLivingEntityRenderer<?, ?, ?, ?, ?>> provider) {
            this.providers.put(type, provider);
        }
    }

    public static class Item {
        private final Map<ResourceLocation, Function<JsonElement, ? extends RenderItemBase>> providers;

        public Item(Map<ResourceLocation, Function<JsonElement, ? extends RenderItemBase>> providers) {
            this.providers = providers;
        }

        public void addItemRenderer(ResourceLocation rendererId, Function<JsonElement, ? extends RenderItemBase> provider) {
            this.providers.put(rendererId, provider);
        }
    }
}
