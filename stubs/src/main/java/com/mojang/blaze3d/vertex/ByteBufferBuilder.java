// Stand-in for Blaze3D's ByteBufferBuilder: the memory a BufferBuilder writes into.
package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;

public class ByteBufferBuilder implements AutoCloseable {
    final ByteBuffer buffer;

    private ByteBufferBuilder(int size) {
        buffer = ByteBuffer.allocate(size);
    }

    /** A builder that can't grow past its size. */
    public static ByteBufferBuilder exactlySized(int size) {
        return new ByteBufferBuilder(size);
    }

    @Override
    public void close() {
    }
}
