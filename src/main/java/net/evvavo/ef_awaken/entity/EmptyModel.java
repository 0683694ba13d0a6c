package net.evvavo.ef_awaken.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;

/**
 * Model with no parts. It poses and draws nothing, for entities whose look comes from elsewhere
 * (the vacuum slice is drawn by its Epic Fight patched renderer).
 */
public class EmptyModel<T extends Entity> extends EntityModel<T> {

    @Override
    public void setupAnim(@NotNull T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    @Override
    public void renderToBuffer(@NotNull PoseStack poseStack, @NotNull VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
    }
}
