/*
 * Client-only renderer that ignores which stack and hand it is given and always draws the combined
 * broken-blade-and-sheath model on the wearer's torso. Both display stacks are built once in the
 * constructor, and each render call takes the torso pose from the entity's animated joint matrices
 * and draws the combined stack there.
 */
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

@OnlyIn(Dist.CLIENT)
public class RenderBloodBlade extends RenderItemBase {

    // 剑鞘
    private final ItemStack sheathStack;
    // 碎剑 + 剑鞘
    private final ItemStack allStack;

    /**
     * The stacks are built once per renderer instance, so the referenced item entries must already
     * be registered when this constructor runs.
     */
    public RenderBloodBlade(JsonElement jsonElement) {
        super(jsonElement);
        this.sheathStack = new ItemStack(EFAItems.BLOOD_BLADE_SHEATH.get());
        this.allStack = new ItemStack(EFAItems.BLOOD_BLADE_ALL.get());
    }

    @Override
    public void renderItemInHand(ItemStack stack, LivingEntityPatch<?> entitypatch, InteractionHand hand, OpenMatrix4f[] poses, MultiBufferSource buffer, PoseStack poseStack, int packedLight, float partialTicks) {
        // The push and the matching pop keep the torso transform from leaking into whatever is
        // rendered after this item.
        poseStack.pushPose();
        // 在身体处渲染完整的刀
        OpenMatrix4f torso = poses[entitypatch.getArmature().searchJointById(Armatures.BIPED.get().torso.getId()).getId()];
        MathUtils.mulStack(poseStack, torso);
        // The third-person left-hand display context selects which of the model's transforms is
        // applied to the combined stack.
        this.itemRenderer.renderStatic(allStack, ItemDisplayContext.THIRD_PERSON_LEFT_HAND, packedLight, OverlayTexture.NO_OVERLAY, poseStack, buffer, null, 0);
        poseStack.popPose();
    }
}
