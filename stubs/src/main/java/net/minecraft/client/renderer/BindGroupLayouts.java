// Stand-in for Minecraft's BindGroupLayouts: the uniform and sampler groups a pipeline binds.
package net.minecraft.client.renderer;

public final class BindGroupLayouts {
    public static final String MATRICES_PROJECTION = "DynamicTransforms+Projection";
    public static final String SAMPLER0 = "Sampler0";
}
