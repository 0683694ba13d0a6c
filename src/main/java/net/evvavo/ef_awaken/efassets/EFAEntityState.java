/*
 * Defines four boolean entity-state factors that animations can set and skills can read. Each is
 * keyed by a string id and defaults to false, so the factor reads as off in any state that does
 * not set it.
 */
package net.evvavo.ef_awaken.efassets;

import yesman.epicfight.api.animation.types.EntityState;

public class EFAEntityState {

    /**是否可以使用暗影步*/
    public static final EntityState.StateFactor<Boolean> CAN_USE_SHADOW_STEP = new EntityState.StateFactor<>("can_use_shadow_step", false);
    /**是否可以格挡伤害*/
    public static final EntityState.StateFactor<Boolean> CAN_BLOCK_DAMAGE = new EntityState.StateFactor<>("can_block_damage", false);
    /**是否可以闪避伤害*/
    public static final EntityState.StateFactor<Boolean> CAN_DODGE_DAMAGE = new EntityState.StateFactor<>("can_dodge_damage", false);
    /**是否可以闪避攻击*/
    public static final EntityState.StateFactor<Boolean> CAN_DODGE_ATTACK = new EntityState.StateFactor<>("can_dodge_attack", false);
}
