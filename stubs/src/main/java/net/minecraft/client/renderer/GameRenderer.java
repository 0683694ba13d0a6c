// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

public class GameRenderer {
    private final Camera mainCamera = new Camera();
    /** Stand-in: the field of view of the last frame (option x the player's modifier). */
    public float fov;

    // Vanilla's core particle program is not on the stand-in's class path.
    public static ShaderInstance getParticleShader() {
        return null;
    }

    /** Stand-in for one rendered frame: field of view, camera at the player's eyes, particles. */
    public void render(float partialTicks) {
        Minecraft mc = Minecraft.getInstance();
        fov = mc.options.fov().get();
        if (mc.player != null) {
            fov *= mc.player.getFieldOfViewModifier();
            mainCamera.setPosition(mc.player.getPosition(partialTicks).add(0, mc.player.getEyeHeight(), 0));
        }
        mc.particleEngine.render(mainCamera, partialTicks);
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES));
    }
}
