// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.animation.types;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.damagesource.DamageSource;
import yesman.epicfight.api.utils.AttackResult;

/** The factors of the current animation at the current time. */
public class EntityState {
    public static final StateFactor<Boolean> TURNING_LOCKED = new StateFactor<>("turning_locked", false);
    public static final StateFactor<Boolean> MOVEMENT_LOCKED = new StateFactor<>("movement_locked", false);
    public static final StateFactor<Boolean> UPDATE_LIVING_MOTION = new StateFactor<>("update_living_motion", true);
    public static final StateFactor<Boolean> COMBO_ATTACKS_DOABLE = new StateFactor<>("combo_attacks_doable", true);
    public static final StateFactor<Boolean> SKILL_EXECUTABLE = new StateFactor<>("skill_executable", true);
    public static final StateFactor<Boolean> INACTION = new StateFactor<>("inaction", false);
    public static final StateFactor<Function<DamageSource, AttackResult.ResultType>> ATTACK_RESULT = new StateFactor<>("attack_result", source -> AttackResult.ResultType.SUCCESS);
    public static final EntityState DEFAULT = new EntityState(Map.of(), 0);

    private final Map<StateFactor<?>, Object> states;
    private final int level;

    public EntityState(Map<StateFactor<?>, Object> states, int level) {
        this.states = states;
        this.level = level;
    }

    @SuppressWarnings("unchecked")
    public <T> T getState(StateFactor<T> factor) {
        return (T) this.states.getOrDefault(factor, factor.defaultValue);
    }

    public boolean canUseSkill() {
        return this.getState(SKILL_EXECUTABLE);
    }

    public boolean canBasicAttack() {
        return this.getState(COMBO_ATTACKS_DOABLE);
    }

    public boolean inaction() {
        return this.getState(INACTION);
    }

    /** Inside an attack phase's hit window [preDelay, contact]. */
    public boolean attacking() {
        return this.level == 2;
    }

    /** 0 free, 1 before the hit window (antic..preDelay), 2 hit window, 3 recovery. */
    public int getLevel() {
        return this.level;
    }

    public static class StateFactor<T> {
        private final T defaultValue;

        public StateFactor(String name, T defaultValue) {
            this.defaultValue = defaultValue;
        }
    }
}
