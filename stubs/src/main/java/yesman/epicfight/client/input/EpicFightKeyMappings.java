// Stand-in for Epic Fight (host), not the real thing.
package yesman.epicfight.client.input;

import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

public class EpicFightKeyMappings {
    public static final KeyMapping ATTACK = new KeyMapping("key.epicfight.attack", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_LEFT, "key.epicfight.combat");
    public static final KeyMapping WEAPON_INNATE_SKILL = new KeyMapping("key.epicfight.weapon_innate_skill", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_R, "key.epicfight.combat");
    public static final KeyMapping DODGE = new KeyMapping("key.epicfight.dodge", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_LEFT_ALT, "key.epicfight.combat");
    public static final KeyMapping GUARD = new KeyMapping("key.epicfight.guard", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.epicfight.combat");
}
