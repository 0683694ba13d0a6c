/*
 * Exercises four mod entities in a live level: the thrown sword arrow, the vacuum slice, the dodge
 * indicator and the grappling hook. Each entity is either spawned by the animation or skill that
 * creates it and found with first(), or built directly and added with addFreshEntity. The tests
 * then advance ticks and check movement, removal, damage dealt or withheld, particles, sounds and
 * the player's position. The dodge-event listener is removed in a finally block.
 */
package net.evvavo.ef_awaken;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.evvavo.ef_awaken.client.particle.swordarrow.SwordArrowTrailParticle;
import net.evvavo.ef_awaken.efassets.animations.DarkNightPursuitersAnimations;
import net.evvavo.ef_awaken.efassets.events.EFAEventSubscriptions;
import net.evvavo.ef_awaken.entity.indicator.EFADodgeIndicator;
import net.evvavo.ef_awaken.entity.projectile.hook.GrapplingHook;
import net.evvavo.ef_awaken.entity.projectile.sword_arrow.SwordArrow;
import net.evvavo.ef_awaken.entity.slash.VacuumSliceEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;
import yesman.epicfight.api.animation.types.DodgeAnimation;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.registry.entries.EpicFightSounds;

/** J12 sword arrow, J13 vacuum slice, J14 dodge indicator, J15 grappling hook. */
class EntitiesTest extends GameTestBase {

    /**
     * Searches within 64 blocks of the player's box and ticks once between checks, so it makes up
     * to maxTicks + 1 checks. It returns whichever match the level lists first; with maxTicks 0 it
     * checks once without ticking.
     */
    private static <T extends Entity> T first(Class<T> type, int maxTicks) {
        for (int i = 0; i <= maxTicks; i++) {
            List<T> found = level.getEntitiesOfClass(type, player.getBoundingBox().inflate(64));
            if (!found.isEmpty()) return found.get(0);
            tick(1);
        }
        // fail throws, so this return only satisfies the generic type.
        return fail("no " + type.getSimpleName());
    }

    /**
     * Builds an indicator owned by patch with 20 as its duration argument, and adds it at once so
     * that hurt() acts on a live entity.
     */
    private static EFADodgeIndicator indicator() {
        EFADodgeIndicator indicator = new EFADodgeIndicator(patch, 20, DodgeAnimation.DODGEABLE_SOURCE_VALIDATOR);
        level.addFreshEntity(indicator);
        return indicator;
    }

    @Test
    void thrownBladeFliesHitsAndIsRemovedWithItsTrail() {
        give("epicfight_awaken:darknight_pursuiters", false);
        LivingEntity zombie = (LivingEntity) summon("minecraft:zombie", 0, 0, 10);
        play(DarkNightPursuitersAnimations.DP_THROW_BLADE_AUTO_1);
        SwordArrow arrow = first(SwordArrow.class, 10);
        assertSame(player, arrow.getOwner());
        double z = arrow.getZ();
        tick(1);
        // The blade must cover more than 2 blocks along +z in a single tick.
        assertTrue(arrow.getZ() > z + 2);
        assertTrue(Minecraft.getInstance().particleEngine.particles.stream().anyMatch(p -> p instanceof SwordArrowTrailParticle));
        assertTrue(clientParticles().contains(ResourceLocation.withDefaultNamespace("dust")));
        tick(5);
        assertTrue(arrow.isRemoved());
        // The zombie starts at 20 health and must be left at 12 after an 8-point hit.
        assertEquals(20 - 8, zombie.getHealth(), 1e-4);
        assertTrue(sounds().contains(EpicFightSounds.BLADE_HIT.get().getLocation()));
        // The trail particles must be gone once the blade is removed.
        assertTrue(Minecraft.getInstance().particleEngine.particles.stream().noneMatch(p -> p instanceof SwordArrowTrailParticle));
    }

    @Test
    void bladeInTheGroundDespawnsAfterTenSeconds() {
        SwordArrow arrow = new SwordArrow(level, player, null);
        // A pitch of 90 aims straight down, so the blade lodges in the ground at once.
        arrow.shootFromRotation(player, 90, 0, 0, 1, 0);
        level.addFreshEntity(arrow);
        // Still present at 195 ticks and gone by 205, which brackets 200 ticks, or ten seconds.
        tick(195);
        assertFalse(arrow.isRemoved());
        tick(10);
        assertTrue(arrow.isRemoved());
    }

    @Test
    void willOfKingSpecialShootsAVacuumSliceWithTheOwnersDamage() {
        give("epicfight_awaken:will_of_king", false);
        LivingEntity zombie = (LivingEntity) summon("minecraft:zombie", 0, 0, 8);
        press("skill2", "innate");
        VacuumSliceEntity slice = first(VacuumSliceEntity.class, 40);
        assertSame(patch, slice.getOwnerPatch());
        // The slice is expected at height 1.
        assertEquals(1, slice.getY(), 1e-6);
        // The slice's attack damage must match the owner's.
        assertEquals(player.getAttributeValue(Attributes.ATTACK_DAMAGE), slice.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        double z = slice.getZ();
        tick(3);
        assertTrue(slice.getZ() > z);
        tick(30);
        assertTrue(slice.isRemoved());
        assertTrue(zombie.getHealth() <= 20 - player.getAttributeValue(Attributes.ATTACK_DAMAGE), "zombie " + zombie.getHealth());
        // The player must stay at full health, so the slice never strikes its owner.
        assertEquals(player.getMaxHealth(), player.getHealth());
    }

    @Test
    void ownerlessSliceIsRemovedOnItsFirstTickWithoutStriking() {
        // Summoned by command, the slice has no owner; hurt() returns false and the slice vanishes
        // after one tick, leaving the zombie at the same spot at 20 health.
        Entity slice = summon("epicfight_awaken:vacuum_slice", 0, 0, 3);
        LivingEntity zombie = (LivingEntity) summon("minecraft:zombie", 0, 0, 3);
        assertFalse(slice.hurt(level.damageSources().playerAttack(player), 5));
        tick(1);
        assertTrue(slice.isRemoved());
        assertEquals(20, zombie.getHealth());
    }

    @Test
    void shadowStepIndicatorCancelsProjectilesAndOwnerAttacks() {
        play(DarkNightPursuitersAnimations.SHADOW_STEP);
        EFADodgeIndicator indicator = first(EFADodgeIndicator.class, 1);
        assertSame(patch, indicator.getOwnerPatch());
        // The owner's own attack must not use up the indicator, since it is still present two
        // ticks later.
        player.attack(indicator);
        LivingEntity zombie = (LivingEntity) summon("minecraft:zombie", 0, 0, 5);
        SwordArrow arrow = new SwordArrow(level, zombie, null);
        // Yaw 180 faces −z, so at 2.5 blocks per tick the arrow from z 5 reaches the player within
        // two ticks, yet the indicator survives.
        arrow.shootFromRotation(zombie, 0, 180, 0, 2.5F, 0);
        level.addFreshEntity(arrow);
        tick(2);
        assertFalse(indicator.isRemoved());
        tick(8);
        // By ten ticks the indicator is gone.
        assertTrue(indicator.isRemoved());
    }

    @Test
    void indicatorReportsADodgeOnlyForOthersAndAnyHitUsesItUp() {
        List<Object> dodges = new ArrayList<>();
        UUID id = UUID.randomUUID();
        EFAEventSubscriptions.add(patch.getEventListener(), EpicFightEventHooks.Entity.ON_DODGE, id, dodges::add);
        try {
            LivingEntity zombie = (LivingEntity) summon("minecraft:zombie", 0, 0, 3);
            EFADodgeIndicator own = indicator(), generic = indicator(), other = indicator();
            // The owner's attack and a generic source each use up an indicator without firing a
            // dodge. Only the mob attack fires one, and all three hurt() calls return false.
            assertFalse(own.hurt(level.damageSources().playerAttack(player), 5));
            assertFalse(generic.hurt(level.damageSources().generic(), 5));
            assertTrue(own.isRemoved() && generic.isRemoved() && dodges.isEmpty());
            assertFalse(other.hurt(level.damageSources().mobAttack(zombie), 5));
            assertTrue(other.isRemoved());
            assertEquals(1, dodges.size());
        } finally {
            EFAEventSubscriptions.remove(patch.getEventListener(), id);
        }
    }

    @Test
    void hookLatchesOnAMobAndReelsThePlayerIn() {
        LivingEntity zombie = (LivingEntity) summon("minecraft:zombie", 0, 0, 8);
        // The hook is found within 3 ticks. After 8 more ticks the player is past z 3 and the
        // animation is HOOK_GROUND. Four ticks later the hook is gone and the zombie is unharmed.
        play(DarkNightPursuitersAnimations.HOOK_PULL);
        GrapplingHook hook = first(GrapplingHook.class, 3);
        assertSame(player, hook.getOwner());
        tick(8);
        assertTrue(player.getZ() > 3, "player z " + player.getZ());
        assertSame(DarkNightPursuitersAnimations.HOOK_GROUND, animation());
        tick(4);
        assertTrue(hook.isRemoved());
        assertEquals(20, zombie.getHealth());
        tick(10); // the arrival ends the pull: the player stands beside the mob
        // The player must stop between z 6 and z 8, short of the zombie at z 8.
        assertTrue(player.getZ() > 6 && player.getZ() < 8, "player z " + player.getZ());
    }

    @Test
    void hookThatMissesIsDroppedAndOneInTheGroundPulls() {
        // With the default rotation the hook hits nothing, and by 12 ticks it is removed with the
        // player still at z 0.
        GrapplingHook miss = new GrapplingHook(level, player);
        level.addFreshEntity(miss);
        tick(12);
        assertTrue(miss.isRemoved());
        assertEquals(0, player.getZ(), 1e-9);
        // Pitching down 15 degrees makes the next hook strike the ground, which pulls the player
        // past z 1 within 4 ticks.
        player.setXRot(15);
        GrapplingHook ground = new GrapplingHook(level, player);
        level.addFreshEntity(ground);
        tick(4);
        assertTrue(player.getZ() > 1, "player z " + player.getZ());
        tick(20);
        assertTrue(ground.isRemoved());
    }
}
