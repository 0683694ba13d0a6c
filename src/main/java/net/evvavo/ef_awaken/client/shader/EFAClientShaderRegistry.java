/*
 * Hooks the mod's shader effects into client startup on the mod event bus. During client setup, a
 * queued task registers the blood blade singleton and one effect from each of the four managers
 * with CEShaderManager. Separately, the shader registration event compiles the blood blade
 * particle program and passes it through a callback to that same singleton, so the object
 * registered for rendering is the one that receives the compiled shader.
 */
package net.evvavo.ef_awaken.client.shader;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;
import net.evvavo.combat_evolution.client.shader.CEShaderManager;
import net.evvavo.ef_awaken.client.shader.effects.BloodBladeParticleShaderEffect;
import net.evvavo.ef_awaken.client.shader.effects.EdgeLightningShaderManager;
import net.evvavo.ef_awaken.client.shader.effects.FlameAuraShaderManager;
import net.evvavo.ef_awaken.client.shader.effects.ImpactBlurShaderManager;
import net.evvavo.ef_awaken.client.shader.effects.ScreenSplitShaderManager;

@OnlyIn(Dist.CLIENT)
@EventBusSubscriber(modid = "epicfight_awaken", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class EFAClientShaderRegistry {

    /**
     * Holds only static event handlers, so it is never instantiated.
     */
    private EFAClientShaderRegistry(){
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event){
        // enqueueWork defers the registrations to the main client thread, because setup events may
        // run in parallel with other mods.
        event.enqueueWork(() -> {
            CEShaderManager.register(BloodBladeParticleShaderEffect.INSTANCE);
            CEShaderManager.register(EdgeLightningShaderManager.createEffect());
            CEShaderManager.register(FlameAuraShaderManager.createEffect());
            CEShaderManager.register(ScreenSplitShaderManager.createEffect());
            CEShaderManager.register(ImpactBlurShaderManager.createEffect());
        });
    }

    @SubscribeEvent
    public static void registerShaders(RegisterShadersEvent event) throws IOException {
        // Loading failures from the ShaderInstance constructor propagate as the declared
        // IOException.
        event.registerShader(
                new ShaderInstance(
                        event.getResourceProvider(),
                        ResourceLocation.fromNamespaceAndPath("epicfight_awaken", "blood_blade_particle"),
                        DefaultVertexFormat.POSITION
                ),
                BloodBladeParticleShaderEffect.INSTANCE::setShader
        );
    }
}
