// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import org.lwjgl.glfw.GLFW;

public class Options {
    private static final String MOVE = "key.categories.movement", PLAY = "key.categories.gameplay";
    public final KeyMapping keyUp = key("key.forward", GLFW.GLFW_KEY_W, MOVE);
    public final KeyMapping keyLeft = key("key.left", GLFW.GLFW_KEY_A, MOVE);
    public final KeyMapping keyDown = key("key.back", GLFW.GLFW_KEY_S, MOVE);
    public final KeyMapping keyRight = key("key.right", GLFW.GLFW_KEY_D, MOVE);
    public final KeyMapping keyJump = key("key.jump", GLFW.GLFW_KEY_SPACE, MOVE);
    public final KeyMapping keyShift = key("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, MOVE);
    public final KeyMapping keySprint = key("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL, MOVE);
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_LEFT, PLAY);
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT, PLAY);
    /**
     * Any value is kept here, whereas Minecraft's FOV option holds values from 30 to 110 and
     * replaces an invalid value with its default.
     */
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);

    private static KeyMapping key(String name, int code, String category) {
        return new KeyMapping(name, InputConstants.Type.KEYSYM, code, category);
    }

    public OptionInstance<Integer> fov() {
        return fov;
    }
}
