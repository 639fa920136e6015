// Stand-in for blaze3d's RenderSystem: there is no GPU here, so GL state calls do nothing.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    /**
     * These do nothing here; the real RenderSystem sets OpenGL's polygon offset state.
     */
    public static void polygonOffset(float factor, float units) {}

    public static void enablePolygonOffset() {}

    public static void disablePolygonOffset() {}
}
