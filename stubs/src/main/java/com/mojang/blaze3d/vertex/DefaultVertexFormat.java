// Stand-in for Blaze3D's DefaultVertexFormat: the vertex formats that are used.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    /** x, y, z, u, v as floats. */
    public static final VertexFormat POSITION_TEX = new VertexFormat("POSITION_TEX", 20);
}
