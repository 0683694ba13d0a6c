// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.client.events.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.api.client.event.EpicFightClientEventHooks;
import yesman.epicfight.api.client.event.types.registry.RegisterPatchedRenderersEvent;
import yesman.epicfight.client.gui.BattleModeGui;
import yesman.epicfight.client.renderer.patched.entity.PatchedLivingEntityRenderer;
import yesman.epicfight.client.renderer.patched.item.RenderItemBase;
import yesman.epicfight.main.EpicFightMod;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class RenderEngine {
    private static final RenderEngine INSTANCE = new RenderEngine();
    public final BattleModeGui battleModeGui = new BattleModeGui();
    private final Map<EntityType<?>, Function<EntityType<?>, ? extends PatchedLivingEntityRenderer<?, ?, ?, ?, ?>>> entityRendererProviders = new HashMap<>();
    public final Map<EntityType<?>, PatchedLivingEntityRenderer<?, ?, ?, ?, ?>> patchedEntityRenderers = new HashMap<>();
    private final Map<ResourceLocation, Function<JsonElement, ? extends RenderItemBase>> itemRendererProviders = new HashMap<>();
    private final Map<Item, RenderItemBase> itemRenderers = new HashMap<>();
    /** Every weapon trail built on the client, after the patch's trail modifiers. */
    public final List<TrailInfo> trails = new ArrayList<>();

    public static RenderEngine getInstance() {
        return INSTANCE;
    }

    public RenderItemBase getItemRenderer(ItemStack stack) {
        return this.itemRenderers.get(stack.getItem());
    }

    /** A swing on the client builds the held item's trail, if its renderer has one. */
    public void buildTrail(LivingEntityPatch<?> entitypatch, InteractionHand hand) {
        RenderItemBase renderer = this.getItemRenderer(entitypatch.getOriginal().getItemInHand(hand));
        if (renderer != null && renderer.trailInfo() != null) {
            // In this stub the trail is only added to this list; Epic Fight itself spawns it as a
            // trail particle that is drawn behind the swing.
            this.trails.add(entitypatch.getEntityDecorations().modifyTrailInfo(renderer.trailInfo(), entitypatch.getHoldingItemCapability(hand)));
        }
    }

    public void registerRenderers() {
        EpicFightClientEventHooks.Registry.ADD_PATCHED_ENTITY.post(new RegisterPatchedRenderersEvent.AddEntity(new EntityRendererProvider.Context(), this.entityRendererProviders));
        this.entityRendererProviders.forEach((type, provider) -> this.patchedEntityRenderers.put(type, provider.apply(type)));
        EpicFightClientEventHooks.Registry.PATCHED_ITEM.post(new RegisterPatchedRenderersEvent.Item(this.itemRendererProviders));
    }

    /** Binds items to patched renderers: assets/<ns>/item_skins/<item>.json {"renderer": "<ns>:<id>"}. */
    public void loadItemRenderers() {
        for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) {
            JsonObject json = EpicFightMod.readJson("assets/" + id.getNamespace() + "/item_skins/" + id.getPath() + ".json");
            if (json != null) {
                String renderer = json.get("renderer").getAsString();
                Function<JsonElement, ? extends RenderItemBase> provider = this.itemRendererProviders.get(ResourceLocation.parse(renderer));
                if (provider == null) {
                    System.err.println("Missing resource: item renderer " + renderer);
                } else {
                    this.itemRenderers.put(BuiltInRegistries.ITEM.get(id), provider.apply(json));
                }
            }
        }
    }
}
