package net.evvavo.ef_awaken.efassets.skills.skill.passive;

import java.util.UUID;

import net.evvavo.ef_awaken.efassets.EFASkillKeys;
import net.evvavo.ef_awaken.efassets.events.EFAEventSubscriptions;

import yesman.epicfight.api.event.EntityEventListener;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.passive.PassiveSkill;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * 韵律反馈：每次格挡回复耐力，招架（完美格挡）回复更多。The block type of the last block is kept in
 * RHYTHMIC_ENDURANCE_TYPE: true for a plain guard, false for a parry.
 */
public class RhythmicEnduranceSkill extends PassiveSkill {
    private static final UUID EVENT_UUID = UUID.fromString("5b0f3c1e-7d2a-4e8b-9a61-2f4c8d9e1b37");

    public RhythmicEnduranceSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    @Override
    public void onInitiate(SkillContainer container, EntityEventListener eventListener) {
        super.onInitiate(container, eventListener);
        PlayerPatch<?> playerPatch = container.getExecutor();

        // A block cancels the event, so this also runs for events that are already cancelled.
        EFAEventSubscriptions.addEvenIfCanceled(playerPatch.getEventListener(), EpicFightEventHooks.Entity.TAKE_DAMAGE_INCOME, EVENT_UUID, event -> {
            if (event.getResult() == AttackResult.ResultType.BLOCKED) {
                boolean guard = !event.isParried();
                container.getDataManager().setDataSync(EFASkillKeys.RHYTHMIC_ENDURANCE_TYPE, guard);
                // A guard gives back 10% of max stamina, a parry 20%.
                playerPatch.setStamina(playerPatch.getStamina() + playerPatch.getMaxStamina() * (guard ? 0.1F : 0.2F));
            }
        });
    }

    @Override
    public void onRemoved(SkillContainer container) {
        super.onRemoved(container);
        EFAEventSubscriptions.remove(container.getExecutor().getEventListener(), EVENT_UUID);
    }
}
