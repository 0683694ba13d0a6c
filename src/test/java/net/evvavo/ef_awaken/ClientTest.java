/*
 * Runs the mod's client side inside a live game and checks what each part leaves behind. Particles
 * are spawned and ticked out, and the particle option codecs are round-tripped through JSON and a
 * network buffer. Shader effects are triggered and their uniforms read from the shaders drained
 * after rendering. The file also checks skill key casting, the after-image payload and its codec,
 * and server and client tick tasks traced through one shared log. Every test works on the shared
 * game state from GameTestBase and moves it forward with tick, so each assertion describes the
 * state after the stated number of ticks.
 */
package net.evvavo.ef_awaken;

import static net.evvavo.ef_awaken.client.particle.EFAParticles.*;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.shaders.Uniform;
import io.netty.buffer.Unpooled;
import net.evvavo.combat_evolution.client.shader.CEShaderManager;
import net.evvavo.ef_awaken.client.particle.EFAJointFollowParticleOptions;
import net.evvavo.ef_awaken.client.particle.air.AirParticleOptions;
import net.evvavo.ef_awaken.client.particle.blade.EFACustomBladeTrailsOptions;
import net.evvavo.ef_awaken.client.particle.ground_slam.GroundSlamOptions;
import net.evvavo.ef_awaken.client.particle.smoke_wave.SmokeWaveOptions;
import net.evvavo.ef_awaken.client.shader.effects.*;
import net.evvavo.ef_awaken.efassets.animations.AwakenSkillAnimations;
import net.evvavo.ef_awaken.network.S2CSyncAfterImage;
import net.evvavo.ef_awaken.ticktask.EFATickTask;
import net.evvavo.ef_awaken.ticktask.EFATickTaskManager;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.registry.entries.EpicFightParticles;

/** J17 particles, J18 shader effects, J19 skill keys, J20 after-image payload, J21 tick tasks. */
class ClientTest extends GameTestBase {
    /**
     * The client instance whose particle engine, level records and pause flag the tests read and
     * set.
     */
    private static final Minecraft MC = Minecraft.getInstance();

    /**
     * One option per particle in a fixed order that the assertions index into: position 2 is the
     * blood blade trail and position 5 the ground slam. The entity id goes only into the trail and
     * joint-follow options, and the joint-follow ones use the biped right tool joint.
     */
    private static List<ParticleOptions> options(int entity) {
        int tool = Armatures.BIPED.get().toolR.getId();
        // The first two are plain registered types. The rest carry fields, some of them negative,
        // and those values must survive the codec round trip below.
        return List.of(SWORD_ARROW_TRAIL.get(), LIGHTNING_BALL.get(),
                new EFACustomBladeTrailsOptions(BLOOD_BLADE.get(), entity, new Vec3(1.5, -2, 3), 0.5F, 2.5F, 10, 20, 30),
                new EFACustomBladeTrailsOptions(WHITE_BLADE.get(), entity, new Vec3(0, 1, 0), 2, 5, 40, 50, 60),
                new SmokeWaveOptions(10, -20, 30), new GroundSlamOptions(40, 50, -60),
                new AirParticleOptions(AIR_A.get(), 1, 2, 3), new AirParticleOptions(AIR_B.get(), 4, 5, 6),
                new AirParticleOptions(AIR_C.get(), 7, 8, 9), new AirParticleOptions(AIR_D.get(), -1, -2, -3),
                new EFAJointFollowParticleOptions(AIRFLOW.get(), entity, tool, new Vec3(0.1, 0.2, -0.3)),
                new EFAJointFollowParticleOptions(ELECTRICITY_A.get(), entity, tool, new Vec3(0, 0, -1)));
    }

    @Test
    void everyParticleTypeRunsItsProviderAndTicksOut() throws Exception {
        // All twelve are spawned at (0, 1, 2) with zero speed, and the engine list must hold one
        // matching class per option in the same order, so each type reaches its own provider.
        options(player.getId()).forEach(o -> MC.level.addParticle(o, 0, 1, 2, 0, 0, 0));
        assertEquals(List.of("SwordArrowTrailParticle", "LightningBallParticle", "BloodBladeParticle", "WhiteBladeParticle",
                "SmokeWaveParticle", "GroundSlamParticle", "AirAParticle", "AirBParticle", "AirCParticle", "AirDParticle",
                "AirflowParticle", "ElectricityAParticle"), MC.particleEngine.particles.stream().map(p -> p.getClass().getSimpleName()).toList());
        // the ground slam keeps the z speed it was given (0), not its z position (2)
        Field zd = Particle.class.getDeclaredField("zd");
        // zd is not public on Particle, so reflection opens it to read the speed back.
        zd.setAccessible(true);
        assertEquals(0.0, zd.getDouble(MC.particleEngine.particles.get(5)));
        // After one tick a single particle has already expired, leaving eleven; which one is not
        // checked.
        tick(1);
        assertEquals(11, MC.particleEngine.particles.size());
        // Sixty more ticks outlast every remaining particle, so the engine ends up empty.
        tick(60);
        assertTrue(MC.particleEngine.particles.isEmpty());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void particleOptionCodecsRoundTrip() {
        // The id 7 is only a number carried by the codecs here.
        for (ParticleOptions o : options(7)) {
            // A simple type has no fields to encode, so it is skipped.
            if (o instanceof SimpleParticleType) continue;
            // getType returns a wildcard type, so it is cast to encode and decode the options as
            // plain ParticleOptions.
            ParticleType<ParticleOptions> type = (ParticleType<ParticleOptions>) o.getType();
            JsonObject json = new JsonObject();
            type.codec().encode(o, json);
            // RegistryAccess.BUILTIN gives the buffer its registry lookups without a loaded world.
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.BUILTIN);
            StreamCodec<RegistryFriendlyByteBuf, ParticleOptions> stream = (StreamCodec) type.streamCodec();
            stream.encode(buf, o);
            // Both decodings, from JSON and from the buffer, must re-encode to the same JSON.
            // Comparing JSON checks every field at once, without an equals on the options classes.
            for (ParticleOptions back : List.of(type.codec().decode(json), stream.decode(buf))) {
                assertSame(type, back.getType());
                JsonObject again = new JsonObject();
                type.codec().encode(back, again);
                assertEquals(json, again);
            }
            // No unread bytes means decoding consumed exactly what encoding wrote; the JSON is the
            // message, so a failure names the type.
            assertEquals(0, buf.readableBytes(), json.toString());
        }
        // A single named field is checked: the second SmokeWaveOptions argument is written under
        // pitch, sign kept.
        JsonObject smoke = new JsonObject();
        SMOKE_WAVE.get().codec().encode(new SmokeWaveOptions(10, -20, 30), smoke);
        assertEquals(-20, smoke.get("pitch").getAsFloat());
    }

    /**
     * Maps each shader reported as rendered to its uniforms, keyed by the path of its id; toMap
     * throws on a duplicate key, so two draws of one effect in one drain would fail.
     */
    private static Map<String, Map<String, Uniform>> frame() {
        return CEShaderManager.drainRendered().stream().collect(Collectors.toMap(e -> e.id().getPath(), e -> e.shader().uniforms));
    }

    @Test
    void eachShaderEffectSetsItsUniformsInAFrame() {
        // After three ticks the frame shows two elapsed ticks: 2/10 = 0.2 for edge lightning and
        // 2/20 = 0.1 for flame aura, with phase 2 for both.
        EdgeLightningShaderManager.trigger(10);
        FlameAuraShaderManager.trigger(20);
        ScreenSplitShaderManager.trigger(2, 10, 86);
        ImpactBlurShaderManager.trigger(3, 10);
        // The blood blade trail is added so its particle shader draws in the same frame.
        MC.level.addParticle(options(player.getId()).get(2), 0, 1, 0, 0, 0, 0);
        tick(3);
        Map<String, Map<String, Uniform>> f = frame();
        assertEquals(0.2F, f.get("edge_lightning").get("progress").getFloat(0), 1e-6);
        assertEquals(2, f.get("edge_lightning").get("phase").getFloat(0), 1e-6);
        assertEquals(0.1F, f.get("flame_aura").get("progress").getFloat(0), 1e-6);
        assertEquals(2, f.get("flame_aura").get("phase").getFloat(0), 1e-6);
        assertEquals(0.2F, f.get("screen_split").get("progress").getFloat(0), 1e-6);
        assertEquals(0.08F, f.get("screen_split").get("displacement").getFloat(0), 1e-6);
        assertEquals(86, f.get("screen_split").get("cutAngle").getFloat(0), 1e-6);
        Map<String, Uniform> blur = f.get("impact_blur");
        assertEquals(List.of(0.5F, 0.5F, 0.3F, 0.2F, 10), List.of(blur.get("center").getFloat(0), blur.get("center").getFloat(1),
                blur.get("strength").getFloat(0), blur.get("intensity").getFloat(0), blur.get("samples").getInt(0)));
        assertEquals(10, f.get("blood_blade_particle").get("BlurStrength").getFloat(0));
        // The particle shader's Time uniform equals the client tick count.
        assertEquals(MC.clientTickCount, f.get("blood_blade_particle").get("Time").getFloat(0));
    }

    @Test
    void fullscreenEffectsEndAfterTheirTimeAndHoldWhilePaused() {
        // A length of zero already shows progress 1 in the next frame.
        EdgeLightningShaderManager.trigger(0);
        FlameAuraShaderManager.trigger(10);
        tick(2);
        Map<String, Map<String, Uniform>> f = frame();
        assertEquals(1, f.get("edge_lightning").get("progress").getFloat(0));
        assertEquals(0.1F, f.get("flame_aura").get("progress").getFloat(0), 1e-6);
        // While paused, three ticks leave flame aura at 0.1, so its timer only runs while
        // unpaused.
        MC.pause = true;
        tick(3);
        assertEquals(0.1F, frame().get("flame_aura").get("progress").getFloat(0), 1e-6);
        MC.pause = false;
        // Fourteen unpaused ticks in all pass the ten-tick aura. The drain in between discards
        // those frames, so only the frame after the last tick is checked, and it holds no effect.
        tick(12);
        frame();
        tick(1);
        assertTrue(frame().isEmpty());
    }

    @Test
    void bothSkillKeysCastThunderPunishmentFromTheIdentitySlot() {
        // skill1 stays held for the whole test. After the skill is added, holding it casts
        // nothing; only the fresh press of skill2 casts.
        press("skill1", "skill2");
        tick(1);
        cmd("release skill2");
        cmd("/skill add identity epicfight_awaken:thunder_punishment");
        tick(1);
        assertNotSame(AwakenSkillAnimations.THUNDER_PUNISHMENT, animation());
        press("skill2");
        tick(1);
        assertSame(AwakenSkillAnimations.THUNDER_PUNISHMENT, animation());
    }

    @Test
    void afterImagePayloadSpawnsTheParticleOnTheClient() {
        // created counts the particles the engine has made; handling the payload must add exactly
        // one.
        int created = MC.particleEngine.created;
        PacketDistributor.sendToPlayer(player, new S2CSyncAfterImage(new Vec3(1.5, 2, -3), player.getId()));
        // The level records the white after-image at the payload position with count 1, right
        // after the send and without a tick.
        assertEquals(List.of(new Level.ParticleRecord(EpicFightParticles.WHITE_AFTERIMAGE.getId(), 1.5, 2, -3, 1)), MC.level.spawnedParticles);
        assertEquals(created + 1, MC.particleEngine.created);
    }

    @Test
    void afterImageCodecKeepsEveryField() {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.BUILTIN);
        // 0.1 comes back exactly equal as a double, so the position is written with full double
        // precision; the negative id survives too.
        S2CSyncAfterImage.CODEC.encode(buf, new S2CSyncAfterImage(new Vec3(-1.25, 1e7, 0.1), -7));
        S2CSyncAfterImage back = S2CSyncAfterImage.CODEC.decode(buf);
        assertEquals(List.of(-1.25, 1e7, 0.1), List.of(back.position().x, back.position().y, back.position().z));
        assertEquals(-7, back.entityId());
        assertEquals(0, buf.readableBytes());
    }

    /**
     * Logs each callback under the task's name into one list, so the order across several tasks
     * can be compared as a whole.
     */
    private static EFATickTask task(String name, int ticks, List<String> log) {
        return new EFATickTask(ticks) {
            public void onStart() { log.add(name + " start"); }
            public void onTick() { log.add(name + " tick"); }
            public void onFinish() { log.add(name + " finish"); }
        };
    }

    @Test
    void serverAndClientTasksStartTickAndFinishOnce() {
        List<String> log = new ArrayList<>();
        EFATickTaskManager.addServerTask(task("s", 2, log));
        EFATickTaskManager.addClientTask(task("c", 3, log));
        // Both onStart calls run at the moment each task is added, before any tick.
        assertEquals(List.of("s start", "c start"), log);
        tick(5);
        // s, with duration 2, finishes on tick 2; c, with duration 3, finishes on tick 3. The
        // server task is logged before the client task within a tick, and ticks 4 and 5 add
        // nothing once both are finished.
        assertEquals(List.of("s start", "c start", "s tick", "c tick", "s tick", "s finish", "c tick", "c tick", "c finish"), log);
    }

    @Test
    void tasksOfZeroOrOneTickFinishOnTheirFirstTick() {
        List<String> log = new ArrayList<>();
        EFATickTaskManager.addServerTask(task("a", 0, log));
        EFATickTaskManager.addServerTask(task("b", 1, log));
        tick(3);
        // Duration 0 behaves like 1: the count becomes 1, which is at least 0, so a gets one
        // onTick and then onFinish on tick 1. Tasks run in the order they were added.
        assertEquals(List.of("a start", "b start", "a tick", "a finish", "b tick", "b finish"), log);
    }
}
