// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.animation.property;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public abstract class AnimationEvent {
    private final Task task;
    private final Side side;
    private Object[] params = new Object[0];

    protected AnimationEvent(Task task, Side side) {
        this.task = task;
        this.side = side;
    }

    @SuppressWarnings("unchecked")
    public <T extends AnimationEvent> T params(Object... params) {
        this.params = params;
        return (T) this;
    }

    /** Sort key: the time the event first applies. */
    public abstract float time();

    /** Whether the event is due on a tick that moved the elapsed time from prev to elapsed (last = the animation's end tick). */
    public abstract boolean isDue(float prev, float elapsed, boolean last);

    public void fire(LivingEntityPatch<?> entitypatch, AssetAccessor<? extends StaticAnimation> animation) {
        if (this.side.allows(entitypatch)) {
            this.task.fire(entitypatch, animation, this.params);
        }
    }

    @FunctionalInterface
    public interface Task {
        void fire(LivingEntityPatch<?> entitypatch, AssetAccessor<? extends StaticAnimation> animation, Object[] params);
    }

    public enum Side {
        CLIENT, SERVER, BOTH;

        boolean allows(LivingEntityPatch<?> entitypatch) {
            return this == BOTH || (this == CLIENT) == entitypatch.isLogicalClient();
        }
    }

    public static class InTimeEvent extends AnimationEvent {
        private final float time;

        private InTimeEvent(float time, Task task, Side side) {
            super(task, side);
            this.time = time;
        }

        public static InTimeEvent create(float time, Task task, Side side) {
            return new InTimeEvent(time, task, side);
        }

        @Override
        public float time() {
            return this.time;
        }

        @Override
        public boolean isDue(float prev, float elapsed, boolean last) {
            return this.time >= prev && (this.time < elapsed || last && this.time <= elapsed);
        }
    }

    public static class InPeriodEvent extends AnimationEvent {
        private final float start;
        private final float end;

        private InPeriodEvent(float start, float end, Task task, Side side) {
            super(task, side);
            this.start = start;
            this.end = end;
        }

        public static InPeriodEvent create(float start, float end, Task task, Side side) {
            return new InPeriodEvent(start, end, task, side);
        }

        @Override
        public float time() {
            return this.start;
        }

        public float end() {
            return this.end;
        }

        @Override
        public boolean isDue(float prev, float elapsed, boolean last) {
            return elapsed >= this.start && prev < this.end;
        }
    }

    public static class SimpleEvent extends AnimationEvent {
        private SimpleEvent(Task task, Side side) {
            super(task, side);
        }

        public static SimpleEvent create(Task task, Side side) {
            return new SimpleEvent(task, side);
        }

        @Override
        public float time() {
            return 0.0F;
        }

        @Override
        public boolean isDue(float prev, float elapsed, boolean last) {
            return true;
        }
    }
}
