// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.client.renderer.patched.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/** A patched item renderer made from its json; a "trail" object {"begin_pos": [x,y,z], "end_pos": [x,y,z]} gives the trail. */
public class RenderItemBase {
    protected final ItemRenderer itemRenderer = Minecraft.getInstance().getItemRenderer();
    private final TrailInfo trailInfo;

    public RenderItemBase(JsonElement json) {
        JsonObject trail = json != null && json.isJsonObject() && json.getAsJsonObject().has("trail") ? json.getAsJsonObject().getAsJsonObject("trail") : null;
        this.trailInfo = trail == null ? null : new TrailInfo(vec(trail, "begin_pos"), vec(trail, "end_pos"), 1.0F, 2, 1.0F, 1.0F, 1.0F,
                ResourceLocation.fromNamespaceAndPath("epicfight", "textures/particle/swing_trail.png"));
    }

    private static Vec3 vec(JsonObject json, String name) {
        var a = json.getAsJsonArray(name);
        return new Vec3(a.get(0).getAsDouble(), a.get(1).getAsDouble(), a.get(2).getAsDouble());
    }

    /**
     * This stub draws nothing here; in Epic Fight this renders the held item attached to the pose
     * of the entity's hand joint.
     */
    public void renderItemInHand(ItemStack stack, LivingEntityPatch<?> entitypatch, InteractionHand hand, OpenMatrix4f[] poses, MultiBufferSource buffer, PoseStack poseStack, int packedLight, float partialTicks) {
    }

    public TrailInfo trailInfo() {
        return this.trailInfo;
    }
}
