// Stand-in for Minecraft's ChunkGenerator: named in the spawn roster mixin's signature.
package net.minecraft.world.level.chunk;

public class ChunkGenerator {
}
