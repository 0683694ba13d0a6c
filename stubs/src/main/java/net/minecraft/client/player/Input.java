// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;

// The keyboard input: movement from the option keys.
public class Input {
    public float leftImpulse, forwardImpulse;
    public boolean up, down, left, right, jumping, shiftKeyDown;

    /**
     * Minecraft's own Input.tick is empty; this reads keys like its KeyboardInput.
     */
    public void tick(boolean isSneaking, float sneakingSpeedMultiplier) {
        Options o = Minecraft.getInstance().options;
        up = o.keyUp.isDown();
        down = o.keyDown.isDown();
        left = o.keyLeft.isDown();
        right = o.keyRight.isDown();
        forwardImpulse = up == down ? 0.0F : up ? 1.0F : -1.0F;
        leftImpulse = left == right ? 0.0F : left ? 1.0F : -1.0F;
        jumping = o.keyJump.isDown();
        shiftKeyDown = o.keyShift.isDown();
        if (isSneaking) {
            leftImpulse *= sneakingSpeedMultiplier;
            forwardImpulse *= sneakingSpeedMultiplier;
        }
    }
}
