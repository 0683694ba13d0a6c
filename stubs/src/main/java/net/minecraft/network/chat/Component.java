// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    /** Reads through the loaded language; a key with no translation reads as itself, as in the game. */
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }
}
