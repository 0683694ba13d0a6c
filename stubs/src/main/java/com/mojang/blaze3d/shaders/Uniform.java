// Stand-in for Minecraft (host), not the real thing.
package com.mojang.blaze3d.shaders;

import java.util.StringJoiner;

// A shader uniform that stores what is set (read back with getFloat/getInt).
public class Uniform extends AbstractUniform {
    private final String name;
    private final boolean isInt;
    private final float[] floats;
    private final int[] ints;

    public Uniform(String name, String type, int count) {
        this.name = name;
        this.isInt = type.startsWith("int");
        this.floats = new float[count];
        this.ints = new int[count];
    }

    public String getName() {
        return name;
    }

    public void set(float x) { floats[0] = x; }
    public void set(float x, float y) { floats[0] = x; floats[1] = y; }
    public void set(float x, float y, float z) { floats[0] = x; floats[1] = y; floats[2] = z; }
    public void set(int x) { ints[0] = x; }

    /**
     * This also writes the value, truncated, into ints; Minecraft's set(int, float) writes only
     * the float.
     */
    public void set(int i, float v) {
        floats[i] = v;
        ints[i] = (int) v;
    }

    public float getFloat(int i) {
        return floats[i];
    }

    public int getInt(int i) {
        return ints[i];
    }

    @Override
    public String toString() {
        StringJoiner j = new StringJoiner(", ");
        for (int i = 0; i < floats.length; i++) {
            j.add(isInt ? String.valueOf(ints[i]) : String.valueOf(floats[i]));
        }
        return j.toString();
    }
}
