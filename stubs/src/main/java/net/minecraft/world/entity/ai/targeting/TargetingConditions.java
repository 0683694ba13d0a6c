// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.world.entity.LivingEntity;

public class TargetingConditions {
    public static TargetingConditions forCombat() { return new TargetingConditions(); }

    public boolean test(LivingEntity attacker, LivingEntity target) {
        // Minecraft also refuses allied targets here, which this stub does not check.
        if (attacker == target || !target.canBeSeenAsEnemy()) return false;
        return attacker == null || attacker.hasLineOfSight(target);
    }
}
