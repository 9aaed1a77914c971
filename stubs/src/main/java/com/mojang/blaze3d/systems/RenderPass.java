// Stand-in for Blaze3D's RenderPass: records what is drawn and prints each call; the stand-in renderer does not draw.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.nio.ByteBuffer;
import java.util.Locale;

public class RenderPass implements AutoCloseable {
    private RenderPipeline pipeline;
    private GpuBufferSlice vertices;

    RenderPass(String label, String colorTarget, String depthTarget) {
        print("pass '" + label + "' on " + colorTarget + ", " + depthTarget);
    }

    private static void print(String call) {
        System.out.println("render: " + call);
    }

    public void setPipeline(RenderPipeline pipeline) {
        this.pipeline = pipeline;
        print("setPipeline " + pipeline.location());
    }

    public void setUniform(String name, GpuBufferSlice value) {
        print("setUniform " + name + " " + value.buffer().label());
    }

    public void bindTexture(String name, String textureView, String sampler) {
        print("bindTexture " + name + " " + textureView + " " + sampler);
    }

    public void setVertexBuffer(int slot, GpuBufferSlice vertices) {
        this.vertices = vertices;
        print("setVertexBuffer " + slot + " " + vertices.buffer().label());
    }

    public void setIndexBuffer(GpuBuffer indices, VertexFormat.IndexType type) {
        print("setIndexBuffer " + indices.label() + " " + type);
    }

    /** Prints the call with the texture corners of the vertices it starts at. */
    public void drawIndexed(int indexCount, int instanceCount, int firstIndex, int baseVertex, int firstInstance) {
        int size = pipeline.vertexFormat().getVertexSize();
        ByteBuffer data = vertices.buffer().data();
        float u0 = Float.MAX_VALUE, u1 = -Float.MAX_VALUE, v0 = Float.MAX_VALUE, v1 = -Float.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            // Blaze3D sends the draw to the GPU, but this stub only reads the first four vertices
            // from baseVertex. It takes u and v at bytes 12 and 16 of each vertex, as laid out by
            // POSITION_TEX, so the printed range covers the texture corners of a single quad.
            int at = vertices.offset() + (baseVertex + i) * size + 12;
            u0 = Math.min(u0, data.getFloat(at));
            u1 = Math.max(u1, data.getFloat(at));
            v0 = Math.min(v0, data.getFloat(at + 4));
            v1 = Math.max(v1, data.getFloat(at + 4));
        }
        print(String.format(Locale.ROOT, "drawIndexed %d indices, %d instance, first index %d, base vertex %d, first instance %d: uv %.3f-%.3f %.3f-%.3f",
                indexCount, instanceCount, firstIndex, baseVertex, firstInstance, u0, u1, v0, v1));
    }

    @Override
    public void close() {
        print("end pass");
    }
}
