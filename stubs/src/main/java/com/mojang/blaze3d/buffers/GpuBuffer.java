// Stand-in for Blaze3D's GpuBuffer: a labelled buffer; the stand-in renderer keeps its bytes in memory.
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;

public record GpuBuffer(String label, ByteBuffer data) {
    public static final int USAGE_VERTEX = 32;

    public GpuBufferSlice slice() {
        return new GpuBufferSlice(this, 0, data.limit());
    }
}
