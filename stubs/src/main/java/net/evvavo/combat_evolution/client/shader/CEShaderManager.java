// Replacement for combat_evolution, not the real thing.
package net.evvavo.combat_evolution.client.shader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class CEShaderManager {
    private static final List<CEShaderEffect> EFFECTS = new ArrayList<>();
    private static final Set<CEShaderEffect> RENDERED = new LinkedHashSet<>();

    private CEShaderManager() {
    }

    public static void register(CEShaderEffect effect) {
        if (!EFFECTS.contains(effect)) {
            EFFECTS.add(effect);
            EFFECTS.sort(Comparator.comparingInt(e -> e.priority));
        }
    }

    /** Stand-in for one rendered frame: each active effect, in priority order, gets its context. */
    public static void renderFrame(int tick, float partialTick) {
        CEShaderContext context = new CEShaderContext(tick, partialTick);
        for (CEShaderEffect effect : List.copyOf(EFFECTS)) {
            if (effect.isActive() && effect.render(context)) {
                RENDERED.add(effect);
            }
        }
    }

    /** The effects rendered since the last call (the launcher's status reads their uniforms). */
    public static List<CEShaderEffect> drainRendered() {
        List<CEShaderEffect> list = List.copyOf(RENDERED);
        RENDERED.clear();
        return list;
    }
}
