// Stand-in for Blaze3D's DepthStencilState: how a pipeline tests depth.
package com.mojang.blaze3d.pipeline;

public record DepthStencilState(String name) {
    public static final DepthStencilState DEFAULT = new DepthStencilState("default");
}
