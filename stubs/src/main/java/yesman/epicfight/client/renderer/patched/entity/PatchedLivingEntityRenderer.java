// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.client.renderer.patched.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/** Draws an entity with its patch's mesh and pose (draw calls do nothing here). */
public abstract class PatchedLivingEntityRenderer<E extends LivingEntity, T extends LivingEntityPatch<E>, M extends EntityModel<E>, R extends LivingEntityRenderer<E, M>, AM extends SkinnedMesh> {
    protected final EntityType<?> entityType;

    protected PatchedLivingEntityRenderer(EntityRendererProvider.Context context, EntityType<?> entityType) {
        this.entityType = entityType;
    }

    public PatchedLivingEntityRenderer<E, T, M, R, AM> initLayerLast(EntityRendererProvider.Context context, EntityType<?> entityType) {
        return this;
    }

    public abstract AssetAccessor<AM> getDefaultMesh();
}
