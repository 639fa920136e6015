// Stand-in for NeoForge's Dist.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT;

    /**
     * Always true here, as CLIENT is the only value; NeoForge's Dist also has DEDICATED_SERVER.
     */
    public boolean isClient() { return this == CLIENT; }
}
