/*
 * Swaps the monster candidates that natural spawning picks from for a blood moon roster while a
 * blood moon runs in the overworld. The hook sits on the return of the lookup for a position's
 * spawn entries. Any other dimension, any other category, or a night without a blood moon
 * therefore keeps the biome's own list. The replacement is built by the spawn helper from the
 * original entries. It is used only when the helper reports that the roster should change and the
 * result has at least one entry.
 */
package torvalia.better_blood_moon.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.random.Weighted;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.chunk.ChunkGenerator;

import torvalia.better_blood_moon.server.BloodMoonDirector;
import torvalia.better_blood_moon.server.BloodMoonSpawnHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(NaturalSpawner.class)
public class NaturalSpawnerMixin {

    /**
     * <p>Replaces the overworld monster spawn roster with the blood moon roster
     * while the blood moon is active.</p>
     */
    @ModifyReturnValue(method = "mobsAt", at = @At("RETURN"))
    private static WeightedList<MobSpawnSettings.SpawnerData> bloodMoonMobsAt(WeightedList<MobSpawnSettings.SpawnerData> original, ServerLevel level, StructureManager structureManager, ChunkGenerator chunkGenerator, MobCategory category, BlockPos pos, Holder<Biome> biome) {
        // The null test comes first so a missing level never reaches the dimension comparison.
        if (level == null || level.dimension() != Level.OVERWORLD) return original;
        if (BloodMoonDirector.INSTANCE == null || !BloodMoonDirector.INSTANCE.isBloodMoonActive()) {
            return original;
        }
        if (category != MobCategory.MONSTER) return original;

        // Checked before the roster is built, so no list is assembled when the helper reports the
        // roster is left alone.
        if (!BloodMoonSpawnHelper.altersRoster()) return original;

        List<Weighted<MobSpawnSettings.SpawnerData>> roster =
                BloodMoonSpawnHelper.buildMonsterRoster(original.unwrap());

        // An empty roster falls back to the biome's original entries instead of returning an empty
        // list, which would leave the position with no monster candidates at all.
        if (roster.isEmpty()) return original;

        // Each Weighted entry keeps its own weight, so pick chances come from the helper's roster
        // rather than the biome's.
        return WeightedList.of(roster);
    }
}
