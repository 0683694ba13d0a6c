package net.evvavo.ef_awaken.item.renderer;

import com.google.gson.JsonElement;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.evvavo.ef_awaken.item.EFAItems;

import yesman.epicfight.api.utils.math.MathUtils;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.renderer.patched.item.RenderItemBase;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Client-only renderer: the blade is drawn in hand as usual, and its sheath hangs on the torso.
 */
@OnlyIn(Dist.CLIENT)
public class RenderWillOfKing extends RenderItemBase {

    // 剑鞘
    private final ItemStack sheathStack;

    public RenderWillOfKing(JsonElement jsonElement) {
        super(jsonElement);
        this.sheathStack = new ItemStack(EFAItems.SHEATH.get());
    }

    /**
     * The sheath is drawn only for the main hand, so a second blade in the off hand does not add a
     * second sheath.
     */
    @Override
    public void renderItemInHand(ItemStack stack, LivingEntityPatch<?> entitypatch, InteractionHand hand, OpenMatrix4f[] poses, MultiBufferSource buffer, PoseStack poseStack, int packedLight, float partialTicks) {
        super.renderItemInHand(stack, entitypatch, hand, poses, buffer, poseStack, packedLight, partialTicks);
        if (hand == InteractionHand.MAIN_HAND) {
            poseStack.pushPose();
            OpenMatrix4f torso = poses[entitypatch.getArmature().searchJointById(Armatures.BIPED.get().torso.getId()).getId()];
            MathUtils.mulStack(poseStack, torso);
            this.itemRenderer.renderStatic(this.sheathStack, ItemDisplayContext.THIRD_PERSON_LEFT_HAND, packedLight, OverlayTexture.NO_OVERLAY, poseStack, buffer, null, 0);
            poseStack.popPose();
        }
    }
}
