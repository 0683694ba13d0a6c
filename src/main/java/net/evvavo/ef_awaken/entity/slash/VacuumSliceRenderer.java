/*
 * Renders the vacuum slice with an empty model and no shadow. Frustum culling is disabled, and a
 * null render type is returned for the body pass.
 */
package net.evvavo.ef_awaken.entity.slash;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.evvavo.ef_awaken.entity.EmptyModel;

import org.jetbrains.annotations.NotNull;

public class VacuumSliceRenderer extends MobRenderer<VacuumSliceEntity, EmptyModel<VacuumSliceEntity>> {


    public VacuumSliceRenderer(EntityRendererProvider.Context pContext) {
        // The shadow radius of 0.0F means no ground shadow is drawn.
        super(pContext, new EmptyModel<>(), 0.0F);
    }

    @Override
    public boolean shouldRender(@NotNull VacuumSliceEntity pLivingEntity, @NotNull Frustum pCamera, double pCamX, double pCamY, double pCamZ) {
        // Always returns true, so the slice is drawn even when its bounding box is outside the
        // camera frustum.
        return true;
    }

    @Override
    protected @Nullable RenderType getRenderType(@NotNull VacuumSliceEntity vacuumSliceEntity, boolean pBodyVisible, boolean pTranslucent, boolean pGlowing) {
        // Returning null leaves the base model pass with no render type, so the empty model is
        // never drawn. The texture below is therefore not bound for the body.
        return null;
    }

    @Override
    public @NotNull ResourceLocation getTextureLocation(@NotNull VacuumSliceEntity pEntity) {
        return ResourceLocation.fromNamespaceAndPath("epicfight_awaken","textures/entity/vacuum_slice.png");
    }
}
