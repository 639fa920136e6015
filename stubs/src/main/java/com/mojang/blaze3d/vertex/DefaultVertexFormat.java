// Stand-in for blaze3d's DefaultVertexFormat.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    /**
     * This holds only a name here; blaze3d's format lists its position and colour elements.
     */
    public static final VertexFormat POSITION_COLOR = new VertexFormat("position_color");
}
