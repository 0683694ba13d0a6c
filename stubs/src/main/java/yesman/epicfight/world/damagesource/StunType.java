// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.world.damagesource;

public enum StunType {
    NONE(0), SHORT(8), LONG(16), HOLD(20), KNOCKDOWN(40), NEUTRALIZE(40);

    private final int ticks;

    StunType(int ticks) {
        this.ticks = ticks;
    }

    public int ticks() {
        return this.ticks;
    }
}
