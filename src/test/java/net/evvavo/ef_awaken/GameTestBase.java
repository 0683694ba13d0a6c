/*
 * Shared fixture for the game tests. A one-time static load tees everything written to standard
 * error into a buffer, and each test then starts from a reset world. The static helpers drive the
 * game through text commands sent to the launcher, and read state back from the server player, its
 * Epic Fight patch, the client player and the recorded sounds and particles. The level, player and
 * patch fields are static and shared by every subclass and test, so each test relies on the reset
 * running before it. After each test, the buffer that the reset emptied last is searched for
 * missing-resource messages.
 */
package net.evvavo.ef_awaken;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import net.evvavo.combat_evolution.client.shader.CEShaderManager;
import net.evvavo.ef_awaken.ticktask.EFATickTaskManager;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.registry.entries.EpicFightSkills;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * Base of the game tests: the launcher loads the mods and makes the world once per JVM ({@link #loadOutput},
 * {@link #loadErrors}); before each test the world is put back in a known state (only the player, at (0,0,0) looking
 * along +z, full health, no effects, empty hands, full stamina, default skills, no animation, keys up, sounds,
 * particles and rendered shaders cleared, pending tick tasks run out). Each test fails if it printed a missing resource.
 * Act with {@link #cmd} (any launcher command), {@link #tick}, {@link #summon}, {@link #give}, {@link #press}.
 */
public abstract class GameTestBase {
    /**
     * Set only by the first loadGame in the JVM; later test classes keep the values from that
     * first launch because the fields are static.
     */
    protected static String loadOutput, loadErrors;
    protected static ServerLevel level;
    protected static ServerPlayer player;
    protected static ServerPlayerPatch patch;
    /**
     * Receives every byte written to System.err after the tee is installed; resetWorld empties it
     * last, so noMissingResource sees only what the test itself printed.
     */
    private static final ByteArrayOutputStream ERR = new ByteArrayOutputStream();

    @BeforeAll
    static void loadGame() {
        // Every test class runs this @BeforeAll, but only the first one finds modBus unset and
        // loads, so the launch and the System.err replacement happen once per JVM.
        if (Launcher.modBus == null) {
            PrintStream err = System.err;
            // Each byte goes both into ERR and into the previous error stream, so output stays on
            // the console while it is captured; autoflush is on.
            System.setErr(new PrintStream(new OutputStream() {
                public void write(int b) {
                    ERR.write(b);
                    err.write(b);
                }
            }, true));
            loadOutput = Launcher.load();
            // Snapshot of launch errors taken before any reset clears ERR, so LoadingTest can
            // still inspect them.
            loadErrors = ERR.toString();
        }
        // Re-read for every class from the launcher, whose world persists across classes.
        level = Launcher.level;
        player = Launcher.player;
        patch = EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
    }

    @BeforeEach
    void resetWorld() {
        // Everything except the player goes, so entities summoned by an earlier test cannot be
        // hit, counted or looked up by a later one.
        level.getAllEntities().forEach(e -> {
            if (e != player) e.discard();
        });
        KeyMapping.ALL.values().forEach(k -> {
            k.setDown(false);
            // consumeClick is drained until false; otherwise a click queued by an earlier press
            // would still fire in the next test.
            while (k.consumeClick()) { }
        });
        player.removeAllEffects();
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        player.getInventory().items.clear();
        player.setHealth(player.getMaxHealth());
        player.setAbsorptionAmount(0);
        player.invulnerableTime = 0;
        player.creative = player.spectator = false;
        // Position and all rotations at zero give the (0,0,0), facing +z start, so an entity
        // summoned at (0,0,2) stands right in front of the player.
        player.setPos(0, 0, 0);
        player.setDeltaMovement(Vec3.ZERO);
        player.setYRot(0);
        player.setYHeadRot(0);
        player.setXRot(0);
        player.setOnGround(true);
        player.setSprinting(false);
        player.setShiftKeyDown(false);
        player.setJumping(false);
        level.setThunderLevel(0);
        // Every slot is emptied first, so skills a test added by command (a passive, a parrying
        // guard) do not carry over; then only the three default skills are put back.
        for (SkillContainer c : patch.getSkillContainers()) c.setSkill(null);
        patch.getSkill(SkillSlots.COMBO_ATTACKS).setSkill(EpicFightSkills.COMBO_ATTACKS.get());
        patch.getSkill(SkillSlots.DODGE).setSkill(EpicFightSkills.STEP.get());
        patch.getSkill(SkillSlots.GUARD).setSkill(EpicFightSkills.GUARD.get());
        patch.setStamina(patch.getMaxStamina());
        // Zero await ticks leaves stamina regeneration unpaused, undoing tests that delay it.
        patch.setStaminaRegenAwaitTicks(0);
        Minecraft mc = Minecraft.getInstance();
        mc.pause = false;
        // The client player copies the reset server player, so the client patch and key handling
        // start from the same state.
        mc.player.syncFrom(player);
        // Both the server and client patches stop any animation and recompute their motion, so
        // animation() and client-side checks start idle.
        for (PlayerPatch<?> p : List.of(patch, clientPatch())) {
            p.getAnimator().playAnimation(null, 0);
            p.updateMotion(false);
        }
        // 200 rounds of both tick-task queues are run so tasks left by the previous test finish
        // here instead of firing during the next one.
        for (int i = 0; i < 200; i++) {
            EFATickTaskManager.tickServer();
            EFATickTaskManager.tickClient();
        }
        // Both the server and client record lists are cleared, so sounds() and clientParticles()
        // report only what the current test caused.
        for (Level l : List.of(level, mc.level)) {
            l.playedSounds.clear();
            l.spawnedParticles.clear();
        }
        mc.particleEngine.particles.clear();
        CEShaderManager.drainRendered();
        // Cleared last, so anything printed during the reset itself is not held against the test.
        ERR.reset();
    }

    @AfterEach
    void noMissingResource() {
        // The whole captured text is the failure message.
        assertFalse(ERR.toString().contains("Missing resource"), ERR.toString());
    }

    /** Runs a launcher command; fails on an error. */
    protected static String cmd(String line) {
        String out = Launcher.run(line);
        // Any output containing the lowercase substring "error" fails the calling test.
        assertFalse(out.contains("error"), out);
        return out;
    }

    protected static void tick(int n) {
        Launcher.tick(n);
    }

    protected static Entity summon(String id, double x, double y, double z) {
        String out = cmd("/summon " + id + " " + x + " " + y + " " + z);
        // The greedy pattern keeps the digits after the last '#' that is followed by digits, and
        // (?s) lets it span lines. For example, "Summoned Zombie #42" yields 42. If no '#' and
        // digits appear, the text is left unchanged and parseInt throws.
        Entity e = level.getEntity(Integer.parseInt(out.replaceAll("(?s).*#(\\d+).*", "$1")));
        assertNotNull(e, out);
        return e;
    }

    protected static void give(String item, boolean offhand) {
        // Passing true appends " offhand" to the command, so the item goes to the off hand.
        cmd("/give " + item + (offhand ? " offhand" : ""));
    }

    protected static void press(String... keys) {
        // Each key is sent as its own press command; keys stay down until released or reset.
        for (String k : keys) cmd("press " + k);
    }

    protected static ResourceLocation rl(String path) {
        return ResourceLocation.fromNamespaceAndPath(EFAwaken.MOD_ID, path);
    }

    protected static LocalPlayerPatch clientPatch() {
        return EpicFightCapabilities.getLocalPlayerPatch(Minecraft.getInstance().player);
    }

    /** The animation the server patch plays now (null if none). */
    protected static AssetAccessor<?> animation() {
        return patch.getAnimator().getPlayerFor(null).getRealAnimation();
    }

    protected static void play(AnimationAccessor<?> animation) {
        // The raw cast lets a wildcard accessor be passed to playAnimationSynchronized.
        patch.playAnimationSynchronized((AnimationAccessor) animation, 0);
    }

    /** Ids of the sounds played on the server since the reset. */
    protected static List<ResourceLocation> sounds() {
        return level.playedSounds.stream().map(Level.SoundRecord::id).toList();
    }

    /** Ids of the particles spawned on the client since the reset. */
    protected static List<ResourceLocation> clientParticles() {
        return Minecraft.getInstance().level.spawnedParticles.stream().map(Level.ParticleRecord::id).toList();
    }
}
