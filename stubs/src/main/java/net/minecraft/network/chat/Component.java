// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.network.chat;

public interface Component {
    // No language is loaded: a translatable text reads as its key, as in the game when the key is missing.
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(key);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key);
    }
}
