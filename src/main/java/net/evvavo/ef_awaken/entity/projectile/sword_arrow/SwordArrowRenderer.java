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
    public void m_7392_(SwordArrow pEntity, float pEntityYaw, float pPartialTicks, PoseStack pPoseStack, @NotNull MultiBufferSource pBuffer, int pPackedLight) {
        // A new stack is built on every render call.
        ItemStack item = new ItemStack(EFAItems.DARKNIGHT_PURSUITERS.get());
        // All transforms stay between m_85836_ and m_85849_. New ones belong inside that pair,
        // before the super call.
        pPoseStack.m_85836_();
        // f1 and f2 blend the previous and current angles by pPartialTicks. The fixed 180 and 260
        // degree offsets are added below.
        float f1 = Mth.m_14179_(pPartialTicks, pEntity.f_19859_, pEntity.m_146908_());
        float f2 = Mth.m_14179_(pPartialTicks, pEntity.f_19860_, pEntity.m_146909_());

        pPoseStack.m_252781_(Axis.f_252436_.m_252977_(f1 + 180F));
        pPoseStack.m_252781_(Axis.f_252529_.m_252977_(f2 + 260F));

        float scale = 0.75F;
        // This translation comes before the scale, so it is in unscaled units. If it came after,
        // it would move only 0.1875.
        pPoseStack.m_85837_(0,-0.25F,0);
        pPoseStack.m_85841_(scale,scale,scale);

        Minecraft.m_91087_().m_91291_().m_269128_(
                item,
                ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
                pPackedLight,
                OverlayTexture.f_118083_,
                pPoseStack,
                pBuffer,
                null,
                0
        );

        pPoseStack.m_85849_();
        super.m_7392_(pEntity, pEntityYaw, pPartialTicks, pPoseStack, pBuffer, pPackedLight);
    }

    @NotNull
    @Override
    public ResourceLocation m_5478_(@NotNull SwordArrow pEntity) {
        return null;
    }
}
