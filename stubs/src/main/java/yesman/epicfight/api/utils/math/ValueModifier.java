// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.utils.math;

@FunctionalInterface
public interface ValueModifier {
    float apply(float value);

    static ValueModifier multiplier(float multiplier) {
        return value -> value * multiplier;
    }

    static ValueModifier adder(float adder) {
        return value -> value + adder;
    }

    static ValueModifier setter(float set) {
        return value -> set;
    }
}
