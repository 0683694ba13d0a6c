/*
 * A passive skill that adds absorption each time the player takes positive damage. The bonus is
 * larger when health is at or below half of maximum. One listener is registered under a fixed UUID
 * in `onInitiate` and dropped in `onRemoved`. Removal also subtracts a single grant's worth of
 * absorption, computed from the health at that moment. `shouldDraw` returns false, so the skill
 * gets no HUD icon.
 */
package net.evvavo.ef_awaken.efassets.skills.skill.passive;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.evvavo.ef_awaken.efassets.events.EFAEventSubscriptions;

import yesman.epicfight.api.event.EntityEventListener;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.passive.PassiveSkill;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class IndestructibleSkill extends PassiveSkill {
    private static final UUID EVENT_UUID = UUID.fromString("27311abd-b246-4bde-8600-5b57188f287c");

    public IndestructibleSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    @Override
    public void onInitiate(SkillContainer container, EntityEventListener eventListener) {
        super.onInitiate(container, eventListener);

        PlayerPatch<?> playerPatch = container.getExecutor();
        Player player = playerPatch.getOriginal();

        EFAEventSubscriptions.add(playerPatch.getEventListener(), EpicFightEventHooks.Entity.TAKE_DAMAGE_POST, EVENT_UUID, event -> {
           // Example with 20 max health: at 14 health (70%), 2 + 1 = 3 absorption is added, and at
           // 8 health (40%), 4 + 2 = 6. Exactly half health takes the larger branch because the
           // test is a strict greater-than.
           if (event.getDamage() > 0) {
               if (player.getHealth() / player.getMaxHealth() > 0.5F) {
                   player.setAbsorptionAmount(player.getAbsorptionAmount() + 2.0F + player.getMaxHealth() * 0.05F);
               } else {
                   player.setAbsorptionAmount(player.getAbsorptionAmount() + 4.0F + player.getMaxHealth() * 0.1F);
               }
           }
        });

    }

    @Override
    public void onRemoved(SkillContainer container) {
        super.onRemoved(container);

        PlayerPatch<?> playerPatch = container.getExecutor();
        Player player = playerPatch.getOriginal();

        EFAEventSubscriptions.remove(container.getExecutor().getEventListener(), EVENT_UUID);

        // Only one grant is subtracted, sized by the current health ratio, not the total added
        // over all hits. Example: above half of 20 max health, it subtracts 3.
        if (player.getHealth() / player.getMaxHealth() > 0.5F) {
            player.setAbsorptionAmount(player.getAbsorptionAmount() - (2.0F + player.getMaxHealth() * 0.05F));
        } else {
            player.setAbsorptionAmount(player.getAbsorptionAmount() - (4.0F + player.getMaxHealth() * 0.1F));
        }
    }

    @OnlyIn(Dist.CLIENT)
    public boolean shouldDraw(SkillContainer container) {
        return false;
    }
}
