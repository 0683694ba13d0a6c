// Stand-in for Minecraft (host), not the real thing.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public class InputConstants {
    public enum Type {
        KEYSYM, MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        public Key getOrCreate(int value) {
            return keys.computeIfAbsent(value, v -> new Key(this, v));
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            // Keyboard names are always numeric here, while Minecraft gives known keys names such
            // as key.keyboard.a.
            return type == Type.MOUSE ? "key.mouse." + (value + 1) : "key.keyboard." + value;
        }
    }
}
