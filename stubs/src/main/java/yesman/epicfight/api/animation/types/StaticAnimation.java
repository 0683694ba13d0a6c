// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.animation.types;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.property.AnimationProperty.StaticAnimationProperty;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * No clip files: the length is the last finite time the animation declares (phases, events, state windows
 * ending before 10 s), else 1 s.
 */
@SuppressWarnings("unchecked")
public class StaticAnimation extends DynamicAnimation {
    protected final StateSpectrum stateSpectrumBlueprint = new StateSpectrum();
    protected final Map<AnimationProperty<?>, Object> properties = new HashMap<>();
    protected final List<AnimationEvent> events = new ArrayList<>();
    protected final AnimationAccessor<? extends StaticAnimation> accessor;
    private final boolean repeat;
    private float totalTime = -1.0F;

    /**
     * Both transitionTime and armature are ignored here, whereas Epic Fight uses the first as the
     * blend time into this animation and the second as the skeleton it plays on.
     */
    public StaticAnimation(float transitionTime, boolean repeat, AnimationAccessor<? extends StaticAnimation> accessor, AssetAccessor<? extends Armature> armature) {
        this.repeat = repeat;
        this.accessor = accessor;
    }

    public <V, A extends StaticAnimation> A addProperty(StaticAnimationProperty<V> property, V value) {
        this.properties.put(property, value);
        return (A) this;
    }

    public <V> Optional<V> getProperty(AnimationProperty<V> property) {
        return Optional.ofNullable((V) this.properties.get(property));
    }

    public <A extends StaticAnimation> A newTimePair(float start, float end) {
        this.stateSpectrumBlueprint.newTimePair(start, end);
        return (A) this;
    }

    public <T, A extends StaticAnimation> A addState(EntityState.StateFactor<T> factor, T value) {
        this.stateSpectrumBlueprint.addState(factor, value);
        return (A) this;
    }

    public <T, A extends StaticAnimation> A addStateRemoveOld(EntityState.StateFactor<T> factor, T value) {
        this.stateSpectrumBlueprint.addStateRemoveOld(factor, value);
        return (A) this;
    }

    public <A extends StaticAnimation> A addEvents(AnimationEvent... events) {
        this.events.addAll(List.of(events));
        this.events.sort(Comparator.comparingDouble(AnimationEvent::time));
        return (A) this;
    }

    public <A extends StaticAnimation> A addEvents(StaticAnimationProperty<?> key, AnimationEvent... events) {
        ((List<AnimationEvent>) this.properties.computeIfAbsent(key, k -> new ArrayList<>())).addAll(List.of(events));
        return (A) this;
    }

    public boolean isRepeat() {
        return this.repeat;
    }

    /**
     * Epic Fight takes this length from the loaded clip; here it is computed once and cached, so
     * an event at 0.3, a period ending at 0.8 and a window ending at Float.MAX_VALUE, which finite
     * drops to 0, give 0.8.
     */
    public float getTotalTime() {
        if (this.totalTime < 0.0F) {
            float time = this.getDeclaredTime();
            for (AnimationEvent event : this.events) {
                time = Math.max(time, finite(event instanceof AnimationEvent.InPeriodEvent period ? period.end() : event.time()));
            }
            for (StateSpectrum.TimePair pair : this.stateSpectrumBlueprint.pairs) {
                time = Math.max(time, finite(pair.end()));
            }
            this.totalTime = time > 0.0F ? time : 1.0F;
        }
        return this.totalTime;
    }

    protected float getDeclaredTime() {
        return 0.0F;
    }

    protected static float finite(float time) {
        return time < 10.0F ? time : 0.0F;
    }

    public EntityState getState(LivingEntityPatch<?> entitypatch, float time) {
        return new EntityState(this.stateSpectrumBlueprint.statesAt(time), 0);
    }

    public void begin(LivingEntityPatch<?> entitypatch) {
        this.fireEvents(entitypatch, StaticAnimationProperty.ON_BEGIN_EVENTS);
    }

    /** Called once when the animation ends or is interrupted. */
    public void end(LivingEntityPatch<?> entitypatch) {
        this.fireEvents(entitypatch, StaticAnimationProperty.ON_END_EVENTS);
    }

    @Override
    public void tick(LivingEntityPatch<?> entitypatch) {
        AnimationPlayer player = entitypatch.getAnimator().getPlayerFor(null);
        for (AnimationEvent event : this.events) {
            if (player.getRealAnimation() != this.accessor) {
                return;
            }
            if (event.isDue(player.getPrevElapsedTime(), player.getElapsedTime(), player.isEnd())) {
                event.fire(entitypatch, this.accessor);
            }
        }
        if (player.getRealAnimation() == this.accessor) {
            this.fireEvents(entitypatch, StaticAnimationProperty.TICK_EVENTS);
        }
    }

    private void fireEvents(LivingEntityPatch<?> entitypatch, StaticAnimationProperty<List<AnimationEvent>> key) {
        this.getProperty(key).ifPresent(list -> list.forEach(event -> event.fire(entitypatch, this.accessor)));
    }
}
