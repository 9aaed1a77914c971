// Stand-in for Minecraft's DataFixTypes: which kind of saved data a codec reads.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}
