// Stand-in for Minecraft (host), not the real thing.
package com.mojang.datafixers.kinds;

public interface K1 {
}
