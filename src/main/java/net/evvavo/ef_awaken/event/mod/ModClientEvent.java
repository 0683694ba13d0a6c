/*
 * Registers, on the client and the mod bus, this mod's particle providers, entity renderers and
 * key mappings, along with two Epic Fight renderer hooks. The static block runs when the class
 * loads and passes onPatchedRenderer and registerItemRenderers to Epic Fight's registries. Those
 * two methods carry no @SubscribeEvent, so this is the only route by which they are reached. Each
 * registered type is read from a deferred supplier, so these handlers rely on those registries
 * being filled before the events fire.
 */
package net.evvavo.ef_awaken.event.mod;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.evvavo.ef_awaken.client.key.EFAKeyMappings;
import net.evvavo.ef_awaken.client.particle.EFAParticles;
import net.evvavo.ef_awaken.client.particle.air.AirAParticle;
import net.evvavo.ef_awaken.client.particle.air.AirBParticle;
import net.evvavo.ef_awaken.client.particle.air.AirCParticle;
import net.evvavo.ef_awaken.client.particle.air.AirDParticle;
import net.evvavo.ef_awaken.client.particle.airflow.AirflowParticle;
import net.evvavo.ef_awaken.client.particle.blade.BloodBladeParticle;
import net.evvavo.ef_awaken.client.particle.blade.WhiteBladeParticle;
import net.evvavo.ef_awaken.client.particle.electricity.ElectricityAParticle;
import net.evvavo.ef_awaken.client.particle.ground_slam.GroundSlamParticle;
import net.evvavo.ef_awaken.client.particle.lightning_ball.LightningBallParticle;
import net.evvavo.ef_awaken.client.particle.smoke_wave.SmokeWaveParticle;
import net.evvavo.ef_awaken.client.particle.swordarrow.SwordArrowTrailParticle;
import net.evvavo.ef_awaken.entity.EFAEntities;
import net.evvavo.ef_awaken.entity.projectile.hook.GrapplingHookRenderer;
import net.evvavo.ef_awaken.entity.projectile.sword_arrow.SwordArrowRenderer;
import net.evvavo.ef_awaken.entity.slash.PVacuumSliceRenderer;
import net.evvavo.ef_awaken.entity.slash.VacuumSliceRenderer;
import net.evvavo.ef_awaken.item.renderer.RenderBloodBlade;
import net.evvavo.ef_awaken.item.renderer.RenderWillOfKing;

import yesman.epicfight.api.client.event.EpicFightClientEventHooks;
import yesman.epicfight.api.client.event.types.registry.RegisterPatchedRenderersEvent;

@EventBusSubscriber(modid = "epicfight_awaken", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModClientEvent {

    static {
        EpicFightClientEventHooks.Registry.ADD_PATCHED_ENTITY.registerEvent(ModClientEvent::onPatchedRenderer, "epicfight_awaken");
        EpicFightClientEventHooks.Registry.PATCHED_ITEM.registerEvent(ModClientEvent::registerItemRenderers, "epicfight_awaken");
    }

    @SubscribeEvent
    public static void registerParticleFactories(RegisterParticleProvidersEvent event) {
        // 注册粒子渲染
        event.registerSpecial(EFAParticles.SWORD_ARROW_TRAIL.get(), new SwordArrowTrailParticle.Provider());
        // registerSpriteSet hands each provider constructor the sprite set loaded for that
        // particle type, whereas the sword arrow trail above is given one ready-built provider
        // instance with no sprite set.
        event.registerSpriteSet(EFAParticles.BLOOD_BLADE.get(), BloodBladeParticle.Provider::new);
        event.registerSpriteSet(EFAParticles.WHITE_BLADE.get(), WhiteBladeParticle.Provider::new);
        event.registerSpriteSet(EFAParticles.SMOKE_WAVE.get(), SmokeWaveParticle.Provider::new);
        event.registerSpriteSet(EFAParticles.GROUND_SLAM.get(), GroundSlamParticle.Provider::new);
        event.registerSpriteSet(EFAParticles.AIR_A.get(), AirAParticle.Provider::new);
        event.registerSpriteSet(EFAParticles.AIR_B.get(), AirBParticle.Provider::new);
        event.registerSpriteSet(EFAParticles.AIR_C.get(), AirCParticle.Provider::new);
        event.registerSpriteSet(EFAParticles.AIR_D.get(), AirDParticle.Provider::new);
        event.registerSpriteSet(EFAParticles.AIRFLOW.get(), AirflowParticle.Provider::new);
        event.registerSpriteSet(EFAParticles.ELECTRICITY_A.get(), ElectricityAParticle.Provider::new);
        event.registerSpriteSet(EFAParticles.LIGHTNING_BALL.get(), LightningBallParticle.Provider::new);
    }

    @SubscribeEvent
    public static void rendererRegister(EntityRenderersEvent.RegisterRenderers event) {
        // Sword arrows and grappling hooks get only these vanilla-style renderers; no patched
        // renderer is added for them below.
        event.registerEntityRenderer(EFAEntities.SWORD_ARROW.get(), SwordArrowRenderer::new);
        event.registerEntityRenderer(EFAEntities.GRAPPLING_HOOK.get(), GrapplingHookRenderer::new);
        // NoopRenderer keeps the dodge indicator invisible while still giving its entity type a
        // renderer.
        event.registerEntityRenderer(EFAEntities.EFA_DODGE_INDICATOR.get(), NoopRenderer::new);
        // Vacuum slices get a plain renderer here and an Epic Fight patched renderer in
        // onPatchedRenderer.
        event.registerEntityRenderer(EFAEntities.VACUUM_SLICE.get(), VacuumSliceRenderer::new);
    }

    public static void onPatchedRenderer(RegisterPatchedRenderersEvent.AddEntity event) {
        // The factory receives the entity type, builds the renderer from the event's render
        // context, then applies initLayerLast to that result before returning it.
        event.addPatchedEntityRenderer(EFAEntities.VACUUM_SLICE.get(), (entityType) ->
                new PVacuumSliceRenderer(event.getContext(), entityType).initLayerLast(event.getContext(), entityType));
    }

    public static void registerItemRenderers(RegisterPatchedRenderersEvent.Item event) {
        // Item renderers are keyed by item id rather than by the item object; will_of_king and
        // blood_blade are the ids EFAItems registers for those weapons.
        event.addItemRenderer(ResourceLocation.fromNamespaceAndPath("epicfight_awaken", "will_of_king"), RenderWillOfKing::new);
        event.addItemRenderer(ResourceLocation.fromNamespaceAndPath("epicfight_awaken", "blood_blade"), RenderBloodBlade::new);
    }

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        // Only mappings registered through this event show up in the controls screen, so both
        // skill keys are added here.
        event.register(EFAKeyMappings.SKILL_KEY1);
        event.register(EFAKeyMappings.SKILL_KEY2);
    }

}
