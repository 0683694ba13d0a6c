/*
 * Serves as the mod entry point: NeoForge constructs it with the mod event bus, and the
 * constructor hooks the common-setup and payload listeners and attaches each deferred register to
 * the bus so its entries are created when the matching registry event fires. Armature registration
 * is held back until common setup and queued onto the main thread, which runs after those registry
 * events have filled the registers.
 */
package net.evvavo.ef_awaken;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.evvavo.ef_awaken.client.particle.EFAParticles;
import net.evvavo.ef_awaken.efassets.EFAArmatures;
import net.evvavo.ef_awaken.efassets.EFASkillKeys;
import net.evvavo.ef_awaken.efassets.EFASkills;
import net.evvavo.ef_awaken.efassets.EFAWeaponPreset;
import net.evvavo.ef_awaken.effect.EFAMobEffects;
import net.evvavo.ef_awaken.entity.EFAEntities;
import net.evvavo.ef_awaken.item.EFACreativeTabs;
import net.evvavo.ef_awaken.item.EFAItems;
import net.evvavo.ef_awaken.network.S2CSyncAfterImage;
import net.evvavo.ef_awaken.sound.EFASounds;

import org.slf4j.Logger;

@Mod(EFAwaken.MOD_ID)
public class EFAwaken {
    // Define mod id in a common place for everything to reference
    public static final String MOD_ID = "epicfight_awaken";
    // Directly reference a slf4j logger
    public static final Logger LOGGER = LogUtils.getLogger();

    public EFAwaken(IEventBus modEventBus) {
        // Register the commonSetup method for modloading
        modEventBus.addListener(this::commonSetup);
        // The event this listener receives is taken from the parameter type of registerPayload, so
        // it fires only for the event that method accepts.
        modEventBus.addListener(S2CSyncAfterImage::registerPayload);

        //items
        EFAItems.ITEMS.register(modEventBus);

        //sounds
        EFASounds.SOUNDS.register(modEventBus);

        //creative tabs
        EFACreativeTabs.EFA_ITEM_TAB.register(modEventBus);

        //effects
        EFAMobEffects.EFFECTS.register(modEventBus);

        //particles
        EFAParticles.PARTICLE_TYPES.register(modEventBus);

        //entities
        EFAEntities.ENTITY_TYPES.register(modEventBus);

        //skill data keys
        EFASkillKeys.DATA_KEYS.register(modEventBus);

        //skills
        EFASkills.REGISTRY.register(modEventBus);

        //weapon skill preset
        EFAWeaponPreset.registerWithEpicFight();

    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork defers the call until the parallel setup phase finishes and then runs it on
        // the main thread, keeping armature registration off worker threads.
        event.enqueueWork(EFAArmatures::registerArmatures);
    }
}
