// Stand-in for NeoForge (host), not the real thing.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
