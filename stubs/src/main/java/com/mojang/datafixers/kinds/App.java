// Stand-in for Minecraft (host), not the real thing.
package com.mojang.datafixers.kinds;

public interface App<F extends K1, A> {
}
