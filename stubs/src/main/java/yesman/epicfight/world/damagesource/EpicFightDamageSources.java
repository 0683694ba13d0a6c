// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class EpicFightDamageSources {
    public static EpicFightDamageSource mobAttack(LivingEntity attacker) {
        return new EpicFightDamageSource(attacker.damageSources().mobAttack(attacker));
    }

    public static EpicFightDamageSource playerAttack(Player attacker) {
        return new EpicFightDamageSource(attacker.damageSources().playerAttack(attacker));
    }
}
