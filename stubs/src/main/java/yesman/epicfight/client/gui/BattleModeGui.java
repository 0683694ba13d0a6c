// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.skill.SkillContainer;

public class BattleModeGui {
    public Font getFont() {
        return Minecraft.getInstance().font;
    }

    /** The skill HUD: each equipped skill that wants to be drawn, in a row from the bottom right. */
    public void renderGui(LocalPlayerPatch playerpatch, GuiGraphics guiGraphics, float partialTick) {
        float x = 400.0F;
        for (SkillContainer container : playerpatch.getSkillContainers()) {
            if (container.getSkill() != null && container.getSkill().shouldDraw(container)) {
                container.getSkill().drawOnGui(this, container, guiGraphics, x, 220.0F, partialTick);
                x -= 32.0F;
            }
        }
    }
}
