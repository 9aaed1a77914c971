// Stand-in for Blaze3D's RenderTarget: the colour and depth textures drawn into.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public String getColorTextureView() {
        return "main color";
    }

    public String getDepthTextureView() {
        return "main depth";
    }
}
