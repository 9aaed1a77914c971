// Stand-in for Blaze3D's VertexFormat: the bytes of one vertex.
package com.mojang.blaze3d.vertex;

public record VertexFormat(String name, int getVertexSize) {
    public enum IndexType {
        INT
    }

    @Override
    public String toString() {
        return name;
    }
}
