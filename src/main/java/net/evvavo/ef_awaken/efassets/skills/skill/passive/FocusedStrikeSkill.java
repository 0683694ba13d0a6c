package net.evvavo.ef_awaken.efassets.skills.skill.passive;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.evvavo.ef_awaken.efassets.EFASkillKeys;
import net.evvavo.ef_awaken.efassets.events.EFAEventSubscriptions;

import yesman.epicfight.api.event.EntityEventListener;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.client.gui.BattleModeGui;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillDataManager;
import yesman.epicfight.skill.passive.PassiveSkill;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * 专注打击：造成伤害叠加层数，每层提供攻速加成
 */
public class FocusedStrikeSkill extends PassiveSkill {
    private static final UUID EVENT_UUID = UUID.fromString("2877b5f7-cb0a-4b5f-bcb6-bfd3957344f1");
    /**
     * These defaults hold only until `loadDatapackParameters` runs.
     */
    private int maxStack = 6;
    private int duration = 120;
    private float bonus = 0.05F;

    public FocusedStrikeSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    @Override
    public void loadDatapackParameters(CompoundTag parameters) {
        super.loadDatapackParameters(parameters);
        // `CompoundTag` returns 0 for an absent key, so a missing parameter replaces the default
        // with 0 rather than keeping it.
        this.maxStack = parameters.getInt("max_stack");
        this.duration = parameters.getInt("duration");
        this.bonus = parameters.getFloat("bonus");
    }

    @Override
    public void onInitiate(SkillContainer container, EntityEventListener eventListener) {
        super.onInitiate(container, eventListener);
        PlayerPatch<?> playerPatch = container.getExecutor();
        SkillDataManager dataManager = container.getDataManager();

        //造成伤害
        EFAEventSubscriptions.add(playerPatch.getEventListener(), EpicFightEventHooks.Entity.DELIVER_DAMAGE_POST, EVENT_UUID, event -> {
            dataManager.setDataSync(EFASkillKeys.FOCUSED_STRIKE_STACK, Mth.clamp(dataManager.getDataValue(EFASkillKeys.FOCUSED_STRIKE_STACK)+1, 0, this.maxStack));
            dataManager.setDataSync(EFASkillKeys.FOCUSED_STRIKE_TIME, this.duration);
        });

        //攻速加成
        EFAEventSubscriptions.add(playerPatch.getEventListener(),  EpicFightEventHooks.Entity.MODIFY_ATTACK_SPEED, EVENT_UUID, event -> {
            event.setAttackSpeed(event.getAttackSpeed() + event.getAttackSpeed() * this.bonus * dataManager.getDataValue(EFASkillKeys.FOCUSED_STRIKE_STACK));

        });
    }

    @Override
    public void onRemoved(SkillContainer container) {
        super.onRemoved(container);
        PlayerPatch<?> playerPatch = container.getExecutor();

        // Both listeners were registered under `EVENT_UUID`, and removal by that id covers both of
        // them.
        EFAEventSubscriptions.remove(playerPatch.getEventListener(), EVENT_UUID);
        EFAEventSubscriptions.remove(playerPatch.getEventListener(), EVENT_UUID);
    }

    @Override
    public void updateContainer(SkillContainer container) {
        super.updateContainer(container);
        // Decay runs only on the logical server, and `setDataSync` carries the new values to the
        // client for display.
        if (!container.getExecutor().isLogicalClient()) {
            SkillDataManager dataManager = container.getDataManager();
            int stack = dataManager.getDataValue(EFASkillKeys.FOCUSED_STRIKE_STACK);
            // While stacks remain, each call lowers the timer by one. The call that finds it at 0
            // removes one stack and refills the timer. With `duration` 120, each stack therefore
            // lasts 121 calls, and a full 6 stacks last 726 calls.
            if (stack > 0) {
                int time = dataManager.getDataValue(EFASkillKeys.FOCUSED_STRIKE_TIME);
                if (time > 0) {
                    dataManager.setDataSync(EFASkillKeys.FOCUSED_STRIKE_TIME, time - 1);
                } else {
                    dataManager.setDataSync(EFASkillKeys.FOCUSED_STRIKE_STACK, stack - 1);
                    dataManager.setDataSync(EFASkillKeys.FOCUSED_STRIKE_TIME, this.duration);
                }
            }
        }
    }

    public List<Object> getTooltipArgsOfScreen(List<Object> list) {
        // The values are formatted for the tooltip. A bonus of 0.05 becomes the percent "5.0", and
        // a duration of 120 ticks times 0.05 becomes the seconds "6.0".
        list.add(String.valueOf(bonus * 100));
        list.add(String.valueOf(duration * 0.05));
        list.add(String.valueOf(maxStack));
        return list;
    }

    @OnlyIn(Dist.CLIENT)
    public boolean shouldDraw(SkillContainer container) {
        return true;
    }

    @OnlyIn(Dist.CLIENT)
    public void drawOnGui(BattleModeGui gui, SkillContainer container, GuiGraphics guiGraphics, float x, float y, float partialTick) {
        PoseStack pStack = guiGraphics.pose();
        pStack.pushPose();
        // Draws the whole skill texture as a 24×24 icon at the given position.
        guiGraphics.blit(this.getSkillTexture(), (int)x, (int)y, 24, 24, 0.0F, 0.0F, 1, 1, 1, 1);
        int value = container.getDataManager().getDataValue(EFASkillKeys.FOCUSED_STRIKE_STACK);
        if (value > 0) {
            String stack = String.valueOf(value);
            // The stack count is centred on x+16, and the remaining time sits below it in seconds
            // at one decimal (40 ticks shows "2.0"). Both are drawn white with a shadow.
            guiGraphics.drawString(gui.getFont(), stack, x + 16 - gui.getFont().width(stack) / 2.0F , y + 16, 16777215, true);
            String remainTime = String.format("%.1f", container.getDataManager().getDataValue(EFASkillKeys.FOCUSED_STRIKE_TIME) * 0.05F);
            guiGraphics.drawString(gui.getFont(), remainTime, x + 12 - gui.getFont().width(remainTime) / 2.0F , y + 24, 16777215, true);
        }
        pStack.popPose();
    }
}
