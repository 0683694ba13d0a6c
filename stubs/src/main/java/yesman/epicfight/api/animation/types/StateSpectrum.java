// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.animation.types;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Time windows [start, end) each setting state factors; later windows override earlier ones. */
public class StateSpectrum {
    final List<TimePair> pairs = new ArrayList<>();

    public StateSpectrum clear() {
        this.pairs.clear();
        return this;
    }

    public StateSpectrum newTimePair(float start, float end) {
        this.pairs.add(new TimePair(start, end, new LinkedHashMap<>()));
        return this;
    }

    public <T> StateSpectrum addState(EntityState.StateFactor<T> factor, T value) {
        this.pairs.get(this.pairs.size() - 1).states.put(factor, value);
        return this;
    }

    public <T> StateSpectrum addStateRemoveOld(EntityState.StateFactor<T> factor, T value) {
        this.pairs.forEach(pair -> pair.states.remove(factor));
        return this.addState(factor, value);
    }

    Map<EntityState.StateFactor<?>, Object> statesAt(float time) {
        Map<EntityState.StateFactor<?>, Object> states = new HashMap<>();
        for (TimePair pair : this.pairs) {
            if (pair.start <= time && time < pair.end) {
                states.putAll(pair.states);
            }
        }
        return states;
    }

    record TimePair(float start, float end, Map<EntityState.StateFactor<?>, Object> states) {
    }
}
