// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() {
        return new Simple(System.nanoTime());
    }

    static RandomSource create(long seed) {
        return new Simple(seed);
    }

    int nextInt();

    int nextInt(int bound);

    long nextLong();

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();

    double nextGaussian();

    // java.util.Random already has every method above.
    class Simple extends Random implements RandomSource {
        Simple(long seed) {
            super(seed);
        }
    }
}
