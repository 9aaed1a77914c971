// Stand-in for Blaze3D's RenderSystem: the model-view stack, the device, uniforms and the shared quad index buffer of the stand-in renderer.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.function.Supplier;

import org.joml.Matrix4fc;
import org.joml.Matrix4fStack;
import org.joml.Vector4fc;

public final class RenderSystem {
    private static final Matrix4fStack MODEL_VIEW = new Matrix4fStack(16);
    private static final Device DEVICE = new Device();
    private static final DynamicUniforms UNIFORMS = new DynamicUniforms();

    public static Matrix4fStack getModelViewStack() {
        return MODEL_VIEW;
    }

    public static Device getDevice() {
        return DEVICE;
    }

    public static DynamicUniforms getDynamicUniforms() {
        return UNIFORMS;
    }

    public static void bindDefaultUniforms(RenderPass pass) {
        pass.setUniform("Projection", new GpuBuffer("projection", ByteBuffer.allocate(64)).slice());
    }

    /**
     * The topology is ignored and a new buffer is built on each call, while Blaze3D keeps one
     * shared buffer for each topology.
     */
    public static AutoStorageIndexBuffer getSequentialBuffer(PrimitiveTopology topology) {
        return new AutoStorageIndexBuffer();
    }

    public static class Device {
        public GpuBuffer createBuffer(Supplier<String> label, int usage, ByteBuffer data) {
            System.out.println("render: createBuffer '" + label.get() + "' " + data.remaining() + " bytes");
            ByteBuffer copy = ByteBuffer.allocate(data.remaining()).put(data.duplicate());
            return new GpuBuffer(label.get(), copy.flip());
        }

        public CommandEncoder createCommandEncoder() {
            return new CommandEncoder();
        }
    }

    public static class CommandEncoder {
        /**
         * The clear colour and clear depth are ignored here, unlike Blaze3D, where a given value
         * clears that target.
         */
        public RenderPass createRenderPass(Supplier<String> label, String colorTarget, Optional<Integer> clearColor,
                                           String depthTarget, OptionalDouble clearDepth) {
            return new RenderPass(label.get(), colorTarget, depthTarget);
        }
    }

    public static class DynamicUniforms {
        public GpuBufferSlice writeTransform(Matrix4fc modelView, Vector4fc colorModulator) {
            return new GpuBuffer(String.format(Locale.ROOT, "transform, colour %.2f %.2f %.2f %.2f", colorModulator.x(), colorModulator.y(),
                    colorModulator.z(), colorModulator.w()), modelView.get(ByteBuffer.allocate(64))).slice();
        }
    }

    /** The indices 0 1 2 2 3 0 of each quad. */
    public static class AutoStorageIndexBuffer {
        public GpuBuffer getBuffer(int indexCount) {
            ByteBuffer indices = ByteBuffer.allocate(indexCount * 4);
            for (int i = 0; i < indexCount; i++) indices.putInt(i / 6 * 4 + new int[] {0, 1, 2, 2, 3, 0}[i % 6]);
            return new GpuBuffer("quad indices", indices.flip());
        }

        /**
         * The index type is fixed at INT here, while Blaze3D picks the index type from the vertex
         * count.
         */
        public VertexFormat.IndexType type() {
            return VertexFormat.IndexType.INT;
        }
    }
}
