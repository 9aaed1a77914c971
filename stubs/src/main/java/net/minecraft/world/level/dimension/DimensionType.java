// Stand-in for Minecraft's DimensionType: here only the kind of sky a dimension has.
package net.minecraft.world.level.dimension;

public final class DimensionType {
    public enum Skybox {
        NONE, OVERWORLD
    }
}
