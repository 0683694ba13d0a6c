// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.commands.arguments;

public class EntityAnchorArgument {
    public enum Anchor {
        FEET, EYES
    }
}
