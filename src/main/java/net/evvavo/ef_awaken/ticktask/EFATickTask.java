package net.evvavo.ef_awaken.ticktask;

/**
 * A job that runs for a fixed number of ticks once added to EFATickTaskManager. onStart runs when
 * it is added, onTick every tick, and onFinish once, on the tick the count reaches the duration.
 */
public abstract class EFATickTask {

    private final int durationTicks;
    private int ticks;
    private boolean finished;

    public EFATickTask(int durationTicks) {
        this.durationTicks = durationTicks;
    }

    public abstract void onStart();

    public abstract void onTick();

    public abstract void onFinish();

    /**
     * With a duration of 5, onTick runs on ticks 1 to 5 and onFinish right after the fifth. A
     * finished task ignores further calls, so onFinish never runs twice.
     */
    public void tick() {
        if (this.finished) {
            return;
        }
        this.ticks++;
        this.onTick();
        if (this.ticks >= this.durationTicks) {
            this.finished = true;
            this.onFinish();
        }
    }

    public boolean isFinished() {
        return this.finished;
    }
}
