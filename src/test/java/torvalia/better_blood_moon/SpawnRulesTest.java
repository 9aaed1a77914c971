/*
 * Calls BloodMoonSpawnHelper.buildMonsterRoster and the BloodMoonConfig parsers directly, with no
 * host running, setting config values in each test. The roster starts from a biome list and adds
 * the configured pool, or replaces the list with it when override is on. It adds a slime under
 * slimes-everywhere, removes slimes under the slime ban, and filters by the white and black lists.
 * The settings are shared static state, so defaults puts the changed roster settings back after
 * each test.
 */
package torvalia.better_blood_moon;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.random.Weighted;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.MobSpawnSettings.SpawnerData;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import torvalia.better_blood_moon.config.BloodMoonConfig;
import torvalia.better_blood_moon.server.BloodMoonSpawnHelper;

/** The roster rules that the spawn mixins call, and the config parsers behind them, called directly. */
class SpawnRulesTest {
    /**
     * Zombie and spider, each at weight 100 in groups of 1 to 4.
     */
    private static final List<Weighted<SpawnerData>> BIOME = List.of(entry(EntityType.ZOMBIE, 100), entry(EntityType.SPIDER, 100));

    private static Weighted<SpawnerData> entry(EntityType<?> type, int weight) {
        return new Weighted<>(new SpawnerData(type, 1, 4), weight);
    }

    /**
     * Prints each roster entry as "path weight min-max", so a whole roster compares as one string.
     */
    private static String roster(List<Weighted<SpawnerData>> biome) {
        return BloodMoonSpawnHelper.buildMonsterRoster(biome).stream()
                .map(e -> BuiltInRegistries.ENTITY_TYPE.getKey(e.value().type()).getPath() + " " + e.weight() + " " + e.value().minCount() + "-" + e.value().maxCount())
                .toList().toString();
    }

    /**
     * Resets the six roster settings these tests change, so none carries into the next test.
     */
    @AfterEach
    void defaults() {
        BloodMoonConfig.BLOOD_MOON_SPAWN_POOL.set(List.of());
        BloodMoonConfig.BLOOD_MOON_OVERRIDE_BIOME.set(false);
        BloodMoonConfig.BLOOD_MOON_SLIMES_EVERYWHERE.set(false);
        BloodMoonConfig.BLOOD_MOON_NO_SLIME_SPAWN.set(false);
        BloodMoonConfig.SPAWN_WHITELIST.set("");
        BloodMoonConfig.SPAWN_BLACKLIST.set("");
    }

    @Test
    void thePoolIsAddedToTheBiomeListOrWithOverrideReplacesIt() {
        // The pool entry is appended after the biome's entries. With override on it replaces them,
        // and the skeleton stays although the blacklist names it.
        BloodMoonConfig.BLOOD_MOON_SPAWN_POOL.set(List.of("minecraft:skeleton;20;1;2"));
        assertEquals("[zombie 100 1-4, spider 100 1-4, skeleton 20 1-2]", roster(BIOME));
        BloodMoonConfig.BLOOD_MOON_OVERRIDE_BIOME.set(true);
        BloodMoonConfig.SPAWN_BLACKLIST.set("skeleton");
        assertEquals("[skeleton 20 1-2]", roster(BIOME));
        BloodMoonConfig.BLOOD_MOON_SLIMES_EVERYWHERE.set(true);
        // Slimes-everywhere adds a slime at weight 50 in groups of 1 to 4; the slime ban then
        // removes it again.
        assertEquals("[skeleton 20 1-2, slime 50 1-4]", roster(BIOME));
        BloodMoonConfig.BLOOD_MOON_NO_SLIME_SPAWN.set(true);
        assertEquals("[skeleton 20 1-2]", roster(BIOME));
    }

    @Test
    void slimesEverywhereAddsOneSlimeUnlessThereIsOneAndNoSlimeRemovesThem() {
        BloodMoonConfig.BLOOD_MOON_SLIMES_EVERYWHERE.set(true);
        assertEquals("[zombie 100 1-4, spider 100 1-4, slime 50 1-4]", roster(BIOME));
        // A biome that already has a slime keeps its own entry at weight 7 and gets no second
        // slime.
        assertEquals("[slime 7 1-4]", roster(List.of(entry(EntityType.SLIME, 7))));
        BloodMoonConfig.BLOOD_MOON_NO_SLIME_SPAWN.set(true);
        assertEquals("[zombie 100 1-4]", roster(List.of(entry(EntityType.ZOMBIE, 100), entry(EntityType.SLIME, 7))));
    }

    @Test
    void theWhitelistAndBlacklistMatchAnIdItsPathOrTheName() {
        List<Weighted<SpawnerData>> biome = List.of(entry(EntityType.ZOMBIE, 1), entry(EntityType.SKELETON, 1), entry(EntityType.SPIDER, 1), entry(EntityType.CREEPER, 1));
        // Matching ignores case and the space after a comma, and accepts a full id, a bare path or
        // a name. The creeper isn't listed, so it is removed.
        BloodMoonConfig.SPAWN_WHITELIST.set("minecraft:zombie, skeleton,Spider");
        assertEquals("[zombie 1 1-4, skeleton 1 1-4, spider 1 1-4]", roster(biome));
        // The blacklist then removes skeleton and spider from the three that the whitelist kept.
        BloodMoonConfig.SPAWN_BLACKLIST.set("Skeleton,minecraft:spider");
        assertEquals("[zombie 1 1-4]", roster(biome));
    }

    @Test
    void malformedEntriesAreSkippedAndMissingFieldsTakeTheirDefaults() {
        // The blank, bad-id and unknown-id entries are dropped, and the cow entry adds nothing.
        // Zombie weight 0 becomes 1 with max 4. Spider weight x becomes 100, and max 1 is raised
        // to min 3. Skeleton with min 6 gets max 6.
        BloodMoonConfig.BLOOD_MOON_SPAWN_POOL.set(List.of("", "minecraft:cow;5", "Bad Id;1", "minecraft:nothing", "minecraft:zombie;0;2", "minecraft:spider;x;3;1", "minecraft:skeleton;5;6"));
        assertEquals("[zombie 1 2-4, spider 100 3-3, skeleton 5 6-6]", roster(List.of()));
        // An empty duration and amplifier take 14400 and 0, an unknown effect is dropped, and a
        // non-number amplifier becomes 0.
        BloodMoonConfig.BLOOD_MOON_MOB_EFFECTS.set(List.of("minecraft:strength;;", "minecraft:nope;1;1", "minecraft:speed;100;x"));
        assertEquals("[minecraft:strength 14400 0, minecraft:speed 100 0]", BloodMoonConfig.getBloodMoonMobEffects().stream()
                .map(e -> BuiltInRegistries.MOB_EFFECT.getKey(e.effect.value()) + " " + e.duration + " " + e.amplifier).toList().toString());
        // For iron, max 2 below min 3 becomes 3. A non-number chance becomes 1.0, and min 0
        // becomes 1. The diamond entry isn't kept.
        BloodMoonConfig.BLOOD_MOON_DROPS.set(List.of("minecraft:iron_ingot;0.25;3;2", "minecraft:rotten_flesh;abc;0", "minecraft:diamond;1"));
        assertEquals("[minecraft:iron_ingot 0.25 3-3, minecraft:rotten_flesh 1.0 1-1]", BloodMoonConfig.getBloodMoonDrops().stream()
                .map(d -> BuiltInRegistries.ITEM.getKey(d.item.value()) + " " + d.chance + " " + d.min + "-" + d.max).toList().toString());
        // A non-number weight takes its default of 50, and a negative weight becomes 0.
        BloodMoonConfig.TIER_WEIGHTS.set("a;-5;20");
        assertArrayEquals(new int[] {50, 0, 20}, BloodMoonConfig.getTierWeights());
        // Two values instead of three give all three defaults: 50, 40 and 10.
        BloodMoonConfig.TIER_WEIGHTS.set("1;2");
        assertArrayEquals(new int[] {50, 40, 10}, BloodMoonConfig.getTierWeights());
    }
}
