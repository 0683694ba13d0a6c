// Stand-in for Minecraft (host), not the real thing.
package com.mojang.datafixers.kinds;

import java.util.function.Function;

public interface Applicative<F extends K1, Mu extends K1> {
    // Stand-in for ap2..ap16: combines the boxed values into one built from all of them.
    <R> App<F, R> lift(Function<Object[], R> build, App<F, ?>... args);
}
