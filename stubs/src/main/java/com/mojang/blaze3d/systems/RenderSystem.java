// Stand-in for blaze3d's RenderSystem: there is no GPU here, so GL state calls only record the polygon offset.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    public static boolean polygonOffset;

    private RenderSystem() {}

    public static void polygonOffset(float factor, float units) {}

    public static void enablePolygonOffset() { polygonOffset = true; }

    public static void disablePolygonOffset() { polygonOffset = false; }
}
