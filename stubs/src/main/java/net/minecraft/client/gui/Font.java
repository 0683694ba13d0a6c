// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.client.gui;

// No glyphs: every character is 6 pixels wide (5 + 1 spacing, as the default font's letters).
public class Font {
    public int width(String text) {
        return text.length() * 6;
    }
}
