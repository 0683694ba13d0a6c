// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

// Flat tag of numbers (booleans as bytes) and strings; numeric getters convert like NBT's numeric tags, 0 when absent.
public class CompoundTag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public void putInt(String key, int value) {
        tags.put(key, value);
    }

    public void putFloat(String key, float value) {
        tags.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, (byte) (value ? 1 : 0));
    }

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    private Number number(String key) {
        return tags.get(key) instanceof Number n ? n : 0;
    }

    public int getInt(String key) {
        return number(key).intValue();
    }

    public float getFloat(String key) {
        return number(key).floatValue();
    }

    public boolean getBoolean(String key) {
        return number(key).byteValue() != 0;
    }

    public String getString(String key) {
        return tags.get(key) instanceof String s ? s : "";
    }

    // Stand-in wire form: key, type letter, value as text.
    public void write(DataOutput out) throws IOException {
        // Unlike the game's binary NBT, which writes a type byte, name and payload per entry and
        // ends with a zero byte, this writes an entry count, then each key and its value's class
        // initial plus its text: putFloat("a", 1.5F) gives "a", "F1.5".
        out.writeInt(tags.size());
        for (Map.Entry<String, Object> e : tags.entrySet()) {
            out.writeUTF(e.getKey());
            out.writeUTF(e.getValue().getClass().getSimpleName().charAt(0) + e.getValue().toString());
        }
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (int i = in.readInt(); i > 0; i--) {
            String key = in.readUTF();
            String v = in.readUTF();
            String s = v.substring(1);
            tag.tags.put(key, switch (v.charAt(0)) {
                case 'B' -> Byte.valueOf(s);
                case 'I' -> Integer.valueOf(s);
                case 'F' -> Float.valueOf(s);
                default -> s;
            });
        }
        return tag;
    }
}
