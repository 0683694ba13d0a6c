// Replacement for combat_evolution, not the real thing.
package net.evvavo.combat_evolution.client.fov;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;

public final class CEFovManager {
    /** Per player: {start modifier, target modifier, ticks, age}. */
    private static final Map<LocalPlayer, float[]> TASKS = new WeakHashMap<>();

    private CEFovManager() {
    }

    /**
     * Moves the player's FOV factor from its current value to 1 + modifier over the given ticks; then the task ends and
     * the view returns to normal.
     */
    public static void setFovModifierTask(LocalPlayer player, float modifier, int ticks) {
        TASKS.put(player, new float[] {getFovModifier(player) - 1.0F, modifier, Math.max(1, ticks), 0});
    }

    /** Ends the player's task early. */
    public static void resetFovModifier(LocalPlayer player) {
        TASKS.remove(player);
    }

    /** The factor applied to the player's field of view (1 = unchanged). */
    public static float getFovModifier(LocalPlayer player) {
        float[] t = TASKS.get(player);
        return t == null ? 1.0F : 1.0F + t[0] + (t[1] - t[0]) * Math.min(1.0F, t[3] / t[2]);
    }

    /** Applies the factor where the game computes the player's field of view. */
    public static void onComputeFov(ComputeFovModifierEvent event) {
        if (event.getPlayer() instanceof LocalPlayer player) {
            event.setNewFovModifier(event.getNewFovModifier() * getFovModifier(player));
        }
    }

    public static void tick() {
        TASKS.values().removeIf(t -> ++t[3] > t[2]);
    }
}
