// Stand-in for Blaze3D's MeshData: built vertices.
package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;

public record MeshData(ByteBuffer vertexBuffer) implements AutoCloseable {
    @Override
    public void close() {
    }
}
