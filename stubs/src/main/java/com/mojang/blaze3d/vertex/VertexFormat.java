// Stand-in for blaze3d's VertexFormat: a named vertex layout.
package com.mojang.blaze3d.vertex;

public record VertexFormat(String name) {
    /**
     * Only QUADS exists here; blaze3d's Mode also has line and triangle modes.
     */
    public enum Mode { QUADS }
}
