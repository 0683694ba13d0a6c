package net.evvavo.ef_awaken.entity.slash;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.evvavo.ef_awaken.efassets.EFAMeshes;
import net.evvavo.ef_awaken.entity.EmptyModel;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.client.renderer.patched.entity.PatchedLivingEntityRenderer;

/**
 * Epic Fight renderer of the slice: draws the vacuum_slice mesh posed by the slice's animations,
 * with the texture of VacuumSliceRenderer. The model is scaled by the patch's model matrix.
 */
@OnlyIn(Dist.CLIENT)
public class PVacuumSliceRenderer extends PatchedLivingEntityRenderer<VacuumSliceEntity, VacuumSlicePatch, EmptyModel<VacuumSliceEntity>, VacuumSliceRenderer, SkinnedMesh> {

    public PVacuumSliceRenderer(EntityRendererProvider.Context context, EntityType<?> entityType) {
        super(context, entityType);
    }

    @Override
    public AssetAccessor<SkinnedMesh> getDefaultMesh() {
        return EFAMeshes.VACUUM_SLICE_MESH;
    }
}
