/*
 * Verifies the one-time launch from the shared fixture. It checks that the launch reported the mod
 * without missing resources, and counts what the mod registered by filtering each registry on the
 * mod's namespace. It also probes individual registrations: armature, network payload, shader
 * uniform, patched renderer and key mappings. The mod bus then re-posts renderer and key
 * registration events. Finally, every public accessor field of the animation holder classes is
 * read by reflection and must be registered and resolve to an animation.
 */
package net.evvavo.ef_awaken;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.evvavo.ef_awaken.efassets.EFAArmatures;
import net.evvavo.ef_awaken.efassets.animations.*;
import net.evvavo.ef_awaken.entity.EFAEntities;
import net.evvavo.ef_awaken.entity.slash.PVacuumSliceRenderer;
import net.evvavo.ef_awaken.network.S2CSyncAfterImage;
import net.evvavo.ef_awaken.client.shader.effects.BloodBladeParticleShaderEffect;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.registry.EpicFightRegistries;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

/** J1: the launcher loads the mod and everything it registers is there. */
class LoadingTest extends GameTestBase {

    @Test
    void loadRegistersEverything() throws Exception {
        // Uses the error snapshot taken during the first load, since ERR has been reset since
        // then.
        assertFalse(loadErrors.contains("Missing resource"), loadErrors);
        assertTrue(loadOutput.contains("mod epicfight_awaken"), loadOutput);
        // Expected number of ids in the mod's namespace, per registry.
        Map<ResourceKey<?>, Integer> counts = Map.of(Registries.ITEM, 9, Registries.MOB_EFFECT, 3, Registries.SOUND_EVENT, 7,
                Registries.PARTICLE_TYPE, 12, Registries.ENTITY_TYPE, 4, Registries.CREATIVE_MODE_TAB, 1,
                EpicFightRegistries.Keys.SKILL, 14, EpicFightRegistries.Keys.SKILL_DATA_KEY, 18);
        // Raw casts let a wildcard registry key reach BuiltInRegistries.registry; only ids whose
        // namespace is the mod id are counted.
        counts.forEach((key, n) -> assertEquals((long) n, ((Set<ResourceLocation>) BuiltInRegistries.registry((ResourceKey) key).keySet())
                .stream().filter(id -> id.getNamespace().equals(EFAwaken.MOD_ID)).count(), key.toString()));
        assertEquals(4, EpicFightCapabilities.WEAPON_PRESETS.keySet().stream().filter(id -> id.getNamespace().equals(EFAwaken.MOD_ID)).count());
        assertSame(EFAArmatures.VACUUM_SLICE_ARMATURE.get(), Armatures.getArmatureFor(EFAEntities.VACUUM_SLICE.get()));
        assertTrue(PayloadRegistrar.TO_CLIENT.containsKey(S2CSyncAfterImage.TYPE));
        assertNotNull(BloodBladeParticleShaderEffect.INSTANCE.shader().uniforms.get("BlurStrength"));
        assertInstanceOf(PVacuumSliceRenderer.class, RenderEngine.getInstance().patchedEntityRenderers.get(EFAEntities.VACUUM_SLICE.get()));
        // the mod's client subscribers answer the renderer and key events again, as on a resource reload
        EntityRenderersEvent.RegisterRenderers renderers = Launcher.modBus.post(new EntityRenderersEvent.RegisterRenderers());
        // Compared as ordered lists, so the mod must register its entity renderers in this order.
        assertEquals(List.of(EFAEntities.SWORD_ARROW.get(), EFAEntities.GRAPPLING_HOOK.get(), EFAEntities.EFA_DODGE_INDICATOR.get(),
                EFAEntities.VACUUM_SLICE.get()), List.copyOf(renderers.renderers.keySet()));
        // Each provider must build a non-null renderer from a fresh context.
        renderers.renderers.values().forEach(p -> assertNotNull(p.create(new EntityRendererProvider.Context())));
        RegisterKeyMappingsEvent keys = Launcher.modBus.post(new RegisterKeyMappingsEvent());
        assertTrue(keys.keyMappings.containsAll(List.of(KeyMapping.ALL.get("key.epicfight_awaken.skill1"), KeyMapping.ALL.get("key.epicfight_awaken.skill2"))));
        // 94 animation ids are expected in the mod's namespace.
        assertEquals(94, AnimationManager.REGISTRY.keySet().stream().filter(id -> id.getNamespace().equals(EFAwaken.MOD_ID)).count());
        for (Class<?> holder : List.of(AwakenSkillAnimations.class, BloodBladeAnimations.class, DarkNightPursuitersAnimations.class,
                SpinningSlashSkillAnimations.class, StraightSwordAnimations.class, VacuumSliceAnimations.class)) {
            // getFields returns public fields only; f.get(null) requires the accessor fields to be
            // static.
            for (Field f : holder.getFields()) {
                if (AnimationAccessor.class.isAssignableFrom(f.getType())) {
                    AnimationAccessor<?> a = (AnimationAccessor<?>) f.get(null);
                    assertTrue(AnimationManager.REGISTRY.containsValue(a), f.getName());
                    // a.get() must resolve to a loaded animation, not only a registered accessor.
                    assertNotNull(a.get(), f.getName());
                }
            }
        }
    }
}
