/*
 * Declares two key mappings, the fifth mouse button and left Shift, under one shared category;
 * EFAKeyHandler treats them as a chord that must both be held down.
 */
package net.evvavo.ef_awaken.client.key;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

public class EFAKeyMappings {
    public static final KeyMapping SKILL_KEY1 = new KeyMapping(
            "key.epicfight_awaken.skill1",
            InputConstants.Type.MOUSE,
            GLFW.GLFW_MOUSE_BUTTON_5,
            "key.category.epicfight_awaken"
    );

    public static final KeyMapping SKILL_KEY2 = new KeyMapping(
            "key.epicfight_awaken.skill2",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_LEFT_SHIFT,
            "key.category.epicfight_awaken"
    );
}
