// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.main;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.event.types.registry.EntityPatchRegistryEvent;
import yesman.epicfight.api.event.types.registry.WeaponCapabilityPresetRegistryEvent;
import yesman.epicfight.client.events.engine.ControlEngine;
import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.client.input.EpicFightKeyMappings;
import yesman.epicfight.client.particle.EpicFightParticle;
import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.registry.EpicFightRegistries;
import yesman.epicfight.registry.entries.EpicFightAttributes;
import yesman.epicfight.registry.entries.EpicFightEntityTypes;
import yesman.epicfight.registry.entries.EpicFightItems;
import yesman.epicfight.registry.entries.EpicFightParticles;
import yesman.epicfight.registry.entries.EpicFightSkillDataKeys;
import yesman.epicfight.registry.entries.EpicFightSkills;
import yesman.epicfight.registry.entries.EpicFightSounds;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

@Mod("epicfight")
public class EpicFightMod {
    public EpicFightMod(IEventBus modBus) {
        EpicFightSounds.SOUNDS.register(modBus);
        EpicFightAttributes.ATTRIBUTES.register(modBus);
        EpicFightParticles.PARTICLES.register(modBus);
        EpicFightItems.ITEMS.register(modBus);
        EpicFightEntityTypes.ENTITIES.register(modBus);
        EpicFightSkillDataKeys.DATA_KEYS.register(modBus);
        EpicFightSkills.SKILLS.register(modBus);
        modBus.addListener(EpicFightMod::createAttributes);
        modBus.addListener(EpicFightNetworkManager::registerPackets);
        modBus.addListener(EpicFightMod::registerParticleProviders);
        modBus.addListener(EpicFightMod::registerKeys);
        NeoForge.EVENT_BUS.addListener(EpicFightCapabilities::onEntityJoinLevel);
        NeoForge.EVENT_BUS.addListener(EpicFightCapabilities::onEntityTick);
        NeoForge.EVENT_BUS.addListener(EpicFightCapabilities::onIncomingDamage);
        NeoForge.EVENT_BUS.addListener(EpicFightCapabilities::onDamagePost);
        NeoForge.EVENT_BUS.addListener(ControlEngine::onClientTick);
        Commands.register("skilltree", EpicFightMod::skillTreeCommand);
        Commands.register("skill", EpicFightMod::skillCommand);
    }

    private static void createAttributes(EntityAttributeCreationEvent event) {
        event.put(EpicFightEntityTypes.DODGE_LOCATION_INDICATOR.get(), LivingEntity.createLivingAttributes().build());
    }

    private static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        event.registerSpecial(EpicFightParticles.HIT_BLADE.get(), EpicFightParticle.provider(6));
        event.registerSpecial(EpicFightParticles.HIT_BLUNT.get(), EpicFightParticle.provider(6));
        event.registerSpecial(EpicFightParticles.WHITE_AFTERIMAGE.get(), EpicFightParticle.provider(20));
    }

    private static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(EpicFightKeyMappings.ATTACK);
        event.register(EpicFightKeyMappings.WEAPON_INNATE_SKILL);
        event.register(EpicFightKeyMappings.DODGE);
        event.register(EpicFightKeyMappings.GUARD);
    }

    /** Epic Fight's registry hooks (entity patches, weapon presets, patched renderers), once the mods are constructed. */
    public static void fireRegistryHooks() {
        EpicFightEventHooks.Registry.ENTITY_PATCH.post(new EntityPatchRegistryEvent(EpicFightCapabilities.ENTITY_PATCH_FACTORIES));
        EpicFightEventHooks.Registry.WEAPON_CAPABILITY_PRESET.post(new WeaponCapabilityPresetRegistryEvent(EpicFightCapabilities.WEAPON_PRESETS));
        RenderEngine.getInstance().registerRenderers();
    }

    /** Data: weapon capabilities by item (data/<ns>/capabilities/weapons/<item>.json), skill parameters, item renderers. */
    public static void loadWeaponData() {
        // This stub reads these files from the classpath only when the method is called, so
        // datapacks and reloads don't change them; Epic Fight loads weapon capabilities and skill
        // parameters through data reload listeners.
        for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) {
            JsonObject json = readJson("data/" + id.getNamespace() + "/capabilities/weapons/" + id.getPath() + ".json");
            if (json != null) {
                ResourceLocation preset = ResourceLocation.parse(json.get("type").getAsString());
                Function<Item, ? extends CapabilityItem.Builder<?>> builder = EpicFightCapabilities.WEAPON_PRESETS.get(preset);
                if (builder == null) {
                    System.err.println("Missing resource: weapon preset " + preset);
                } else {
                    Item item = BuiltInRegistries.ITEM.get(id);
                    EpicFightCapabilities.ITEM_CAPABILITIES.put(item, builder.apply(item).build());
                }
            }
        }
        Registry<Skill> skills = BuiltInRegistries.registry(EpicFightRegistries.Keys.SKILL);
        for (ResourceLocation id : skills.keySet()) {
            JsonObject json = readJson("data/" + id.getNamespace() + "/skill_parameters/" + id.getPath() + ".json");
            if (json != null) {
                CompoundTag parameters = new CompoundTag();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    JsonPrimitive value = e.getValue().getAsJsonPrimitive();
                    if (value.isBoolean()) {
                        parameters.putBoolean(e.getKey(), value.getAsBoolean());
                    } else if (value.isString()) {
                        parameters.putString(e.getKey(), value.getAsString());
                    } else if (value.getAsDouble() == Math.rint(value.getAsDouble())) {
                        parameters.putInt(e.getKey(), value.getAsInt());
                    } else {
                        parameters.putFloat(e.getKey(), value.getAsFloat());
                    }
                }
                skills.get(id).loadDatapackParameters(parameters);
            }
        }
        RenderEngine.getInstance().loadItemRenderers();
    }

    public static JsonObject readJson(String path) {
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** skilltree unlock <player uuid> <tree> <skill> <true|false>: records the unlock on the player's patch. */
    private static void skillTreeCommand(net.minecraft.commands.CommandSourceStack source, String[] args) {
        if (args.length != 5 || !args[0].equals("unlock") || !source.hasPermission(2)) {
            throw new IllegalArgumentException("usage: skilltree unlock <uuid> <tree> <skill> <true|false> (permission 2)");
        }
        ResourceLocation tree = ResourceLocation.parse(args[2]);
        ResourceLocation skill = ResourceLocation.parse(args[3]);
        String path = "data/" + tree.getNamespace() + "/skill_tree/" + tree.getPath() + ".json";
        JsonObject json = readJson(path);
        if (json == null) {
            System.err.println("Missing resource: " + path);
            throw new IllegalArgumentException("no skill tree " + tree);
        }
        if (!json.getAsJsonArray("skills").contains(new JsonPrimitive(skill.toString()))) {
            throw new IllegalArgumentException(skill + " is not in the skill tree " + tree);
        }
        PlayerPatch<?> playerpatch = null;
        for (Entity entity : source.getServer().overworld().getAllEntities()) {
            if (entity instanceof ServerPlayer && entity.getUUID().toString().equals(args[1])) {
                playerpatch = EpicFightCapabilities.getEntityPatch(entity, PlayerPatch.class);
            }
        }
        if (playerpatch == null) {
            throw new IllegalArgumentException("no player " + args[1]);
        }
        playerpatch.unlockSkill(tree, skill, Boolean.parseBoolean(args[4]));
    }

    /** skill add <slot> <skill>: equips the skill in the slot of the command's player. */
    private static void skillCommand(net.minecraft.commands.CommandSourceStack source, String[] args) {
        PlayerPatch<?> playerpatch = EpicFightCapabilities.getEntityPatch(source.getEntity(), PlayerPatch.class);
        SkillSlot slot = args.length == 3 ? SkillSlot.ENUM_MANAGER.get(args[1]) : null;
        Skill skill = slot == null ? null : BuiltInRegistries.registry(EpicFightRegistries.Keys.SKILL).get(ResourceLocation.parse(args[2]));
        if (playerpatch == null || !args[0].equals("add") || skill == null) {
            throw new IllegalArgumentException("usage (as a player): skill add <slot> <skill id>");
        }
        if (skill.getCategory() != slot.category()) {
            throw new IllegalArgumentException(skill.getRegistryName() + " does not fit the slot " + args[1]);
        }
        playerpatch.getSkill(slot).setSkill(skill);
    }
}
