// Stand-in for Minecraft's Biome: named in the spawn roster mixin's signature.
package net.minecraft.world.level.biome;

public class Biome {
}
