// Stand-in launcher: plays NeoForge's loader and the game, not the real thing.
package net.neoforged.fml.loading;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.evvavo.combat_evolution.client.shader.CEShaderEffect;
import net.evvavo.combat_evolution.client.shader.CEShaderManager;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.main.EpicFightMod;
import yesman.epicfight.registry.EpicFightRegistries;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.item.SkillBookItem;

/**
 * Finds the mods on the class path by their annotations, loads them as NeoForge would, makes a world with a local
 * player and plays typed commands. Usable as a library: {@link #load()}, {@link #run(String)}, {@link #tick(int)}.
 */
public final class Launcher {
    private static final Map<String, String> KEYS = Map.ofEntries(Map.entry("attack", "key.epicfight.attack"),
            Map.entry("innate", "key.epicfight.weapon_innate_skill"), Map.entry("dodge", "key.epicfight.dodge"),
            Map.entry("guard", "key.epicfight.guard"), Map.entry("skill1", "key.epicfight_awaken.skill1"),
            Map.entry("skill2", "key.epicfight_awaken.skill2"), Map.entry("forward", "key.forward"),
            Map.entry("back", "key.back"), Map.entry("left", "key.left"), Map.entry("right", "key.right"),
            Map.entry("jump", "key.jump"), Map.entry("sneak", "key.sneak"), Map.entry("sprint", "key.sprint"));
    private static final String[] VANILLA = {"net.minecraft.world.entity.EntityType", "net.minecraft.world.item.Items",
        "net.minecraft.world.effect.MobEffects", "net.minecraft.world.entity.ai.attributes.Attributes",
        "net.minecraft.world.entity.ai.attributes.DefaultAttributes", "net.minecraft.world.damagesource.DamageTypes",
        "net.minecraft.core.particles.ParticleTypes", "net.minecraft.sounds.SoundEvents"};
    public static IEventBus modBus;
    public static MinecraftServer server;
    public static ServerLevel level;
    public static ServerPlayer player;
    private static StringBuilder out;
    private static int particlesSeen;

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        System.out.print(load());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.print(run(line));
        }
    }

    /** Loads the mods and makes the world (once); returns what was printed. */
    public static synchronized String load() {
        if (modBus != null) {
            return "";
        }
        out = new StringBuilder();
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        try {
            loadMods();
            makeWorld();
        } catch (Exception e) {
            throw new IllegalStateException("loading failed", e);
        }
        return out.toString();
    }

    private static void loadMods() throws Exception {
        // One mod bus serves every mod here, while NeoForge gives each mod its own bus.
        modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<Class<?>> mods = new ArrayList<>(), subscribers = new ArrayList<>();
        for (String name : scanClassPath(loader)) {
            Class<?> c = Class.forName(name, false, loader);
            if (c.isAnnotationPresent(Mod.class)) {
                mods.add(c);
            }
            if (c.isAnnotationPresent(EventBusSubscriber.class)
                    && Arrays.asList(c.getAnnotation(EventBusSubscriber.class).value()).contains(Dist.CLIENT)) {
                subscribers.add(c);
            }
        }
        // Mods are constructed in order of their id; NeoForge orders them by their declared
        // dependencies.
        mods.sort(Comparator.comparing(c -> c.getAnnotation(Mod.class).value()));
        for (Class<?> c : mods) {
            // Only a public constructor with at most one parameter is used, and that parameter
            // gets the mod bus; NeoForge also injects ModContainer and Dist, in any order.
            Constructor<?> ctor = Arrays.stream(c.getConstructors()).filter(k -> k.getParameterCount() <= 1).findFirst().orElseThrow();
            out.append("mod ").append(c.getAnnotation(Mod.class).value()).append(" (").append(c.getName()).append(")\n");
            ctor.newInstance(ctor.getParameterCount() == 0 ? new Object[0] : new Object[] {modBus});
            Language.load(c.getAnnotation(Mod.class).value());
        }
        for (Class<?> c : subscribers) {
            Class.forName(c.getName(), true, loader);
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                if (sub != null && Modifier.isStatic(m.getModifiers())) {
                    listen(sub, m, c.getAnnotation(EventBusSubscriber.class).bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS);
                }
            }
            out.append("subscriber ").append(c.getName()).append('\n');
        }
        // contract 2: the loading sequence; vanilla entries are put in their registries by their classes' static init
        for (String vanilla : VANILLA) {
            // These classes are initialised after the mod constructors, unless a constructor
            // touched them first; Minecraft's bootstrap fills the vanilla registries before any
            // mod is built.
            Class.forName(vanilla, true, loader);
        }
        modBus.post(new AnimationManager.AnimationRegistryEvent());
        List<ResourceKey<? extends Registry<?>>> keys = new ArrayList<>(List.of(Registries.SOUND_EVENT, Registries.MOB_EFFECT,
                Registries.ATTRIBUTE, Registries.PARTICLE_TYPE, Registries.ITEM, Registries.ENTITY_TYPE,
                Registries.CREATIVE_MODE_TAB, EpicFightRegistries.Keys.SKILL_DATA_KEY, EpicFightRegistries.Keys.SKILL));
        for (ResourceLocation id : List.copyOf(BuiltInRegistries.REGISTRIES.keySet())) {
            if (keys.stream().noneMatch(k -> k.location().equals(id))) {
                keys.add(ResourceKey.createRegistryKey(id));
            }
        }
        for (ResourceKey<? extends Registry<?>> key : keys) {
            modBus.post(new RegisterEvent(key));
        }
        modBus.post(new EntityAttributeCreationEvent());
        EpicFightMod.fireRegistryHooks();
        // Setup listeners run one after another on this thread; NeoForge dispatches these events
        // to the mods in parallel.
        modBus.post(new FMLCommonSetupEvent()).runEnqueuedWork();
        modBus.post(new FMLClientSetupEvent()).runEnqueuedWork();
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterParticleProvidersEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new RegisterShadersEvent());
        EpicFightMod.loadWeaponData();
        out.append("registered (minecraft's own entries left out):\n");
        BuiltInRegistries.REGISTRIES.forEach((id, registry) -> {
            List<String> ids = registry.keySet().stream().filter(k -> !k.getNamespace().equals("minecraft")).map(Object::toString).sorted().toList();
            out.append("  ").append(id).append(" (").append(ids.size()).append("): ").append(String.join(", ", ids)).append('\n');
        });
        out.append("  animations (").append(AnimationManager.REGISTRY.size()).append("): ").append(AnimationManager.REGISTRY.keySet().stream()
                .filter(k -> !k.getNamespace().equals("epicfight")).map(Object::toString).sorted().toList()).append('\n');
        out.append("  weapon capabilities: ").append(EpicFightCapabilities.ITEM_CAPABILITIES.keySet().stream().map(BuiltInRegistries.ITEM::getKey).map(Object::toString).sorted().toList()).append('\n');
    }

    private static void makeWorld() {
        server = new MinecraftServer();
        level = new ServerLevel(server);
        player = new ServerPlayer(level);
        level.addFreshEntity(player);
        Minecraft mc = Minecraft.getInstance();
        // The client world is made from the server level object instead of from network packets as
        // in Minecraft.
        ClientLevel clientLevel = new ClientLevel(level);
        mc.level = clientLevel;
        mc.player = new LocalPlayer(clientLevel, player);
        clientLevel.addFreshEntity(mc.player);
        mc.player.syncFrom(player);
        level.client = clientLevel;
        PacketDistributor.serverPlayer = () -> player;
        out.append("world: player #").append(player.getId()).append(" at ").append(player.position()).append('\n');
    }

    /** Runs one typed command; returns what it printed. */
    public static synchronized String run(String line) {
        load();
        out = new StringBuilder();
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0].replaceFirst("^/", "")) {
                case "" -> { }
                // Sets the item straight into a hand, replacing what it held; Minecraft's /give
                // adds to the inventory and has no offhand word.
                case "give" -> give(new ItemStack(lookup(BuiltInRegistries.ITEM, a[1])), a.length > 2 && a[2].equals("offhand"));
                case "craft" -> craft(a);
                case "summon" -> summon(a);
                case "effect" -> {
                    // The word after effect, give or clear in Minecraft, is never read, so every
                    // form gives an effect.
                    LivingEntity target = (LivingEntity) target(a[2]);
                    target.addEffect(new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(lookup(BuiltInRegistries.MOB_EFFECT, a[3])),
                            20 * (a.length > 4 ? Integer.parseInt(a[4]) : 30), a.length > 5 ? Integer.parseInt(a[5]) : 0));
                    out.append("effect ").append(a[3]).append(" given to #").append(target.getId()).append('\n');
                }
                case "particle" -> { // /particle <id>[{json options, no spaces}] [x y z]
                    int brace = a[1].indexOf('{');
                    ParticleType<?> type = lookup(BuiltInRegistries.PARTICLE_TYPE, brace < 0 ? a[1] : a[1].substring(0, brace));
                    double[] p = pos(a, 2);
                    level.sendParticles(type.codec().decode(brace < 0 ? new JsonObject() : JsonParser.parseString(a[1].substring(brace)).getAsJsonObject()),
                            p[0], p[1], p[2], 1, 0, 0, 0, 0);
                }
                case "look" -> { // look <entity id> | look <x> <y> <z>: the mouse
                    player.lookAt(EntityAnchorArgument.Anchor.EYES, a.length > 3 ? new Vec3(pos(a, 1)[0], pos(a, 1)[1], pos(a, 1)[2]) : target(a[1]).getEyePosition());
                    out.append(String.format("looking at yaw %.1f pitch %.1f%n", player.getYRot(), player.getXRot()));
                }
                case "tooltip" -> { // the held weapon's Epic Fight tooltip, as hovering it shows
                    ItemStack stack = player.getMainHandItem();
                    CapabilityItem cap = patch().getHoldingItemCapability(InteractionHand.MAIN_HAND);
                    Skill innate = cap.getInnateSkill(patch(), stack);
                    if (innate != null) {
                        innate.getTooltipOnItem(stack, cap, patch()).forEach(c -> out.append(c.getString()).append('\n'));
                    }
                }
                case "hit" -> { // hit <entity id> [<target id>]: that mob strikes the target (the player), standing in for its AI
                    Mob mob = (Mob) target(a[1]);
                    Entity struck = a.length > 2 ? target(a[2]) : player;
                    out.append(mob.doHurtTarget(struck) ? "hit" : "missed").append(" #").append(struck.getId()).append(" by #").append(mob.getId()).append('\n');
                }
                case "playsound" -> level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        lookup(BuiltInRegistries.SOUND_EVENT, a[1]), SoundSource.PLAYERS, 1.0F, 1.0F);
                case "press", "release" -> key(a[1]).setDown(a[0].equals("press"));
                case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
                case "status" -> status();
                default -> {
                    if (!line.trim().startsWith("/")) {
                        throw new IllegalArgumentException("unknown command");
                    }
                    int before = out.length();
                    server.getCommands().performPrefixedCommand(new CommandSourceStack(player, server) {
                        @Override
                        public void sendFailure(Component message) {
                            out.append("error: ").append(message.getString()).append('\n');
                        }
                    }, line.trim());
                    out.append(out.length() == before ? "done: " + line.trim() + "\n" : "");
                }
            }
        } catch (RuntimeException e) {
            out.append("error: ").append(line.trim()).append(": ").append(e).append('\n');
            if (!(e instanceof IllegalArgumentException || e instanceof IndexOutOfBoundsException)) {
                e.printStackTrace();
            }
        }
        return out.toString();
    }

    /** Runs n game ticks (contract 10): the server, then the client with the player's input and one frame. */
    public static synchronized void tick(int n) {
        Minecraft mc = Minecraft.getInstance();
        for (int i = 0; i < n; i++) {
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
            level.tick();
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
            Options o = mc.options;
            Input input = mc.player.input;
            input.up = o.keyUp.isDown();
            input.down = o.keyDown.isDown();
            input.left = o.keyLeft.isDown();
            input.right = o.keyRight.isDown();
            input.jumping = o.keyJump.isDown();
            input.shiftKeyDown = o.keyShift.isDown();
            // These impulses stay whole even while sneaking; Minecraft scales them down for a
            // sneaking player.
            input.forwardImpulse = (input.up ? 1 : 0) - (input.down ? 1 : 0);
            input.leftImpulse = (input.left ? 1 : 0) - (input.right ? 1 : 0);
            // The sprint key held while moving forward sprints; releasing either stops it.
            player.setSprinting(o.keySprint.isDown() && input.forwardImpulse > 0);
            // Epic Fight holds the player still while an animation locks movement.
            if (EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class).getEntityState().getState(EntityState.MOVEMENT_LOCKED)) {
                input.forwardImpulse = input.leftImpulse = 0;
                input.jumping = false;
            }
            player.zza = input.forwardImpulse;
            player.xxa = input.leftImpulse;
            player.setJumping(input.jumping);
            player.setShiftKeyDown(input.shiftKeyDown);
            mc.tick();
            // One frame per tick, always at partial tick 0; Minecraft draws as many frames as it
            // can, each with its own partial tick.
            mc.gameRenderer.render(0.0F);
            RenderEngine.getInstance().battleModeGui.renderGui(EpicFightCapabilities.getEntityPatch(mc.player, LocalPlayerPatch.class), new GuiGraphics(), 0.0F);
            CEShaderManager.renderFrame(mc.clientTickCount, 0.0F);
        }
    }

    private static void give(ItemStack stack, boolean offhand) {
        player.setItemInHand(offhand ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND, stack);
        out.append("gave ").append(BuiltInRegistries.ITEM.getKey(stack.getItem())).append(offhand ? " (offhand)\n" : " (mainhand)\n");
    }

    private static void craft(String[] a) {
        ItemStack stack = new ItemStack(lookup(BuiltInRegistries.ITEM, a[1]));
        if (a.length > 2) {
            SkillBookItem.setContainingSkill(lookup(EpicFightRegistries.SKILL, a[2]), stack);
        }
        player.getInventory().add(stack);
        // The crafting grid argument is null here; NeoForge passes the container the item was
        // crafted in.
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, stack, null));
        out.append("crafted ").append(a[1]).append(a.length > 2 ? " holding " + a[2] : "").append('\n');
    }

    private static void summon(String[] a) {
        EntityType<?> type = lookup(BuiltInRegistries.ENTITY_TYPE, a[1]);
        if (!type.canSummon()) {
            throw new IllegalArgumentException("Unable to summon entity");
        }
        // No finalizeSpawn runs on the new entity, while Minecraft's /summon runs it for a mob
        // given no extra data.
        Entity e = type.create(level);
        double[] p = pos(a, 2);
        e.setPos(p[0], p[1], p[2]);
        level.addFreshEntity(e);
        out.append("summoned ").append(a[1]).append(" #").append(e.getId()).append(" at ").append(e.position()).append('\n');
    }

    /**
     * Without three numbers the position is two blocks along z from the player, and ~ coordinates
     * fail to parse; Minecraft's commands default to the sender's position and accept ~.
     */
    private static double[] pos(String[] a, int from) {
        return a.length > from + 2 ? new double[] {Double.parseDouble(a[from]), Double.parseDouble(a[from + 1]), Double.parseDouble(a[from + 2])}
                : new double[] {player.getX(), player.getY(), player.getZ() + 2};
    }

    private static Entity target(String s) {
        // Any word starting with @ is the player, whatever selector follows; anything else must be
        // a numeric entity id, where Minecraft also takes names and UUIDs.
        Entity e = s.startsWith("@") ? player : level.getEntity(Integer.parseInt(s));
        if (e == null) {
            throw new IllegalArgumentException("no entity " + s);
        }
        return e;
    }

    private static KeyMapping key(String name) {
        KeyMapping key = KeyMapping.ALL.get(KEYS.getOrDefault(name, name));
        if (key == null) {
            throw new IllegalArgumentException("unknown key " + name + "; known: " + KEYS.keySet() + " or a KeyMapping name");
        }
        return key;
    }

    private static <T> T lookup(Registry<T> registry, String id) {
        ResourceLocation rl = ResourceLocation.parse(id);
        if (!registry.containsKey(rl)) {
            throw new IllegalArgumentException("unknown id " + id);
        }
        return registry.get(rl);
    }

    private static PlayerPatch<?> patch() {
        return EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class);
    }

    private static void status() {
        Minecraft mc = Minecraft.getInstance();
        PlayerPatch<?> patch = patch();
        out.append(String.format("player #%d at (%.2f, %.2f, %.2f) health %.1f/%.1f absorption %.1f stamina %.1f/%.1f fov %.1f, ticks %d%n",
                player.getId(), player.getX(), player.getY(), player.getZ(), player.getHealth(), player.getMaxHealth(),
                player.getAbsorptionAmount(), patch.getStamina(), patch.getMaxStamina(), mc.gameRenderer.fov,
                level.getGameTime()));
        out.append("effects:");
        for (MobEffectInstance e : player.getActiveEffects()) {
            out.append(' ').append(e.getEffect().getRegisteredName()).append(" amp ").append(e.getAmplifier()).append(' ').append(e.getDuration()).append('t');
        }
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            out.append('\n').append(hand).append(": ").append(stack.isEmpty() ? "empty" : BuiltInRegistries.ITEM.getKey(stack.getItem())
                    + " style " + patch.getHoldingItemCapability(hand).getStyle(patch));
        }
        AnimationPlayer ap = patch.getAnimator().getPlayerFor(null);
        out.append(String.format("%nanimation: %s at %.2fs%n", ap.getRealAnimation() == null ? "none" : ap.getRealAnimation().registryName(), ap.getElapsedTime()));
        for (SkillContainer c : patch.getSkillContainers()) {
            if (c.getSkill() != null) {
                out.append("skill ").append(c.getSlot()).append(": ").append(c.getSkill().getRegistryName());
                c.getDataManager().data.forEach((k, v) -> out.append(' ').append(k.getId()).append('=').append(v));
                out.append('\n');
            }
        }
        for (Entity e : level.getEntities((Entity) null, player.getBoundingBox().inflate(32), e -> e != player)) {
            out.append("entity #").append(e.getId()).append(' ').append(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()))
                    .append(String.format(" at (%.2f, %.2f, %.2f)", e.getX(), e.getY(), e.getZ()));
            if (e instanceof LivingEntity l) {
                out.append(String.format(" health %.1f/%.1f", l.getHealth(), l.getMaxHealth()));
            }
            out.append('\n');
        }
        out.append("sounds: ").append(level.playedSounds).append("\nparticles: ").append(level.spawnedParticles)
                .append(String.format("%nclient particles: %d created, %d live%n", mc.particleEngine.created - particlesSeen, mc.particleEngine.particles.size()));
        particlesSeen = mc.particleEngine.created;
        level.playedSounds.clear();
        level.spawnedParticles.clear();
        for (CEShaderEffect effect : CEShaderManager.drainRendered()) {
            out.append("shader ").append(effect.id()).append(": ").append(effect.shader().uniforms).append('\n');
        }
    }

    @SuppressWarnings("unchecked")
    private static void listen(SubscribeEvent sub, Method m, IEventBus bus) {
        Class<Event> type = (Class<Event>) m.getParameterTypes()[0];
        m.setAccessible(true);
        bus.addListener(sub.priority(), sub.receiveCanceled(), type, e -> {
            try {
                m.invoke(null, e);
            } catch (ReflectiveOperationException x) {
                throw new IllegalStateException(m.toString(), x.getCause() != null ? x.getCause() : x);
            }
        });
    }

    /** Class names whose class file names @Mod or @EventBusSubscriber, from the class-path directories and jars. */
    private static Set<String> scanClassPath(ClassLoader loader) throws Exception {
        List<String> entries = new ArrayList<>(Arrays.asList(System.getProperty("java.class.path").split(File.pathSeparator)));
        if (loader instanceof URLClassLoader u) {
            for (URL url : u.getURLs()) {
                entries.add(new File(url.toURI()).getPath());
            }
        }
        Set<String> found = new LinkedHashSet<>();
        for (int i = 0; i < entries.size(); i++) {
            Path path = Path.of(entries.get(i));
            if (entries.get(i).isEmpty() || entries.indexOf(entries.get(i)) < i) {
                continue;
            }
            if (Files.isDirectory(path)) {
                try (Stream<Path> files = Files.walk(path)) {
                    for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                        if (annotated(Files.readAllBytes(f))) {
                            found.add(className(path.relativize(f).toString().replace(File.separatorChar, '/')));
                        }
                    }
                }
            } else if (Files.isRegularFile(path)) {
                try (JarFile jar = new JarFile(path.toFile())) {
                    String cp = jar.getManifest() == null ? null : jar.getManifest().getMainAttributes().getValue("Class-Path");
                    if (cp != null) { // surefire's manifest-only jar
                        for (String s : cp.trim().split("\\s+")) {
                            entries.add(new File(new URL(path.toUri().toURL(), s).toURI()).getPath());
                        }
                    }
                    for (var e : (Iterable<JarEntry>) jar.stream()::iterator) {
                        if (e.getName().endsWith(".class")) {
                            try (InputStream in = jar.getInputStream(e)) {
                                if (annotated(in.readAllBytes())) {
                                    found.add(className(e.getName()));
                                }
                            }
                        }
                    }
                }
            }
        }
        return found;
    }

    /**
     * Either descriptor found anywhere in the bytes, read as text, counts; NeoForge finds mods
     * through their neoforge.mods.toml files and reads annotations with a bytecode scanner.
     */
    private static boolean annotated(byte[] bytes) {
        String s = new String(bytes, StandardCharsets.ISO_8859_1);
        return s.contains("Lnet/neoforged/fml/common/Mod;") || s.contains("Lnet/neoforged/fml/common/EventBusSubscriber;");
    }

    private static String className(String file) {
        return file.substring(0, file.length() - 6).replace('/', '.');
    }
}
