/*
 * Declares the skinned mesh for the vacuum slice entity, using the same namespace and path as its
 * armature, and builds it through the JSON loader's skinned-mesh factory.
 */
package net.evvavo.ef_awaken.efassets;

import yesman.epicfight.api.client.model.Meshes;
import yesman.epicfight.api.client.model.SkinnedMesh;

public class EFAMeshes {

    public static Meshes.MeshAccessor<SkinnedMesh> VACUUM_SLICE_MESH = Meshes.MeshAccessor.create("epicfight_awaken", "entity/vacuum_slice", jsonModelLoader -> jsonModelLoader.loadSkinnedMesh((name, buffer, parent, options) -> new SkinnedMesh(name, buffer, parent, options)));

}
