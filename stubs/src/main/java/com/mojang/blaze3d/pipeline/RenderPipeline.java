// Stand-in for Blaze3D's RenderPipeline: its builder checks that both shaders are on the classpath and prints what was built.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public record RenderPipeline(Identifier location, Identifier vertexShader, Identifier fragmentShader, VertexFormat vertexFormat,
                             PrimitiveTopology topology, List<String> bindGroupLayouts) {
    public static Builder builder(Snippet... snippets) {
        Builder builder = new Builder();
        for (Snippet snippet : snippets) builder.bindGroupLayouts.addAll(snippet.bindGroupLayouts());
        return builder;
    }

    public record Snippet(List<String> bindGroupLayouts) {
    }

    public static class Builder {
        private final List<String> bindGroupLayouts = new ArrayList<>();
        private Identifier location;
        private Identifier vertexShader;
        private Identifier fragmentShader;
        private VertexFormat vertexFormat;
        private PrimitiveTopology topology;

        public Builder withBindGroupLayout(String layout) {
            bindGroupLayouts.add(layout);
            return this;
        }

        public Builder withLocation(Identifier location) {
            this.location = location;
            return this;
        }

        public Builder withVertexShader(Identifier shader) {
            vertexShader = shader;
            return this;
        }

        public Builder withFragmentShader(Identifier shader) {
            fragmentShader = shader;
            return this;
        }

        public Builder withVertexBinding(int slot, VertexFormat format) {
            vertexFormat = format;
            return this;
        }

        public Builder withPrimitiveTopology(PrimitiveTopology topology) {
            this.topology = topology;
            return this;
        }

        /**
         * The colour target state is ignored here and is not kept in the built pipeline, unlike
         * Blaze3D, which keeps it.
         */
        public Builder withColorTargetState(ColorTargetState state) {
            return this;
        }

        /**
         * The depth state is ignored here as well.
         */
        public Builder withDepthStencilState(DepthStencilState state) {
            return this;
        }

        public RenderPipeline build() {
            // Here a shader file missing from the classpath under assets/<namespace>/shaders
            // throws IllegalStateException at build time, and the finished pipeline is printed;
            // Blaze3D's builder loads no shader files.
            requireShader(vertexShader, ".vsh");
            requireShader(fragmentShader, ".fsh");
            System.out.println("render: pipeline " + location + " built, shaders " + vertexShader + " " + fragmentShader + ", " + vertexFormat + " " + topology + ", " + bindGroupLayouts);
            return new RenderPipeline(location, vertexShader, fragmentShader, vertexFormat, topology, List.copyOf(bindGroupLayouts));
        }

        private static void requireShader(Identifier shader, String extension) {
            String path = "assets/" + shader.getNamespace() + "/shaders/" + shader.getPath() + extension;
            if (RenderPipeline.class.getClassLoader().getResource(path) == null) throw new IllegalStateException("Missing shader " + path);
        }
    }
}
