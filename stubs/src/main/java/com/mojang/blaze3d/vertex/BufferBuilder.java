// Stand-in for Blaze3D's BufferBuilder: writes vertices of a format into a ByteBufferBuilder.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.PrimitiveTopology;

public class BufferBuilder {
    private final ByteBufferBuilder builder;

    /**
     * Topology and format are ignored here, while Blaze3D checks each vertex against the format.
     */
    public BufferBuilder(ByteBufferBuilder builder, PrimitiveTopology topology, VertexFormat format) {
        this.builder = builder;
    }

    public BufferBuilder addVertex(float x, float y, float z) {
        builder.buffer.putFloat(x).putFloat(y).putFloat(z);
        return this;
    }

    public BufferBuilder setUv(float u, float v) {
        builder.buffer.putFloat(u).putFloat(v);
        return this;
    }

    public MeshData buildOrThrow() {
        if (builder.buffer.position() == 0) throw new IllegalStateException("BufferBuilder was empty");
        return new MeshData(builder.buffer.duplicate().flip());
    }
}
