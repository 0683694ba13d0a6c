package net.evvavo.ef_awaken.entity.projectile.hook;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Draws the hook's line: a dark straight line from the hook to the thrower's chest.
 */
public class GrapplingHookRenderer extends EntityRenderer<GrapplingHook> {

    public GrapplingHookRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(@NotNull GrapplingHook hook, float entityYaw, float partialTicks, @NotNull PoseStack poseStack, @NotNull MultiBufferSource buffer, int packedLight) {
        Entity owner = hook.getOwner();
        if (owner != null) {
            // The pose stack is at the hook, so the far end is the owner's chest relative to it.
            Vec3 end = owner.getPosition(partialTicks).add(0.0, owner.getBbHeight() * 0.7, 0.0).subtract(hook.getPosition(partialTicks));
            Vec3 normal = end.normalize();
            PoseStack.Pose pose = poseStack.last();
            VertexConsumer lines = buffer.getBuffer(RenderType.lines());
            lines.addVertex(pose, 0.0F, 0.0F, 0.0F).setColor(30, 30, 40, 255).setNormal(pose, (float) normal.x, (float) normal.y, (float) normal.z);
            lines.addVertex(pose, (float) end.x, (float) end.y, (float) end.z).setColor(30, 30, 40, 255).setNormal(pose, (float) normal.x, (float) normal.y, (float) normal.z);
        }
        super.render(hook, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * The line type draws untextured, so any bound atlas does.
     */
    @Override
    public @NotNull ResourceLocation getTextureLocation(@NotNull GrapplingHook hook) {
        return TextureAtlas.LOCATION_PARTICLES;
    }
}
