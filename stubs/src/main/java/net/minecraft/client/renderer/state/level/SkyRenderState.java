// Stand-in for Minecraft's SkyRenderState: the sky of the frame being drawn.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.level.MoonPhase;
import net.minecraft.world.level.dimension.DimensionType;

public class SkyRenderState {
    public DimensionType.Skybox skybox = DimensionType.Skybox.NONE;
    public float moonAngle;
    public MoonPhase moonPhase = MoonPhase.FULL_MOON;
    public float rainBrightness;
}
