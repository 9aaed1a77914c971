package torvalia.better_blood_moon.config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.random.Weighted;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.neoforged.neoforge.common.ModConfigSpec;

public class BloodMoonConfig {
	/**
	 * Every define below uses a dotted path, and its first segment names the config section it is
	 * written under.
	 */
	public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
	// Reject structurally-bad entries at edit time (id part that doesn't parse), so a bad line is
	// dropped. Whether the referenced id actually exists in a registry is NOT checked here.
	private static final Predicate<Object> ENTRY_HAS_VALID_ID = obj -> obj instanceof String s
		&& splitValidEntry(s) != null;

	public static final ModConfigSpec.BooleanValue NO_SLEEP = BUILDER
		.comment("Whether players are not able to sleep on a bloodmoon")
		.define("general.noSleep", true);
	public static final ModConfigSpec.BooleanValue VANISH = BUILDER
		.comment("Whether monsters spawned by a bloodmoon should die at dawn")
		.define("general.vanish", false);
	public static final ModConfigSpec.BooleanValue SEND_MESSAGE = BUILDER
		.comment("Whether all players in the overworld should receive a message when the bloodmoon starts")
		.define("general.sendMessage", true);
	public static final ModConfigSpec.BooleanValue RED_MOON = BUILDER
		.comment("Whether the moon should appear red")
		.define("appearance.redMoon", true);
	public static final ModConfigSpec.BooleanValue RED_SKY = BUILDER
		.comment("Whether the sky should appear red")
		.define("appearance.redSky", true);
	public static final ModConfigSpec.BooleanValue RED_LIGHT = BUILDER
		.comment("Whether the light should appear red")
		.define("appearance.redLight", true);
	public static final ModConfigSpec.BooleanValue BLACK_FOG = BUILDER
		.comment("Whether the fog should appear black")
		.define("appearance.blackFog", true);
	public static final ModConfigSpec.BooleanValue RED_NAMES_ALWAYS_VISIBLE = BUILDER
		.comment("Force every bloodmoon monster's red name to render as a floating nameplate above it (Enhanced Celestials look). "
			+ "This is the single biggest client render cost during a crowded bloodmoon -- each nameplate is a text billboard drawn every frame for every "
			+ "monster, and the plate ignores block occlusion so red names shine through walls. Default false ships without that cost and without "
			+ "wall-piercing red names; set true to restore the always-on original look (red name then shows only on the mob under your crosshair when false).")
		.define("appearance.redNamesAlwaysVisible", false);

	/**
	 * The value is bounded to 0..1, where 0 means this roll never triggers a bloodmoon.
	 */
	public static final ModConfigSpec.DoubleValue CHANCE = BUILDER
		.comment("The chance of a bloodmoon occurring at the beginning of a night (0=Never; 1=Every night; 0.05=5% of all nights)")
		.defineInRange("schedule.chance", 0.05, 0, 1);
	public static final ModConfigSpec.BooleanValue FULLMOON = BUILDER
		.comment("Whether there should be a bloodmoon whenever there is a full moon")
		.define("schedule.fullmoon", false);
	/**
	 * The upper bound is Integer.MAX_VALUE, so any non-negative night interval is accepted and 0
	 * turns the rule off.
	 */
	public static final ModConfigSpec.IntValue NTH_NIGHT = BUILDER
		.comment("Every nth night there will be a bloodmoon (0 disables this, 1 would be every night, 2 every second night)")
		.defineInRange("schedule.nthNight", 0, 0, Integer.MAX_VALUE);

	// Tiers: by default each bloodmoon rolls a minor/major/storm tier; disabling this treats every bloodmoon as major.
	public static final ModConfigSpec.BooleanValue TIERS_ENABLED = BUILDER
		.comment("Whether bloodmoons are assigned a random intensity tier (minor/major/storm). When false, every bloodmoon is treated as 'major'.")
		.define("schedule.tiersEnabled", true);
	/**
	 * This is read as exactly three semicolon-separated integers by getTierWeights.
	 */
	public static final ModConfigSpec.ConfigValue<String> TIER_WEIGHTS = BUILDER
		.comment("Relative weights for the three tiers, in the order minor;major;storm (e.g. '50;40;10'). "
			+ "Only used when schedule.tiersEnabled is true. Bad input falls back to equal weights.")
		.define("schedule.tierWeights", "50;40;10");
	/**
	 * The value is bounded to 1..8, so there is always at least one phase.
	 */
	public static final ModConfigSpec.IntValue PHASE_COUNT = BUILDER
		.comment("Number of escalating phases a bloodmoon runs through across the night (min 1). "
			+ "Phase 0 is calmest, the last is most intense; intensity ramps between them.")
		.defineInRange("schedule.phaseCount", 3, 1, 8);

	public static final ModConfigSpec.DoubleValue SPAWN_CAP_MULTIPLIER = BUILDER
		.comment("Per-chunk monster mob-cap multiplier during a bloodmoon (Enhanced Celestials' SpawnCategoryMultiplier concept). "
			+ "Vanilla already spawns monsters every tick up to its per-chunk cap; this lets the bloodmoon horde exceed that cap by this factor, "
			+ "so the night feels denser WITHOUT a manual spawner dumping entities at once. 1.0 = same density as a normal night; "
			+ "~1.8 = noticeably denser but still smooth on weak machines; raise toward 3-4 only if your hardware can take a bigger horde. "
			+ "Higher values = more simultaneous monsters = more AI/render/network cost, so keep it modest if you were seeing lag.")
		.defineInRange("spawning.spawnCapMultiplier", 1.8, 1.0, 8.0);

	// Extra monster movement speed during a bloodmoon, stacked with the intensity scalar (tier x phase).
	public static final ModConfigSpec.DoubleValue BLOOD_MOON_SPEED_MULT = BUILDER
		.comment("Movement-speed multiplier applied to every monster during a bloodmoon (1.0 = vanilla speed, 1.3 = 30% faster). "
			+ "Stacked with the bloodmoon intensity (tier x phase), so storms/peak phases make the horde noticeably faster -- "
			+ "without adding more entities. Faster mobs also cost a little more AI/pathfinding, so keep this modest on weak machines. "
			+ "Values <= 1.0 disable the speed buff.")
		.defineInRange("spawning.bloodMoonSpeedMult", 1.3, 1.0, 10.0);

	// Absolute follow (target-acquisition) range in blocks for bloodmoon monsters. 0 disables the range buff.
	public static final ModConfigSpec.DoubleValue BLOOD_MOON_FOLLOW_RANGE = BUILDER
		.comment("Absolute target/acquisition (follow) range in blocks for bloodmoon monsters. Vanilla monsters sense you from ~16 blocks. "
			+ "128 (the old default) made EVERY loaded monster pathfind-hunt you from the full render distance -- a massive AI cost that tanks "
			+ "TPS on weak machines even while you are just mining. The default is now 48: closer to vanilla, far fewer simultaneously-active hunters, but "
			+ "still noticeably more aggressive than normal nights. 0 disables the range buff.")
		.defineInRange("spawning.bloodMoonFollowRange", 48.0, 0.0, 1024.0);

	// Tint every bloodmoon monster's name this RGB color (Enhanced Celestials' NameColorModifier). 0 = no tint.
	public static final ModConfigSpec.IntValue BLOOD_MOON_NAME_COLOR = BUILDER
		.comment("Tint the name of every bloodmoon monster this RGB color (e.g. 0xCC0000 = blood red, 0xFFAA00 = orange). "
			+ "0 disables the red name entirely (default) -- monster names stay vanilla. Set a non-zero value to re-enable the tint. "
			+ "Names are only tinted when the mob has no name tag, so name-tagged pets/keepers keep their own names. "
			+ "Mirrors Enhanced Celestials' NameColorModifier.")
		.defineInRange("spawning.bloodMoonNameColor", 0, 0, 0xFFFFFF);

	// Deprecated and unused; kept so old configs can still be loaded.
	public static final ModConfigSpec.IntValue SPAWN_DISTANCE = BUILDER
		.comment("[Deprecated] Unused. Kept only so old configs don't error on upgrade.")
		.defineInRange("spawning.spawnDistance", 24, 0, Integer.MAX_VALUE);
	/**
	 * Names are comma-separated here, unlike the semicolon-separated fields of the list entries
	 * below.
	 */
	public static final ModConfigSpec.ConfigValue<String> SPAWN_BLACKLIST = BUILDER
		.comment("Monster names on this list won't be spawned by the bloodmoon (comma-separated)")
		.define("spawning.spawnBlacklist", "");
	/**
	 * An empty string turns the whitelist off. Any non-empty value restricts the roster to the
	 * listed names.
	 */
	public static final ModConfigSpec.ConfigValue<String> SPAWN_WHITELIST = BUILDER
		.comment("If non-empty, only monsters with these names will be spawned by the bloodmoon (comma-separated)")
		.define("spawning.spawnWhitelist", "");

	// Curtail peaceful (ambient/passive) natural spawns during a bloodmoon so the night belongs to the horde.
	public static final ModConfigSpec.BooleanValue REDUCE_PEACEFUL = BUILDER
		.comment("During a bloodmoon, curtail natural spawning of peaceful/ambient creatures (animals, bats, fish, axolotls) so the night feels more hostile")
		.define("spawning.reducePeacefulSpawns", true);
	public static final ModConfigSpec.DoubleValue PEACEFUL_REDUCTION = BUILDER
		.comment("Chance (0..1) that a peaceful natural spawn is cancelled during a bloodmoon. 1.0 = no peaceful spawns at all, 0.0 = unchanged")
		.defineInRange("spawning.peacefulReduction", 1.0, 0.0, 1.0);

	// Give a failed vanilla monster placement check a second chance (at MONSTER_BOOST) during a bloodmoon,
	// raising the effective monster spawn probability.
	public static final ModConfigSpec.BooleanValue BOOST_MONSTERS = BUILDER
		.comment("During a bloodmoon, give monster natural spawns a second chance when the vanilla placement check fails, raising the effective monster spawn probability")
		.define("spawning.boostMonsterSpawns", true);
	public static final ModConfigSpec.DoubleValue MONSTER_BOOST = BUILDER
		.comment("Chance (0..1) that a failed vanilla monster placement check is overridden to succeed during a bloodmoon")
		.defineInRange("spawning.monsterSpawnBoost", 0.5, 0.0, 1.0);

	// Mob effects applied to EVERY monster (incl. vanilla natural spawns) during a bloodmoon.
	// Format: "namespace:effect_id;duration_in_ticks;amplifier" (amplifier 0 = level I). Duration should be
	// >= a night (12000 ticks) so it never lapses mid-bloodmoon. Empty list = no effects.
	public static final ModConfigSpec.ConfigValue<List<? extends String>> BLOOD_MOON_MOB_EFFECTS = BUILDER
		.comment("Potion effects applied to EVERY monster during a bloodmoon (incl. vanilla natural spawns), cleared at dawn. "
			+ "Entry format: 'namespace:effect_id;duration_in_ticks;amplifier' (amplifier 0 = level I). "
			+ "Duration should be >= a night (~12000 ticks) so it never lapses. Empty list = no effects. "
			+ "Default gives Strength I.")
		.defineList("spawning.bloodMoonMobEffects",
			List.of("minecraft:strength;14400;0"), ENTRY_HAS_VALID_ID);
	/**
	 * The raw list last parsed is kept only so the next call can detect a config edit. It always
	 * changes together with cachedMobEffects.
	 */
	private static List<? extends String> cachedMobEffectsRaw;
	private static List<MobEffectEntry> cachedMobEffects;

	/** Parsed, world-ready mob effect (effect Holder resolved + duration/amplifier ready for addEffect). */
	public static final class MobEffectEntry {
		public final Holder<MobEffect> effect;
		public final int duration;
		public final int amplifier;

		public MobEffectEntry(Holder<MobEffect> effect, int duration, int amplifier) {
			this.effect = effect;
			this.duration = duration;
			this.amplifier = amplifier;
		}
	}

	/**
	 * Synchronized so the raw list and the parsed list are always updated together under the class
	 * lock. A concurrent caller never sees a new raw list paired with an old parse.
	 */
	public static synchronized List<MobEffectEntry> getBloodMoonMobEffects() {
		List<? extends String> raw = BLOOD_MOON_MOB_EFFECTS.get();
		// The parse is memoized on the raw list and redone when its contents differ from the last
		// parsed list, since List.equals compares elements. Editing the config therefore takes
		// effect on the next call, and all callers get the same cached list instance.
		if (cachedMobEffects == null || raw == null || !raw.equals(cachedMobEffectsRaw)) {
			cachedMobEffectsRaw = raw;
			List<MobEffectEntry> result = new ArrayList<>();
			for (String entry : raw) {
				String[] parts = splitValidEntry(entry);
				if (parts == null) continue; // skip malformed entries
				Identifier id = Identifier.tryParse(parts[0].trim());
				// An id that parses but names no registered effect gives null here, and that entry
				// is skipped.
				MobEffect effect = BuiltInRegistries.MOB_EFFECT.getValue(id);
				if (effect == null) continue;
				// The default 14400 ticks is 720 seconds at 20 ticks per second, which is longer
				// than the 12000-tick night, so the effect outlasts the bloodmoon.
				int duration = parts.length > 1 ? parseIntSafe(parts[1], 14400) : 14400;
				int amplifier = parts.length > 2 ? parseIntSafe(parts[2], 0) : 0;
				// The effect is wrapped as a Holder because MobEffectEntry stores the effect in
				// that form.
				result.add(new MobEffectEntry(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect), duration, amplifier));
			}
			cachedMobEffects = result;
		}
		return cachedMobEffects;
	}

	// Custom bloodmoon monster roster (Enhanced Celestials' MobSpawnSettingsModifier). Empty = biome default.
	public static final ModConfigSpec.ConfigValue<List<? extends String>> BLOOD_MOON_SPAWN_POOL = BUILDER
		.comment("Optional custom bloodmoon monster pool (mirrors Enhanced Celestials' MobSpawnSettingsModifier). "
			+ "Empty list = use the biome's normal monster table. Entry format: "
			+ "'namespace:entity_id;weight;minCount;maxCount'. Example: 'minecraft:zombie;100;1;4'. "
			+ "With bloodmoonOverrideBiome=false the pool is ADDED to the biome table; with true it REPLACES it entirely. "
			+ "Lets you restrict the horde to specific mobs or inject modded terrors.")
		.defineList("spawning.bloodMoonSpawnPool", List.of(), ENTRY_HAS_VALID_ID);
	public static final ModConfigSpec.BooleanValue BLOOD_MOON_OVERRIDE_BIOME = BUILDER
		.comment("If true, bloodmoonSpawnPool REPLACES the biome's monster table entirely; if false (default) it is merged on top of the biome table. "
			+ "Only relevant when bloodmoonSpawnPool is non-empty.")
		.define("spawning.bloodMoonOverrideBiome", false);

	// Extra loot dropped by monsters killed during a bloodmoon (Enhanced Celestials' ItemDropModifier).
	// Format: "namespace:item_id;drop_chance;min_count;max_count" (chance 0..1).
	public static final ModConfigSpec.ConfigValue<List<? extends String>> BLOOD_MOON_DROPS = BUILDER
		.comment("Extra items dropped by EVERY monster killed during a bloodmoon (reward for fighting the horde). "
			+ "Mirrors Enhanced Celestials' ItemDropModifier. Entry format: 'namespace:item_id;drop_chance;min_count;max_count' "
			+ "(chance 0..1). Empty list = no extra drops. Example: 'minecraft:iron_ingot;0.25;1;2'.")
		.defineList("spawning.bloodMoonDrops", List.of(), ENTRY_HAS_VALID_ID);
	/**
	 * This pair holds the raw drop list and its parse, and is always written together in
	 * getBloodMoonDrops.
	 */
	private static List<? extends String> cachedDropsRaw;
	private static List<DropEntry> cachedDrops;

	// Experience multiplier for monsters killed during a bloodmoon (Enhanced Celestials' ExperienceModifier).
	public static final ModConfigSpec.DoubleValue BLOOD_MOON_XP_MULT = BUILDER
		.comment("Multiplier applied to the experience dropped by monsters killed during a bloodmoon (mirrors Enhanced Celestials' ExperienceModifier). "
			+ "1.0 = vanilla XP, 2.0 = double XP. Values <= 1.0 disable the XP bonus.")
		.defineInRange("spawning.bloodMoonXpMult", 1.0, 1.0, 100.0);

	// Let slimes spawn anywhere during a bloodmoon (Enhanced Celestials' SlimesSpawnEverywhereModifier). Off by default.
	public static final ModConfigSpec.BooleanValue BLOOD_MOON_SLIMES_EVERYWHERE = BUILDER
		.comment("If true, slimes may spawn anywhere during a bloodmoon (mirrors Enhanced Celestials' SlimesSpawnEverywhereModifier) -- added to every chunk's roster and allowed at any height, not just swamps or deep underground. Off by default.")
		.define("spawning.bloodMoonSlimesEverywhere", false);

	// When true the slime is pruned from the bloodmoon roster AND its natural placement is blocked, so no
	// slimes spawn anywhere in the Overworld during a bloodmoon. Default off: slimes then behave like any
	// other monster; the companion bloodMoonNoSlimeSplit toggle still prevents splitting.
	public static final ModConfigSpec.BooleanValue BLOOD_MOON_NO_SLIME_SPAWN = BUILDER
		.comment("Exclude slimes from the bloodmoon entirely: when true, the slime is stripped from the "
			+ "bloodmoon roster AND its natural placement is blocked, so no slimes spawn anywhere in the "
			+ "Overworld during a bloodmoon (including swamps and slime chunks). When false (default), "
			+ "slimes behave like any other monster and spawn at their normal vanilla spots during a "
			+ "bloodmoon (swamps at night / slime chunks underground) -- the companion bloodMoonNoSlimeSplit "
			+ "toggle still stops them splitting so the entity count stays bounded. Default false.")
		.define("spawning.bloodMoonNoSlimeSpawn", false);
	public static final ModConfigSpec.BooleanValue BLOOD_MOON_NO_SLIME_SPLIT = BUILDER
		.comment("Prevent slimes from splitting into smaller cubes when killed during a bloodmoon. Cube "
			+ "splitting (AbstractCubeMob#remove, guard size > 1) makes each slain slime spawn 2-4 more, "
			+ "so a crowded bloodmoon with slimes grows the mob population exponentially and tanks FPS. "
			+ "Default true shrinks the dying slime to size 1 so it cannot split; vanilla slime-splitting "
			+ "(and slimeball farming) still works outside bloodmoons.")
		.define("spawning.bloodMoonNoSlimeSplit", true);

	// Bloodmoon background music (Enhanced Celestials' SoundTrackModifier): a sound event looped only
	// while the bloodmoon is active, stopped at dawn. Empty string disables it.
	public static final ModConfigSpec.ConfigValue<String> BLOOD_MOON_MUSIC_SOUND = BUILDER
		.comment("Sound event (namespace:sound_id) looped while the bloodmoon is active, stopped at dawn "
			+ "(mirrors Enhanced Celestials' SoundTrackModifier). Empty string disables music. Defaults to "
			+ "Minecraft's nether music so it works without bundling your own audio file. "
			+ "Set e.g. 'better_blood_moon:blood_moon_theme' after adding your own sound.")
		.define("spawning.bloodMoonMusicSound", "minecraft:music.nether");

	/**
	 * Must stay after every define call. Static fields initialise in textual order, so a value
	 * defined below this line would be missing from SPEC.
	 */
	public static final ModConfigSpec SPEC = BUILDER.build();

	/** One parsed drop line: item + chance + count range. */
	public static final class DropEntry {
		public final Holder<Item> item;
		public final double chance;
		public final int min;
		public final int max;

		public DropEntry(Holder<Item> item, double chance, int min, int max) {
			this.item = item;
			this.chance = chance;
			this.min = min;
			this.max = max;
		}
	}

	/**
	 * This pair holds the raw spawn-pool list and its parse, and is always written together in
	 * getBloodMoonSpawnPool.
	 */
	private static List<? extends String> cachedSpawnPoolRaw;
	private static List<Weighted<MobSpawnSettings.SpawnerData>> cachedSpawnPool;

	/** Parsed, world-ready bloodmoon drops. */
	public static synchronized List<DropEntry> getBloodMoonDrops() {
		List<? extends String> raw = BLOOD_MOON_DROPS.get();
		if (cachedDrops == null || raw == null || !raw.equals(cachedDropsRaw)) {
			cachedDropsRaw = raw;
			List<DropEntry> result = new ArrayList<>();
			for (String entry : raw) {
				String[] p = splitValidEntry(entry);
				if (p == null) continue; // skip malformed entries
				Identifier id = Identifier.tryParse(p[0].trim());
				Item item = BuiltInRegistries.ITEM.getValue(id);
				if (item == null || item == Items.AIR) continue;
				// The chance is taken as written. Double.parseDouble also accepts forms like
				// '1e-1', 'NaN' and 'Infinity'.
				double chance = p.length > 1 ? parseDoubleSafe(p[1], 1.0) : 1.0;
				int min = p.length > 2 ? Math.max(1, parseIntSafe(p[2], 1)) : 1;
				// Max is raised to at least min, so 'minecraft:iron_ingot;0.25;3;2' drops exactly
				// 3. Min itself is forced to >= 1, so a 0 or negative count becomes 1.
				int max = p.length > 3 ? Math.max(min, parseIntSafe(p[3], min)) : min;
				result.add(new DropEntry(BuiltInRegistries.ITEM.wrapAsHolder(item), chance, min, max));
			}
			cachedDrops = result;
		}
		return cachedDrops;
	}

	/** [minor,major,storm] weights parsed from schedule.tierWeights. */
	public static int[] getTierWeights() {
		// A fresh array is built on every call, so a caller that changes the returned weights
		// cannot affect later calls.
		int[] fallback = {50, 40, 10};
		String s = TIER_WEIGHTS.get();
		if (s == null || s.isBlank()) return fallback;
		// Whitespace around each field is trimmed in the loop below, so '50; 40; 10' is accepted.
		String[] p = s.split(";");
		if (p.length != 3) return fallback;
		int[] w = new int[3];
		// Each field is clamped to >= 0, and a field that does not parse falls back to that slot's
		// own default rather than to equal weights. For example 'a;-5;20' gives {50, 0, 20}. A
		// wrong field count such as '1;2' returns the full fallback, and '0;0;0' is accepted as
		// all zeros.
		for (int i = 0; i < 3; i++) w[i] = Math.max(0, parseIntSafe(p[i].trim(), fallback[i]));
		return w;
	}

	/**
	 * Parsed, world-ready bloodmoon monster roster (config entry -> weighted SpawnerData). Empty pool
	 * (list empty or all entries invalid) yields an empty list.
	 * Memoized on the raw list so we don't re-parse on every call.
	 */
	public static synchronized List<Weighted<MobSpawnSettings.SpawnerData>> getBloodMoonSpawnPool() {
		// This uses the same memoization scheme as the other getters. The result list is only ever
		// replaced, never changed in place.
		List<? extends String> raw = BLOOD_MOON_SPAWN_POOL.get();
		if (cachedSpawnPool == null || raw == null || !raw.equals(cachedSpawnPoolRaw)) {
			cachedSpawnPoolRaw = raw;
			List<Weighted<MobSpawnSettings.SpawnerData>> result = new ArrayList<>();
			for (String entry : raw) {
				String[] p = splitValidEntry(entry);
				if (p == null) continue; // skip malformed entries
				Identifier id = Identifier.tryParse(p[0].trim());
				EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(id);
				// Only MONSTER-category types are kept, so a passive or ambient entity listed here
				// is dropped without any message.
				if (type == null || type.getCategory() != MobCategory.MONSTER) continue; // fail-soft: skip unknown / non-hostile
				// Weight defaults to 100 and is forced to at least 1, so every kept entry can be
				// picked.
				int weight = p.length > 1 ? Math.max(1, parseIntSafe(p[1], 100)) : 100;
				int min = p.length > 2 ? Math.max(1, parseIntSafe(p[2], 1)) : 1;
				// Max falls back to 4 and either way is raised to at least min. For example
				// 'minecraft:zombie;0;2' gives weight 1, min 2, max 4, and
				// 'minecraft:zombie;50;3;1' gives min 3, max 3.
				int max = Math.max(min, p.length > 3 ? parseIntSafe(p[3], 4) : 4);
				result.add(new Weighted<>(new MobSpawnSettings.SpawnerData(type, min, max), weight));
			}
			cachedSpawnPool = result;
		}
		return cachedSpawnPool;
	}

	// Guard: reject blank entries and entries whose id part doesn't parse; unknown ids are skipped by the callers.
	private static String[] splitValidEntry(String entry) {
		if (entry == null || entry.isBlank()) return null;
		// String.split drops trailing empty fields, so 'minecraft:strength;;' yields one part and
		// every numeric field takes its default. An empty middle field, as in 'a;;3', reaches
		// parseIntSafe as "" and also falls back.
		String[] parts = entry.split(";");
		// This is the same id check as ENTRY_HAS_VALID_ID. Callers still look the id up in a
		// registry and skip it when the lookup fails.
		if (parts.length == 0 || Identifier.tryParse(parts[0].trim()) == null) return null;
		return parts;
	}

	// Fail-soft numeric parsing: a malformed count/duration is defaulted, never thrown.
	private static int parseIntSafe(String s, int fallback) {
		try {
			// Out-of-range numbers such as '99999999999' also throw NumberFormatException and so
			// return the fallback instead of overflowing.
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/**
	 * A blank or malformed value returns the fallback. The result is not clamped to any range.
	 */
	private static double parseDoubleSafe(String s, double fallback) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
