/*
 * Changes the monster spawn-cap check during a blood moon by replacing the result of each chunk
 * tally's canSpawn call. Outside a blood moon, and for every other category, the original answer
 * passes through unchanged.
 */
package torvalia.better_blood_moon.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.world.entity.MobCategory;

import torvalia.better_blood_moon.config.BloodMoonConfig;
import torvalia.better_blood_moon.server.BloodMoonDirector;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(targets = "net.minecraft.world.level.LocalMobCapCalculator$MobCounts")
public abstract class LocalMobCapCalculatorMixin {

    /**
     * Shadowed per-category mob tally for the chunk being checked. It is only read here, and a
     * category with no entry counts as zero.
     */
    @Shadow
    @Final
    private Object2IntMap<MobCategory> counts;

    @ModifyReturnValue(method = "canSpawn", at = @At("RETURN"))
    private boolean bloodMoonMobCap(boolean original, MobCategory mobCategory) {
        if (BloodMoonDirector.INSTANCE == null || !BloodMoonDirector.INSTANCE.isBloodMoonActive()) {
            return original;
        }
        if (mobCategory != MobCategory.MONSTER) return original;

        int currentCount = this.counts.getOrDefault(mobCategory, 0);
        double multiplier = BloodMoonConfig.SPAWN_CAP_MULTIPLIER.get();

        // While active, the original result is discarded rather than combined, so the multiplier
        // alone sets the limit. For example, a per-chunk limit of 70 with a multiplier of 2.0
        // keeps allowing monsters until 140 are counted, and a multiplier below 1 tightens the
        // cap.
        return currentCount < mobCategory.getMaxInstancesPerChunk() * multiplier;
    }
}
