// Stand-in for Minecraft's RenderPipelines: the shared pipeline snippets that are used.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.List;

public final class RenderPipelines {
    public static final RenderPipeline.Snippet GLOBALS_SNIPPET = new RenderPipeline.Snippet(List.of("Globals"));
}
