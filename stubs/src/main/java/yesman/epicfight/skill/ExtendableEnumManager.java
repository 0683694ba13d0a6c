// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.skill;

import java.util.ArrayList;
import java.util.List;

public class ExtendableEnumManager<E> {
    private final List<E> values = new ArrayList<>();

    public int assign(E value) {
        this.values.add(value);
        return this.values.size() - 1;
    }

    public E get(int ordinal) {
        return this.values.get(ordinal);
    }

    public E get(String name) {
        return this.values.stream().filter(v -> v.toString().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public List<E> values() {
        return this.values;
    }
}
