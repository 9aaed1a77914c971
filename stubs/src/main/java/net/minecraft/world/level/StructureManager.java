// Stand-in for Minecraft's StructureManager: named in the spawn roster mixin's signature.
package net.minecraft.world.level;

public class StructureManager {
}
