/*
 * Draws a SwordArrow on the client by rendering an item model in its place. render rotates the
 * pose by the entity's interpolated yaw and pitch, moves and shrinks it, and hands the item to the
 * item renderer. It then restores the pose before the base renderer runs.
 */
package net.evvavo.ef_awaken.entity.projectile.sword_arrow;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.evvavo.ef_awaken.item.EFAItems;

import org.jetbrains.annotations.NotNull;

public class SwordArrowRenderer extends EntityRenderer<SwordArrow> {
    public SwordArrowRenderer(EntityRendererProvider.Context pContext) {
        super(pContext);
    }

    @Override
    public void render(SwordArrow pEntity, float pEntityYaw, float pPartialTicks, PoseStack pPoseStack, @NotNull MultiBufferSource pBuffer, int pPackedLight) {
        // A fresh stack is built every frame, always of the same item, whatever the entity holds.
        ItemStack item = new ItemStack(EFAItems.DARKNIGHT_PURSUITERS.get());
        // All transforms stay between pushPose and popPose. New ones belong inside that pair,
        // before the super call.
        pPoseStack.pushPose();
        // Both blend the previous and current angles by pPartialTicks. The fixed 180 and 260
        // degree offsets are added below.
        float yaw = Mth.lerp(pPartialTicks, pEntity.yRotO, pEntity.getYRot());
        float pitch = Mth.lerp(pPartialTicks, pEntity.xRotO, pEntity.getXRot());

        // Facing comes only from the entity's own rotation fields; pEntityYaw is not used here.
        pPoseStack.mulPose(Axis.YP.rotationDegrees(yaw + 180F));
        pPoseStack.mulPose(Axis.XP.rotationDegrees(pitch + 260F));

        float scale = 0.75F;
        // The shift is applied before scaling, so its -0.25 is in rotated, unscaled units.
        pPoseStack.translate(0,-0.25F,0);
        pPoseStack.scale(scale,scale,scale);

        // The packed light is passed through, so the item is lit like the entity's position; no
        // level is given and the seed is 0.
        Minecraft.getInstance().getItemRenderer().renderStatic(
                item,
                ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
                pPackedLight,
                OverlayTexture.NO_OVERLAY,
                pPoseStack,
                pBuffer,
                null,
                0
        );

        pPoseStack.popPose();
        // This runs after popPose, so the base renderer sees the untransformed pose.
        super.render(pEntity, pEntityYaw, pPartialTicks, pPoseStack, pBuffer, pPackedLight);
    }

    @NotNull
    @Override
    public ResourceLocation getTextureLocation(@NotNull SwordArrow pEntity) {
        return null;
    }
}
