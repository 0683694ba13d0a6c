// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.utils;

public class AttackResult {
    public final ResultType resultType;
    public final float damage;

    public AttackResult(ResultType resultType, float damage) {
        this.resultType = resultType;
        this.damage = damage;
    }

    public static AttackResult success(float damage) {
        return new AttackResult(ResultType.SUCCESS, damage);
    }

    public enum ResultType {
        SUCCESS(true, true), MISSED(false, false), BLOCKED(false, true);

        private final boolean dealtDamage;
        private final boolean shouldCount;

        ResultType(boolean dealtDamage, boolean shouldCount) {
            this.dealtDamage = dealtDamage;
            this.shouldCount = shouldCount;
        }

        public boolean dealtDamage() {
            return this.dealtDamage;
        }

        /** Counts toward the phase's max strikes. */
        public boolean shouldCount() {
            return this.shouldCount;
        }
    }
}
