package torvalia.better_blood_moon.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.random.Weighted;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.MobSpawnSettings;

import torvalia.better_blood_moon.config.BloodMoonConfig;

/**
 * Resolves the mod's "what should spawn on a blood moon" settings into the
 * monster spawn roster: the spawn pool, the slime options (slimes-everywhere,
 * no slime-spawn), the override-biome option and the whitelist/blacklist.
 */
public final class BloodMoonSpawnHelper {
    /**
     * The slime entity type, looked up once at class init.
     */
    public static final EntityType<?> SLIME = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.fromNamespaceAndPath("minecraft", "slime"));

    /**
     * The raw string and its parsed set are replaced together; the set is reparsed only when the
     * configured string differs from the cached one.
     */
    private static String cachedWhitelistStr = "";
    private static String cachedBlacklistStr = "";
    private static Set<String> cachedWhitelist = Collections.emptySet();
    private static Set<String> cachedBlacklist = Collections.emptySet();

    /** Cached override roster (with slime override baked in) used instead of the biome's. */
    private static String cachedOverrideKey = "";
    /**
     * Null means not built yet. It is rebuilt whenever the pool or slime flags no longer match
     * cachedOverrideKey.
     */
    private static List<Weighted<MobSpawnSettings.SpawnerData>> cachedOverrideRoster = null;

    private BloodMoonSpawnHelper() {
    }

    /**
     * Cheap check for whether anything configured actually alters the monster
     * spawn roster during a blood moon. When {@code true}, the filtered monster
     * roster can be built via {@link #buildMonsterRoster}; when {@code false} the
     * biome's own roster can be left untouched, avoiding the copy and filter.
     */
    public static boolean altersRoster() {
        // Any one setting alters the roster, so the first match returns and the rest are skipped.
        if (!BloodMoonConfig.getBloodMoonSpawnPool().isEmpty()) return true;
        if (BloodMoonConfig.BLOOD_MOON_SLIMES_EVERYWHERE.get()) return true;
        if (BloodMoonConfig.BLOOD_MOON_NO_SLIME_SPAWN.get()) return true;
        // A non-empty whitelist or blacklist filters the roster too.
        if (!getWhitelist(BloodMoonConfig.SPAWN_WHITELIST.get()).isEmpty()) return true;
        if (!getBlacklist(BloodMoonConfig.SPAWN_BLACKLIST.get()).isEmpty()) return true;
        return false;
    }

    /**
     * Checks whether an entity type matches a whitelist/blacklist filter set.
     * Entries can be full entity IDs (modid:type), bare ID paths (type), or
     * display-name strings.
     */
    private static boolean matchesFilter(EntityType<?> type, Set<String> set) {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        String name = type.getDescription().getString();
        // An entry matches either the full id or its path alone, so "zombie" matches
        // "minecraft:zombie" and a same-named type from any other namespace.
        if (id != null && (set.contains(id.toString()) || set.contains(id.getPath()))) return true;
        // Matching is exact and case-sensitive against the description string.
        return set.contains(name);
    }

    /**
     * Rebuilds (cached) the roster used when {@code OVERRIDE_BIOME} is on:
     * just {@code BLOOD_MOON_SPAWN_POOL}, plus {@code SLIME} (weight 50, groups of
     * 1-4) forced in when {@code SLIMES_EVERYWHERE} requests it, with
     * {@code NO_SLIME_SPAWN} stripping slimes back out.
     *
     * <p>Keyed on the relevant (pool + flags) config values so it is rebuilt when
     * those configs change and reused otherwise.
     */
    private static List<Weighted<MobSpawnSettings.SpawnerData>> getCachedOverrideRoster() {
        List<? extends String> poolRaw = BloodMoonConfig.BLOOD_MOON_SPAWN_POOL.get();
        boolean slimeEverywhere = BloodMoonConfig.BLOOD_MOON_SLIMES_EVERYWHERE.get();
        boolean noSlime = BloodMoonConfig.BLOOD_MOON_NO_SLIME_SPAWN.get();
        // The key uses the raw config entries and both flags, e.g. "[...]|true|false", so changing
        // any of the three forces a rebuild.
        String key = poolRaw.toString() + "|" + slimeEverywhere + "|" + noSlime;
        if (cachedOverrideRoster == null || !key.equals(cachedOverrideKey)) {
            cachedOverrideKey = key;
            // Copied so the add and removeIf below never change the config's pool list.
            List<Weighted<MobSpawnSettings.SpawnerData>> base = new ArrayList<>(BloodMoonConfig.getBloodMoonSpawnPool());
            if (slimeEverywhere) {
                boolean hasSlime = false;
                // A slime already in the pool keeps its own weight and group size; the default one
                // is added only when none exists.
                for (Weighted<MobSpawnSettings.SpawnerData> e : base) {
                    if (e.value().type() == SLIME) {
                        hasSlime = true;
                        break;
                    }
                }
                if (!hasSlime) {
                    base.add(new Weighted<>(new MobSpawnSettings.SpawnerData(SLIME, 1, 4), 50));
                }
            }
            // This runs after the forced add, so with both flags on, NO_SLIME_SPAWN wins and no
            // slime remains.
            if (noSlime) {
                base.removeIf(e -> e.value().type() == SLIME);
            }
            // The same instance goes to every caller until the key changes, so it must not be
            // mutated.
            cachedOverrideRoster = Collections.unmodifiableList(base);
        }
        return cachedOverrideRoster;
    }

    /**
     * Resolves the biome's own monster spawn list plus {@code BLOOD_MOON_SPAWN_POOL}
     * and, when {@code SLIMES_EVERYWHERE} is enabled, a default slime forced in,
     * then applies {@code NO_SLIME_SPAWN}, whitelist, and blacklist. When
     * {@code OVERRIDE_BIOME} is enabled the biome's own list is dropped entirely
     * in favor of the cached override roster, which is returned without the
     * whitelist/blacklist filtering.
     */
    public static List<Weighted<MobSpawnSettings.SpawnerData>> buildMonsterRoster(
            List<Weighted<MobSpawnSettings.SpawnerData>> biomeList) {

        List<Weighted<MobSpawnSettings.SpawnerData>> pool = BloodMoonConfig.getBloodMoonSpawnPool();

        // This returns early, so whitelist and blacklist never filter the override roster.
        if (BloodMoonConfig.BLOOD_MOON_OVERRIDE_BIOME.get()) {
            // Cached: the override roster only changes when the underlying configs do.
            return getCachedOverrideRoster();
        }

        List<Weighted<MobSpawnSettings.SpawnerData>> spawnerDataList;

        // Both branches copy biomeList, so the biome's own list is never mutated.
        if (pool.isEmpty()) {
            spawnerDataList = new ArrayList<>(biomeList);
        } else {
            spawnerDataList = new ArrayList<>(biomeList);
            // Pool entries are appended, not merged. A type in both lists appears twice, each with
            // its own weight.
            spawnerDataList.addAll(pool);
        }

        if (BloodMoonConfig.BLOOD_MOON_SLIMES_EVERYWHERE.get()) {
            boolean hasSlime = false;
            for (Weighted<MobSpawnSettings.SpawnerData> e : spawnerDataList) {
                // The search covers biome entries too, so a biome that already spawns slimes keeps
                // its own entry and no default is added.
                if (e.value().type() == SLIME) { hasSlime = true; break; }
            }
            if (!hasSlime) {
                spawnerDataList.add(new Weighted<>(new MobSpawnSettings.SpawnerData(SLIME, 1, 4), 50));
            }
        }

        if (BloodMoonConfig.BLOOD_MOON_NO_SLIME_SPAWN.get()) {
            spawnerDataList.removeIf(e -> e.value().type() == SLIME);
        }

        Set<String> wl = getWhitelist(BloodMoonConfig.SPAWN_WHITELIST.get());
        Set<String> bl = getBlacklist(BloodMoonConfig.SPAWN_BLACKLIST.get());
        if (!wl.isEmpty() || !bl.isEmpty()) {
            spawnerDataList.removeIf(entry -> {
                EntityType<?> type = entry.value().type();
                // The whitelist runs first, then the blacklist. A type listed in both is removed.
                if (!wl.isEmpty() && !matchesFilter(type, wl)) return true;
                if (!bl.isEmpty() && matchesFilter(type, bl)) return true;
                return false;
            });
        }

        // Each call returns a new mutable list.
        return spawnerDataList;
    }

    /**
     * Parses (cached) the whitelist string into a set of entity IDs or names.
     */
    private static Set<String> getWhitelist(String configured) {
        if (!configured.equals(cachedWhitelistStr)) {
            cachedWhitelistStr = configured;
            // The string is split on commas and each part trimmed, e.g. "minecraft:zombie,
            // skeleton" gives {"minecraft:zombie", "skeleton"}.
            cachedWhitelist = configured.isEmpty()
                    ? Collections.emptySet()
                    : Arrays.stream(configured.split(","))
                            .map(String::trim)
                            .collect(Collectors.toSet());
        }
        return cachedWhitelist;
    }

    /**
     * Parses (cached) the blacklist string into a set of entity IDs or names.
     */
    private static Set<String> getBlacklist(String configured) {
        if (!configured.equals(cachedBlacklistStr)) {
            cachedBlacklistStr = configured;
            cachedBlacklist = configured.isEmpty()
                    ? Collections.emptySet()
                    : Arrays.stream(configured.split(","))
                            .map(String::trim)
                            .collect(Collectors.toSet());
        }
        return cachedBlacklist;
    }

}
