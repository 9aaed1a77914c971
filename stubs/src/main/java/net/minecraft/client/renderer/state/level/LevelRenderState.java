// Stand-in for Minecraft's LevelRenderState: the state of the level for the frame being drawn.
package net.minecraft.client.renderer.state.level;

public class LevelRenderState {
    public final SkyRenderState skyRenderState = new SkyRenderState();
}
