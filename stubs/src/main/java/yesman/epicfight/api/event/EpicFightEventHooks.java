// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.api.event;

import yesman.epicfight.api.event.types.animation.AttackPhaseEndEvent;
import yesman.epicfight.api.event.types.animation.StartActionEvent;
import yesman.epicfight.api.event.types.entity.DealDamageEvent;
import yesman.epicfight.api.event.types.entity.DodgeEvent;
import yesman.epicfight.api.event.types.entity.ModifyAttackSpeedEvent;
import yesman.epicfight.api.event.types.entity.TakeDamageEvent;
import yesman.epicfight.api.event.types.player.SkillCastEvent;
import yesman.epicfight.api.event.types.registry.EntityPatchRegistryEvent;
import yesman.epicfight.api.event.types.registry.WeaponCapabilityPresetRegistryEvent;
import yesman.epicfight.api.utils.side.LogicalSide;

public final class EpicFightEventHooks {
    public static final class Entity {
        public static final EventHook<TakeDamageEvent.Income> TAKE_DAMAGE_INCOME = EventHook.createSidedEventHook(LogicalSide.SERVER);
        public static final EventHook<TakeDamageEvent.Post> TAKE_DAMAGE_POST = EventHook.createSidedEventHook(LogicalSide.SERVER);
        public static final EventHook<DealDamageEvent.Pre> DELIVER_DAMAGE_PRE = EventHook.createSidedEventHook(LogicalSide.SERVER);
        public static final EventHook<DealDamageEvent.Income> DELIVER_DAMAGE_INCOME = EventHook.createSidedEventHook(LogicalSide.SERVER);
        public static final EventHook<DealDamageEvent.Post> DELIVER_DAMAGE_POST = EventHook.createSidedEventHook(LogicalSide.SERVER);
        public static final EventHook<ModifyAttackSpeedEvent> MODIFY_ATTACK_SPEED = EventHook.createEventHook();
        public static final EventHook<DodgeEvent> ON_DODGE = EventHook.createSidedEventHook(LogicalSide.SERVER);
    }

    public static final class Animation {
        public static final EventHook<StartActionEvent> START_ACTION = EventHook.createEventHook();
        public static final EventHook<AttackPhaseEndEvent> ATTACK_PHASE_END = EventHook.createSidedEventHook(LogicalSide.SERVER);
    }

    public static final class Player {
        public static final EventHook<SkillCastEvent> CAST_SKILL = EventHook.createEventHook();
    }

    public static final class Registry {
        public static final EventHook<EntityPatchRegistryEvent> ENTITY_PATCH = EventHook.createEventHook();
        public static final EventHook<WeaponCapabilityPresetRegistryEvent> WEAPON_CAPABILITY_PRESET = EventHook.createEventHook();
    }
}
