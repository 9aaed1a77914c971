// Stand-in for Minecraft's NaturalSpawner: the target of the mod's spawn roster mixin, which only the real loader applies.
package net.minecraft.world.level;

public final class NaturalSpawner {
}
