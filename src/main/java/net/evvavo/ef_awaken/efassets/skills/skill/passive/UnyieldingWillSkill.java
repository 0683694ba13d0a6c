/*
 * Keeps the player alive through one lethal hit per cooldown and then counts that cooldown down.
 * onInitiate subscribes a PLAYER_DAMAGE_EVENT handler under EVENT_UUID, and onRemoved drops it by
 * the same UUID. The handler and updateContainer share UNYIELDING_WILL_TIME: the handler fires
 * only while it is at or below 0 and then sets it to COOLDOWN. On the server, updateContainer
 * lowers it by one on each call until it reaches 0.
 */
package net.evvavo.ef_awaken.efassets.skills.skill.passive;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.evvavo.ef_awaken.efassets.EFAEventType;
import net.evvavo.ef_awaken.efassets.EFASkillKeys;
import net.evvavo.ef_awaken.efassets.events.EFAEventSubscriptions;

import yesman.epicfight.api.event.EntityEventListener;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillDataManager;
import yesman.epicfight.skill.passive.PassiveSkill;

/**
 * 不屈意志：受到致命伤害时保留1点生命，之后UNYIELDING_WILL_TIME（tick）内不能再次触发。
 */
public class UnyieldingWillSkill extends PassiveSkill {
    /**
     * The same UUID is used to subscribe and to remove, so it must stay unique to this skill's
     * handler.
     */
    private static final UUID EVENT_UUID = UUID.fromString("9d3f6b20-1c4a-4e7d-b8f5-0e2a6c9d4f13");
    /**
     * 1200 ticks is 60 s at 20 ticks per second.
     */
    private static final int COOLDOWN = 1200;

    public UnyieldingWillSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    @Override
    public void onInitiate(SkillContainer container, EntityEventListener eventListener) {
        super.onInitiate(container, eventListener);
        SkillDataManager dataManager = container.getDataManager();

        EFAEventSubscriptions.add(container.getExecutor().getEventListener(), EFAEventType.PLAYER_DAMAGE_EVENT, EVENT_UUID, event -> {
            LivingDamageEvent.Pre damageEvent = event.getDamageEvent();
            Player player = container.getExecutor().getOriginal();
            // Absorption counts toward the total, so the hit is judged lethal against health plus
            // absorption together.
            float health = player.getHealth() + player.getAbsorptionAmount();
            // A lethal hit leaves 1 health; absorption is used up first.
            if (dataManager.getDataValue(EFASkillKeys.UNYIELDING_WILL_TIME) <= 0 && damageEvent.getNewDamage() >= health) {
                // With 5 health, no absorption and 20 damage, the damage becomes 4 and the player
                // is left on 1. The >= check means a hit exactly equal to the total also triggers.
                damageEvent.setNewDamage(health - 1.0F);
                // Setting the time also blocks the handler until updateContainer has counted it
                // back to 0.
                dataManager.setDataSync(EFASkillKeys.UNYIELDING_WILL_TIME, COOLDOWN);
            }
        });
    }

    @Override
    public void onRemoved(SkillContainer container) {
        super.onRemoved(container);
        EFAEventSubscriptions.remove(container.getExecutor().getEventListener(), EVENT_UUID);
    }

    @Override
    public void updateContainer(SkillContainer container) {
        super.updateContainer(container);
        // Only the server counts down. setDataSync passes the new value on, so starting from 1200
        // it reaches 0 after 1200 calls.
        if (!container.getExecutor().isLogicalClient()) {
            int time = container.getDataManager().getDataValue(EFASkillKeys.UNYIELDING_WILL_TIME);
            if (time > 0) {
                container.getDataManager().setDataSync(EFASkillKeys.UNYIELDING_WILL_TIME, time - 1);
            }
        }
    }

    /**
     * The argument is the cooldown in seconds.
     */
    public List<Object> getTooltipArgsOfScreen(List<Object> list) {
        // 1200 × 0.05 is a double, so the argument reads "60.0".
        list.add(String.valueOf(COOLDOWN * 0.05));
        return list;
    }
}
