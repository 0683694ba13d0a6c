/*
 * Drives the Dark Night Pursuiters dual-wield moveset by key presses and ticks. It asserts which
 * animation each input starts, along with shadow surge, chain data, stamina costs and refunds,
 * stun immunity, dodges and the damage dealt to summoned zombies. The helpers at the top read and
 * write the innate skill's data, tap keys, and wait until both the server patch and the client
 * patch may attack before the next input, so every chain step begins from a settled state. The
 * first group of tests takes one sub-job each. The second checks the rules those rest on, such as
 * surge decay, refunds, chain timeouts and counter windows.
 */
package net.evvavo.ef_awaken;

import static net.evvavo.combat_evolution.effect.CEMobEffects.*;
import static net.evvavo.ef_awaken.efassets.EFASkillKeys.*;
import static net.evvavo.ef_awaken.efassets.animations.DarkNightPursuitersAnimations.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.evvavo.ef_awaken.effect.EFAMobEffects;
import net.evvavo.ef_awaken.entity.indicator.EFADodgeIndicator;
import net.evvavo.ef_awaken.entity.projectile.sword_arrow.SwordArrow;
import net.evvavo.ef_awaken.sound.EFASounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import yesman.epicfight.api.animation.types.DodgeAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.registry.entries.EpicFightSounds;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillDataKey;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

/** J5 Dark Night Pursuiters innate skill and its passive. */
class DarkNightPursuitersTest extends GameTestBase {

    /**
     * Reads from the data manager of the server patch's weapon innate skill, which holds the combo
     * indexes, surge, timers and flags asserted below.
     */
    static <T> T get(Supplier<SkillDataKey<T>> key) {
        return patch.getSkill(SkillSlots.WEAPON_INNATE).getDataManager().getDataValue(key);
    }

    /**
     * Forces a data value through setDataSync, for tests that need a given surge or timer without
     * earning it.
     */
    static <T> void set(Supplier<SkillDataKey<T>> key, T value) {
        patch.getSkill(SkillSlots.WEAPON_INNATE).getDataManager().setDataSync(key, value);
    }

    static float surge() {
        return get(SHADOW_SURGE);
    }

    /**
     * Holds the key for one tick, then releases it, so the input is a single short press.
     */
    static void tap(String key) {
        press(key);
        tick(1);
        cmd("release " + key);
    }

    /** Taps the key, then ticks until basic attacks are free again; returns the animation it started. */
    static AssetAccessor<?> act(String key) {
        // Waiting first makes the tap land when an attack is allowed, not during the lock of the
        // previous animation.
        free();
        tap(key);
        // Read on the tap tick itself, before a later tick can move to another animation.
        AssetAccessor<?> started = animation();
        tick(1);
        free();
        return started;
    }

    /** Ticks until both sides may attack again (the client, which casts, sees the state a tick later). */
    static void free() {
        // Capped at 60 ticks, so a state that never frees the player ends the wait instead of
        // hanging the test.
        for (int i = 0; i < 60 && !(patch.getEntityState().canBasicAttack() && clientPatch().getEntityState().canBasicAttack()); i++) tick(1);
    }

    static void assertAnim(AssetAccessor<?> expected, AssetAccessor<?> actual) {
        assertSame(expected, actual, () -> "played " + (actual == null ? null : actual.registryName()));
    }

    static AssetAccessor<?> animationOf(LivingEntity entity) {
        // The animation playing on another mob, used to see its hit reaction.
        return EpicFightCapabilities.getEntityPatch(entity, LivingEntityPatch.class).getAnimator().getPlayerFor(null).getRealAnimation();
    }

    /**
     * Max health is raised before the health is set, because setHealth clamps to the current
     * maximum.
     */
    static LivingEntity zombie(double z, float health) {
        LivingEntity zombie = (LivingEntity) summon("minecraft:zombie", 0, 0, z);
        zombie.getAttribute(Attributes.MAX_HEALTH).setBaseValue(health);
        zombie.setHealth(health);
        return zombie;
    }

    static boolean hitPlayer(LivingEntity zombie) {
        // Clearing invulnerableTime lets hits in a row land; doHurtTarget returns false when the
        // player takes no hurt.
        player.invulnerableTime = 0;
        return ((Mob) zombie).doHurtTarget(player);
    }

    /**
     * Adds the parrying guard skill, holds guard for a tick so it is up, requires the zombie's hit
     * to be stopped, then releases guard and settles for a tick.
     */
    static void parry(LivingEntity zombie) {
        cmd("/skill add guard epicfight:parrying");
        press("guard");
        tick(1);
        assertFalse(hitPlayer(zombie));
        cmd("release guard");
        tick(1);
    }

    /**
     * Pushes the regen wait far out, so every later stamina change comes from skill costs and
     * refunds, not regeneration.
     */
    static void stamina(float value) {
        patch.setStamina(value);
        patch.setStaminaRegenAwaitTicks(10000);
    }

    /**
     * Equips the pursuiter through two give calls, the second with the flag set, and ticks once so
     * the pair is picked up before input.
     */
    static void dual() {
        give("epicfight_awaken:darknight_pursuiters", false);
        give("epicfight_awaken:darknight_pursuiters", true);
        tick(1);
    }

    static ResourceLocation id(Supplier<SoundEvent> sound) {
        return sound.get().getLocation();
    }

    /**
     * Each basic attack is waited out, so autos(n) leaves the chain on basic counter n.
     */
    private static void autos(int n) {
        for (int i = 0; i < n; i++) act("attack");
    }

    // --- one test per sub-job ---

    @Test
    void heavyChainPlaysFourHeavyCutsAndChargesSurge() {
        dual();
        zombie(1.5, 500);
        tap("innate");
        tick(1);
        assertAnim(DP_HEAVY_AUTO_1, animation());
        // Amplifier 256 of high stun immunity is applied during the heavy cut.
        assertEquals(256, player.getEffect(HIGH_STUN_IMMUNITY).getAmplifier());
        // Twelve ticks into the first heavy cut it has landed once, for 15.
        tick(12);
        assertEquals(15, surge());
        // Innate and basic keys alternate, yet the chain stays on the heavy line to the fourth
        // cut.
        assertEquals(List.of(DP_HEAVY_AUTO_2, DP_HEAVY_AUTO_3, DP_HEAVY_AUTO_4), List.of(act("innate"), act("attack"), act("innate")));
        // 15 per heavy hit (1 + 2 + 3 phases) and 35 for the last phase of auto 4
        assertEquals(15 + 15 + 30 + 45 + 35, surge());
        assertEquals(0, (int) get(LAST_COMBO_INDEX));
    }

    @Test
    void nightFallBlocksAHitThenCursesItsTarget() {
        dual();
        LivingEntity zombie = zombie(1.5, 20);
        // One basic attack sets counter 1, where innate gives Night Fall; the zombie is healed
        // back to full afterwards.
        act("attack");
        zombie.setHealth(20);
        stamina(5);
        tap("innate");
        tick(2);
        assertAnim(DP_NIGHT_FALL, animation());
        // The hit is blocked: false return, full health, a clash sound and a short stagger on the
        // zombie.
        assertFalse(hitPlayer(zombie));
        assertEquals(20, player.getHealth());
        assertTrue(sounds().contains(id(EpicFightSounds.CLASH)));
        assertSame(Animations.BIPED_HIT_SHORT, animationOf(zombie));
        // The block adds 40 to the 20 already held and refunds 15 × 0.25, taking stamina from 5 to
        // 8.75.
        assertEquals(20 + 40, surge());
        assertEquals(5 + 15 * 0.25F, patch.getStamina(), 1e-4);
        assertTrue(player.hasEffect(HIGH_STUN_IMMUNITY));
        tick(12);
        // Expected health 20 − 9 × 1.6 × 1.3 = 1.28, so the cursed cut leaves the zombie alive.
        assertTrue(zombie.hasEffect(EFAMobEffects.CURSE_OF_NIGHT));
        // the cut curses first, so its own hit is already x1.3
        assertEquals(20 - 9 * 1.6F * 1.3F, zombie.getHealth(), 1e-3);
        assertTrue(hitPlayer(zombie)); // the guard stance is over
    }

    @Test
    void duskReaverDodgesAHitWithAnAfterImage() {
        dual();
        LivingEntity zombie = zombie(1.5, 500);
        // Two autos set counter 2, where innate gives Dusk Reaver.
        autos(2);
        stamina(5);
        tap("innate");
        tick(1);
        assertAnim(DP_DUSK_REAVER_1, animation());
        assertFalse(hitPlayer(zombie));
        assertEquals(20, player.getHealth());
        assertTrue(get(REAVER_DODGE_SUCCEED));
        assertEquals(25, surge());
        assertEquals(5 + 15 * 0.25F, patch.getStamina(), 1e-4);
        assertTrue(player.hasEffect(HIGH_STUN_IMMUNITY));
        assertTrue(sounds().contains(SoundEvents.ENDERMAN_TELEPORT.getLocation()));
        assertTrue(clientParticles().contains(ResourceLocation.fromNamespaceAndPath("epicfight", "white_afterimage")), clientParticles().toString());
        // Six ticks later the sidestep window is over and a hit lands again.
        tick(6);
        assertTrue(hitPlayer(zombie)); // past the sidestep
        // The success flag is cleared once the second part starts.
        tick(14);
        assertAnim(DP_DUSK_REAVER_2, act("innate"));
        assertFalse(get(REAVER_DODGE_SUCCEED));
    }

    @Test
    void phantomDanceStepsCostStaminaAndTheEndingScalesWithTheCount() {
        dual();
        // The zombie stands 8 away during the steps; the health check below counts only the
        // ending, after it is moved to 1.5.
        LivingEntity zombie = zombie(8, 500);
        autos(3);
        assertAnim(DP_PHANTOM_DANCE_START, act("innate"));
        assertTrue(player.hasEffect(FULL_STUN_IMMUNITY));
        stamina(15);
        // A step costs a quarter: 15 × 0.75 = 11.25.
        assertAnim(DP_PHANTOM_DANCE_2, act("innate"));
        assertEquals(15 * 0.75F, patch.getStamina(), 1e-4);
        assertAnim(DP_PHANTOM_DANCE_3, act("innate"));
        // Count 3: the start plus two steps.
        assertEquals(3, (int) get(PHANTOM_DANCE_COUNT));
        stamina(3);
        set(SHADOW_SURGE, 50F);
        zombie.setPos(0, 0, 1.5);
        tap("innate");
        assertAnim(DP_PHANTOM_DANCE_END_1, animation());
        // The ending spends all surge and sets the timer to -1, idle.
        assertEquals(0, surge());
        assertEquals(-1, (int) get(SHADOW_SURGE_DURATION));
        tick(2);
        // With count 3 the bonus factor is 2, one less than the count: 9 × (1.6 + 0.9) = 22.5
        // damage.
        assertEquals(500 - 9 * (1.6F + 0.45F * 2), zombie.getHealth(), 1e-3);
        tick(1);
        // A tick later, half of 15 is refunded: 3 + 7.5 = 10.5.
        assertEquals(3 + 15 * 0.5F, patch.getStamina(), 1e-4);
    }

    @Test
    void shadowLungeFollowsTheDashAndHandsOverToAuto4() {
        dual();
        LivingEntity zombie = zombie(1.5, 500);
        press("sprint", "forward");
        // A basic attack while sprinting forward gives the dash and sets combo index 5, which
        // innate follows with the lunge.
        assertAnim(DP_DASH, act("attack"));
        cmd("release sprint");
        cmd("release forward");
        assertEquals(5, (int) get(COMBO_INDEX));
        assertEquals(List.of(DP_SHADOW_LUNGE_1, DP_SHADOW_LUNGE_2, DP_SHADOW_LUNGE_3), List.of(act("innate"), act("attack"), act("attack")));
        // 15 × 5 + 35 = 110 surge over the three lunges.
        assertEquals(15 * 5 + 35, surge());
        assertTrue(zombie.hasEffect(EFAMobEffects.CURSE_OF_NIGHT));
        assertAnim(DP_AUTO_4, act("attack"));
    }

    @Test
    void fallingShadowFollowsTheAirAttack() {
        dual();
        // Starting 3 blocks up makes the basic attack the air attack, combo index 6.
        player.setPos(0, 3, 0);
        tick(1);
        assertAnim(DP_AIR_ATTACK, act("attack"));
        assertEquals(6, (int) get(COMBO_INDEX));
        while (animation() == DP_AIR_ATTACK) tick(1);
        assertAnim(DP_FALLING_SHADOW, act("innate"));
        assertTrue(sounds().contains(id(EFASounds.GROUND_SLAM)));
    }

    @Test
    void shadowStepOnKey1DodgesTurnsAndOpensTheThrowBlade() {
        dual();
        LivingEntity zombie = zombie(1.5, 500);
        // A basic attack, then four ticks, puts the player inside the window where skill1 plus
        // innate steps.
        tap("attack");
        tick(4);
        press("skill1", "left");
        tick(1);
        stamina(15);
        tap("innate");
        tick(1);
        assertAnim(SHADOW_STEP, animation());
        // Holding left turns the step to yaw 90, and the step costs 15%: 15 × 0.85 = 12.75.
        assertEquals(90, patch.getYRot(), 1e-4);
        assertEquals(15 * 0.85F, patch.getStamina(), 1e-4);
        // The dodged hit marks success, gives 40 surge and brings stamina back to 15.
        assertFalse(hitPlayer(zombie));
        assertTrue(get(SHADOW_STEP_SUCCEED));
        assertEquals(40, surge());
        assertEquals(15, patch.getStamina(), 1e-4);
        // A second dodged hit adds no surge, so the reward is paid once per step.
        assertEquals(256, player.getEffect(FULL_STUN_IMMUNITY).getAmplifier());
        assertFalse(hitPlayer(zombie));
        assertEquals(40, surge());
        cmd("release skill1");
        cmd("release left");
        tick(10);
        assertAnim(DP_THROW_BLADE_AUTO_1, act("innate"));
        // the cut and the thrown blade each give 15
        assertEquals(70, surge());
    }

    @Test
    void hookOnKey2PullsThenTheGroundSlashLeadsToNightFall() {
        dual();
        LivingEntity zombie = zombie(8, 500);
        // skill2 is held while innate is tapped, which throws the hook and sets combo index 8.
        press("skill2");
        tick(1);
        tap("innate");
        cmd("release skill2");
        assertAnim(HOOK_PULL, animation());
        assertEquals(8, (int) get(COMBO_INDEX));
        assertTrue(player.hasEffect(HIGH_STUN_IMMUNITY));
        // Eight ticks later the hook has latched and the ground follow-up plays, with counter 3.
        tick(8);
        assertAnim(HOOK_GROUND, animation());
        assertEquals(3, (int) get(COMBO_COUNTER));
        // Waits at least seven ticks, then only while the client patch is airborne, up to twenty.
        for (int i = 0; i < 20 && (i < 7 || clientPatch().isInAir()); i++) tick(1); // the pull lifts the player a little
        assertAnim(HOOK_SLASH_GROUND, act("innate"));
        assertTrue(zombie.getHealth() < 500, "the slash hits the hooked mob");
        assertAnim(DP_NIGHT_FALL, act("attack"));
    }

    @Test
    void guardCounterOnDodgeAfterAParry() {
        dual();
        LivingEntity zombie = zombie(1.5, 500);
        stamina(10);
        parry(zombie);
        assertEquals(14, (int) get(LAST_PARRIED_TICK)); // 15 at the parry, one tick ago
        // The parry gives 5 surge.
        assertEquals(5, surge());
        // Dodge right after a parry plays the guard counter for 1.5 stamina.
        tap("dodge");
        assertAnim(DP_GUARD_COUNTER, animation());
        assertEquals(10 - 1.5F, patch.getStamina(), 1e-4);
        // The counter's own dodge gives 20 surge and refunds 3.75, a quarter of 15.
        assertFalse(hitPlayer(zombie));
        assertEquals(5 + 20, surge());
        assertEquals(10 - 1.5F + 3.75F, patch.getStamina(), 1e-4);
        // High stun immunity lasts 30 ticks, within one tick.
        assertEquals(30, player.getEffect(HIGH_STUN_IMMUNITY).getDuration(), 1);
        tick(12);
        assertTrue(zombie.getHealth() < 500);
        assertAnim(DP_NIGHT_FALL, act("attack"));
    }

    @Test
    void hudDrawsSurgeAndSecondsLeft() {
        dual();
        set(SHADOW_SURGE, 60F);
        set(SHADOW_SURGE_DURATION, 400);
        List<String> drawn = new ArrayList<>();
        // Collects the text drawn instead of drawing it.
        GuiGraphics graphics = new GuiGraphics() {
            @Override
            public int drawString(Font font, String text, float x, float y, int color, boolean shadow) {
                drawn.add(text);
                return 0;
            }
        };
        SkillContainer hud = clientPatch().getSkill(SkillSlots.WEAPON_INNATE);
        assertTrue(hud.getSkill().shouldDraw(hud));
        hud.getSkill().drawOnGui(RenderEngine.getInstance().battleModeGui, hud, graphics, 0, 0, 0);
        set(SHADOW_SURGE_DURATION, -1);
        hud.getSkill().drawOnGui(RenderEngine.getInstance().battleModeGui, hud, graphics, 0, 0, 0);
        assertEquals(List.of("60%", "20.0s", "60%"), drawn);
    }

    // --- the rules these rest on ---

    @Test
    void aPursuiterWithAnotherWeaponStaysOneHandedWithoutTheSkill() {
        give("epicfight_awaken:darknight_pursuiters", false);
        give("epicfight_awaken:will_of_king", true);
        tick(1);
        // With another weapon in the off hand, the pursuiter stays one-handed and no innate skill
        // is set.
        assertEquals(CapabilityItem.Styles.ONE_HAND, patch.getHoldingItemCapability(InteractionHand.MAIN_HAND).getStyle(patch));
        assertNull(patch.getSkill(SkillSlots.WEAPON_INNATE).getSkill());
    }

    @Test
    void surgeDecaysByAHundredPerTimeoutThenIdles() {
        dual();
        zombie(1.5, 500);
        act("innate");
        assertEquals(15, surge());
        set(SHADOW_SURGE, 150F);
        // Runs the timer out, at most 400 ticks; surge holds at 150 while it counts.
        for (int i = 0; i < 400 && get(SHADOW_SURGE_DURATION) > 0; i++) tick(1);
        assertEquals(150, surge());
        // On the timeout tick 100 is taken off, from 150 to 50, and the timer restarts at 400.
        tick(1);
        assertEquals(50, surge());
        assertEquals(400, (int) get(SHADOW_SURGE_DURATION));
        // One more full period takes the remaining 50 to 0, not below, and the timer goes idle at
        // -1.
        tick(401);
        assertEquals(0, surge());
        assertEquals(-1, (int) get(SHADOW_SURGE_DURATION));
    }

    @Test
    void fullSurgeCapsRefundsOnAttackStartAndKeepsItsTimer() {
        dual();
        zombie(1.5, 500);
        set(SHADOW_SURGE, 300F);
        set(SHADOW_SURGE_DURATION, 50);
        stamina(5);
        tap("innate");
        // Refund at attack start with full surge: 5 + 0.1175 × 15 = 6.7625.
        float refunded = 5 + (0.02F + 0.0975F) * 15;
        assertEquals(refunded, patch.getStamina(), 1e-4);
        tick(8);
        // Surge stays capped at 300 after the hit, the timer keeps counting down instead of
        // restarting, and the hit refunds nothing more.
        assertEquals(300, surge());
        assertTrue(get(SHADOW_SURGE_DURATION) < 50);
        assertEquals(refunded, patch.getStamina(), 1e-4);
    }

    @Test
    void hitsRefundStaminaByTheSurgeHeld() {
        dual();
        zombie(1.5, 500);
        set(SHADOW_SURGE, 100F);
        stamina(5);
        act("attack");
        // At 100 surge the rate above base is 0.0325, one third of the 0.0975 at 300: 5 + 15 ×
        // 0.0525 = 5.7875.
        assertEquals(5 + 15 * (0.02F + 0.0325F), patch.getStamina(), 1e-4);
    }

    @Test
    void cursedTargetsTakeThirtyPercentMoreAndAuto4FeedsSurge() {
        dual();
        LivingEntity zombie = zombie(1.5, 500);
        zombie.addEffect(new MobEffectInstance(EFAMobEffects.CURSE_OF_NIGHT, 1200));
        act("attack");
        // A cursed target takes 9 × 0.8 × 1.3 = 9.36.
        assertEquals(500 - 9 * 0.8F * 1.3F, zombie.getHealth(), 1e-3);
        autos(2);
        // Autos 1 to 3 leave surge at 0; only auto 4 adds its 20.
        assertEquals(0, surge());
        stamina(5);
        assertAnim(DP_AUTO_4, act("attack"));
        assertEquals(20, surge());
        assertTrue(patch.getStamina() >= 5 + 2 * 15 * 0.15F);
    }

    @Test
    void chainIsDroppedAfterSixteenIdleTicks() {
        dual();
        act("innate");
        while (animation() == DP_HEAVY_AUTO_1) tick(1);
        // After the cut, fifteen idle ticks keep index 0; two more drop the chain to -1, and
        // innate starts again at the first heavy cut.
        tick(15);
        assertEquals(0, (int) get(COMBO_INDEX));
        tick(2);
        assertEquals(-1, (int) get(COMBO_INDEX));
        assertAnim(DP_HEAVY_AUTO_1, act("innate"));
    }

    @Test
    void longDanceEndingKnocksDownPiercesAndBurstsSouls() {
        dual();
        LivingEntity zombie = zombie(8, 1000);
        autos(3);
        act("innate");
        // Stamina is refilled before each of eleven steps, so none fails, and the count reaches
        // 12.
        for (int i = 0; i < 11; i++) {
            stamina(15);
            act("innate");
        }
        assertEquals(12, (int) get(PHANTOM_DANCE_COUNT));
        stamina(0);
        zombie.setPos(0, 0, 1.5);
        tap("innate");
        tick(3);
        // 9 × (1.6 + 0.45 × 11) = 58.95 damage.
        assertEquals(1000 - 9 * (1.6F + 0.45F * 11), zombie.getHealth(), 1e-2);
        assertTrue(sounds().contains(SoundEvents.WITHER_DEATH.getLocation()));
        // The ending bursts 60 soul particles, and a tick later knocks the zombie down.
        assertTrue(level.spawnedParticles.stream().anyMatch(p -> p.id().getPath().equals("soul") && p.count() == 60));
        tick(1);
        assertSame(Animations.BIPED_KNOCKDOWN, animationOf(zombie));
    }

    @Test
    void enhancedDanceAtFullSurgeEvadesEveryHit() {
        dual();
        LivingEntity zombie = zombie(1.5, 500);
        autos(3);
        set(SHADOW_SURGE, 300F);
        tap("innate");
        assertAnim(DP_PHANTOM_DANCE_START_ENHANCED, animation());
        // hitPlayer clears invulnerability each time, so all five are fresh hits, and each is
        // evaded.
        for (int i = 0; i < 5; i++) assertFalse(hitPlayer(zombie));
        assertEquals(20, player.getHealth());
    }

    @Test
    void airHookBranchesToTheSpinSlashThenFallingShadow() {
        dual();
        zombie(8, 500);
        // Pitch -60 looks upward, so the hook takes the air branch with counter 5.
        player.setXRot(-60);
        press("skill2");
        tick(1);
        tap("innate");
        cmd("release skill2");
        tick(8);
        assertAnim(HOOK_AIR, animation());
        assertEquals(5, (int) get(COMBO_COUNTER));
        tick(7);
        assertEquals(List.of(HOOK_SPIN_SLASH_AIR, DP_FALLING_SHADOW), List.of(act("innate"), act("innate")));
        assertEquals(8, (int) get(LAST_COMBO_INDEX));
    }

    @Test
    void counterWithKey1TeleportsBehindTheTarget() {
        dual();
        LivingEntity zombie = zombie(1.5, 500);
        act("innate");
        tick(10); // out of the heavy cut's shadow-step window
        stamina(15);
        parry(zombie);
        press("skill1");
        tick(1);
        tap("dodge");
        assertAnim(DP_GUARD_COUNTER, animation());
        // z 2.3 is 0.8 past the zombie at 1.5, and a yaw of 180 faces back toward it.
        assertEquals(2.3, player.getZ(), 1e-4);
        assertEquals(180, Math.abs(player.getYRot()), 1e-3);
        // The teleport counter costs 40%: 15 × 0.6 = 9.
        assertEquals(15 * 0.6F, patch.getStamina(), 1e-4);
        // Two teleport sounds and two dust bursts of 60 particles are recorded.
        assertEquals(2, sounds().stream().filter(SoundEvents.ENDERMAN_TELEPORT.getLocation()::equals).count());
        assertEquals(2, level.spawnedParticles.stream().filter(p -> p.id().getPath().equals("dust") && p.count() == 60).count());
    }

    @Test
    void counterWithoutStaminaForTheTeleportFailsAndTheWindowCloses() {
        dual();
        LivingEntity zombie = zombie(1.5, 500);
        act("innate");
        tick(10);
        // Three stamina is too little for the teleport, so dodge gives no counter, ends the chain
        // at index 10, and plays a fail sound on the client.
        stamina(3);
        parry(zombie);
        press("skill1");
        tick(1);
        tap("dodge");
        assertNotSame(DP_GUARD_COUNTER, animation());
        assertEquals(10, (int) get(LAST_COMBO_INDEX));
        assertTrue(Minecraft.getInstance().level.playedSounds.stream().map(Level.SoundRecord::id).toList()
                .contains(SoundEvents.NOTE_BLOCK_DIDGERIDOO.value().getLocation()));
        cmd("release skill1");
        // After a new parry, sixteen ticks close the window; even with stamina, dodge no longer
        // counters.
        parry(zombie);
        tick(16);
        stamina(15);
        tap("dodge");
        assertNotSame(DP_GUARD_COUNTER, animation());
    }

    /**
     * Shared setup: a basic attack, four ticks, then skill1 with innate starts a shadow step on
     * the given stamina.
     */
    private static LivingEntity stepped(float stamina) {
        dual();
        LivingEntity zombie = zombie(1.5, 500);
        tap("attack");
        tick(4);
        press("skill1");
        tick(1);
        stamina(stamina);
        tap("innate");
        cmd("release skill1");
        assertAnim(SHADOW_STEP, animation());
        return zombie;
    }

    @Test
    void stepMayEmptyStaminaAndSucceedsWhenItsIndicatorIsStruck() {
        LivingEntity zombie = stepped(1);
        // A step may start on 1 stamina and leaves 0.
        assertEquals(0, patch.getStamina());
        tick(1);
        EFADodgeIndicator indicator = level.getEntitiesOfClass(EFADodgeIndicator.class, player.getBoundingBox().inflate(4)).get(0);
        // Striking the spawned indicator counts as the dodge: hurt returns false, success is set,
        // and 40 surge is given.
        assertFalse(indicator.hurt(level.damageSources().mobAttack(zombie), 3));
        assertTrue(get(SHADOW_STEP_SUCCEED));
        assertEquals(7, (int) get(COMBO_INDEX));
        assertEquals(40, surge());
        // An indicator built directly with the dodge validator adds only 10 more.
        EFADodgeIndicator another = new EFADodgeIndicator(patch, 20, DodgeAnimation.DODGEABLE_SOURCE_VALIDATOR);
        level.addFreshEntity(another);
        another.hurt(level.damageSources().mobAttack(zombie), 3);
        assertEquals(50, surge());
    }

    @Test
    void aBasicAttackAfterAStepPursuesThenPlaysTheAuto3Special() {
        LivingEntity zombie = stepped(15);
        tick(1);
        assertFalse(hitPlayer(zombie));
        assertAnim(SHADOW_PURSUIT, act("attack"));
        // The pursuit adds 15, and the special third auto then ends the chain at -1.
        assertEquals(40 + 15, surge());
        assertAnim(DP_AUTO_3_SPC, act("attack"));
        assertEquals(-1, (int) get(COMBO_INDEX));
    }

    @Test
    void aStepThatDodgesNothingDropsTheStepChain() {
        LivingEntity zombie = stepped(15);
        tick(1);
        assertFalse(hitPlayer(zombie));
        assertAnim(DP_THROW_BLADE_AUTO_1, act("innate"));
        press("skill1");
        tick(1);
        tap("innate");
        cmd("release skill1");
        assertAnim(SHADOW_STEP, animation());
        // The new step still sets index 7.
        assertEquals(7, (int) get(COMBO_INDEX));
        assertAnim(DP_NIGHT_FALL, act("innate")); // a fresh chain from basic counter 1
    }

    @Test
    void counterOnTheMarkedShooterCostsAQuarter() {
        dual();
        LivingEntity zombie = zombie(1.5, 500);
        act("innate");
        tick(10);
        stamina(15);
        cmd("/skill add guard epicfight:parrying");
        press("guard");
        tick(1);
        // The zombie's sword arrow is parried, which marks the zombie as the target.
        SwordArrow arrow = new SwordArrow(level, zombie, null);
        arrow.setPos(0, 1, 1);
        assertFalse(player.hurt(level.damageSources().arrow(arrow, zombie), 3));
        cmd("release guard");
        assertEquals(zombie.getId(), (int) get(MARKED_TARGET));
        press("skill1");
        tick(1);
        tap("dodge");
        assertAnim(DP_GUARD_COUNTER, animation());
        // The counter on the marked shooter costs a quarter: 15 × 0.75 = 11.25.
        assertEquals(15 * 0.75F, patch.getStamina(), 1e-4);
        // Sixteen ticks later the mark is cleared to -1.
        tick(16);
        assertEquals(-1, (int) get(MARKED_TARGET));
    }
}
