package net.evvavo.ef_awaken;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.skill.SkillDataKey;
import yesman.epicfight.skill.SkillSlots;

/** Helpers of the skill tests (J6-J8, J10, J11). */
abstract class SkillTestBase extends GameTestBase {

    /** The base reset keeps the player's fire; these tests set it. */
    @BeforeEach
    @AfterEach
    void extinguish() {
        player.setRemainingFireTicks(0);
    }

    /** A zombie at (0, 0, z) with 100 max health and the given health. */
    static LivingEntity dummy(double z, float health) {
        LivingEntity e = (LivingEntity) summon("minecraft:zombie", 0, 0, z);
        e.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100);
        e.setHealth(health);
        return e;
    }

    static void assertPlaying(AssetAccessor<?> expected) {
        assertSame(expected, animation(), () -> expected.registryName() + " expected, playing " + animation().registryName());
    }

    /** A new press of each key (released first). */
    static void tap(String... keys) {
        for (String k : keys) {
            cmd("release " + k);
            cmd("press " + k);
        }
    }

    static <T> T innate(Supplier<SkillDataKey<T>> key) {
        return patch.getSkill(SkillSlots.WEAPON_INNATE).getDataManager().getDataValue(key);
    }

    /** Remaining ticks of the effect on the player, -1 if absent. */
    static int effect(Holder<MobEffect> effect) {
        MobEffectInstance i = player.getEffect(effect);
        return i == null ? -1 : i.getDuration();
    }

    /** Ticks until the condition holds (fails after max). */
    static void ticksUntil(BooleanSupplier done, int max) {
        for (int i = 1; i <= max; i++) {
            tick(1);
            if (done.getAsBoolean()) return;
        }
        fail("not within " + max + " ticks");
    }

    /** A zombie's melee hit of the given damage on the player. */
    static boolean zombieHits(LivingEntity zombie, float damage) {
        player.invulnerableTime = 0;
        return player.hurt(level.damageSources().mobAttack(zombie), damage);
    }
}
