// Stand-in for Minecraft's MobSpawnSettings: the spawn entry of a monster roster.
package net.minecraft.world.level.biome;

import net.minecraft.world.entity.EntityType;

public final class MobSpawnSettings {
    public record SpawnerData(EntityType<?> type, int minCount, int maxCount) {
    }
}
