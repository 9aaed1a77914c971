package torvalia.better_blood_moon.server;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.cubemob.Slime;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import torvalia.better_blood_moon.config.BloodMoonConfig;
import torvalia.better_blood_moon.lib.MobFlags;
import torvalia.better_blood_moon.lib.ModConstants;

/**
 * Handles game events for the blood moon: loading the director, bonus drops and
 * XP, slime splitting, despawning of blood-moon mobs, sleep blocking, tagging and
 * buffing monsters that join the overworld, and spawn placement adjustments.
 */
@EventBusSubscriber(modid = ModConstants.MOD_ID)
public class GameEventHandlers {
    @SubscribeEvent
    public static void onLevelLoad(LevelEvent.Load event) {
        if (event.getLevel().isClientSide()) return;
        // The director lives only in overworld data storage. computeIfAbsent creates a fresh one
        // when none was saved.
        if (event.getLevel() instanceof ServerLevel level && level.dimension() == Level.OVERWORLD) {
            BloodMoonDirector.INSTANCE = level.getDataStorage().computeIfAbsent(BloodMoonDirector.TYPE);
            BloodMoonDirector.INSTANCE.updateClients(level);
        }
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        if (event.getEntity().level().isClientSide()) return;

        LivingEntity entity = event.getEntity();

        // Blood-moon mobs killed by falling out of the world drop nothing:
        // cancel the drop event entirely.
        if (event.getSource().is(DamageTypes.FELL_OUT_OF_WORLD)
                && entity.getPersistentData().getBooleanOr(MobFlags.MOB_SPAWNED, false)) {
            // Cancelling removes native loot as well. This check runs before the active-moon
            // check, so it still applies after the moon ends.
            event.setCanceled(true);
            return;
        }

        // Grant bonus drops for overworld monsters killed during a blood moon,
        // layered on top of their native loot.
        if (BloodMoonDirector.INSTANCE == null || !BloodMoonDirector.INSTANCE.isBloodMoonActive()) return;
        if (entity.level().dimension() != Level.OVERWORLD) return;
        if (entity.getType().getCategory() != MobCategory.MONSTER) return;

        List<BloodMoonConfig.DropEntry> drops = BloodMoonConfig.getBloodMoonDrops();
        if (drops.isEmpty()) return;

        ServerLevel level = (ServerLevel) entity.level();
        RandomSource random = level.getRandom();
        BlockPos pos = entity.blockPosition();

        for (BloodMoonConfig.DropEntry drop : drops) {
            // nextDouble is in [0, 1), so chance 0.25 drops about a quarter of the time and a
            // chance of 1 or more always drops.
            if (random.nextDouble() < drop.chance) {
                // With min 1 and max 3 this is 1 + nextInt(3), giving 1 to 3. If max is below min,
                // the bound is clamped to 1 so nextInt stays valid and count equals min.
                int count = drop.min + random.nextInt(Math.max(1, drop.max - drop.min + 1));
                ItemEntity item = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                        new ItemStack(drop.item.value(), count));
                item.setDefaultPickUpDelay();
                level.addFreshEntity(item);
            }
        }
    }

    /**
     * Multiplies XP dropped by overworld monsters killed during a blood moon,
     * when the configured multiplier is above 1.
     */
    @SubscribeEvent
    public static void onLivingExperienceDrop(LivingExperienceDropEvent event) {
        if (event.getEntity().level().isClientSide()) return;

        if (BloodMoonDirector.INSTANCE == null || !BloodMoonDirector.INSTANCE.isBloodMoonActive()) return;
        if (event.getEntity().level().dimension() != Level.OVERWORLD) return;
        if (event.getEntity().getType().getCategory() != MobCategory.MONSTER) return;

        double mult = BloodMoonConfig.BLOOD_MOON_XP_MULT.get();
        if (mult > 1.0) {
            // The result is rounded, e.g. 5 XP × 1.5 = 7.5 gives 8. Multipliers of 1 or less are
            // ignored, so XP is never reduced.
            event.setDroppedExperience((int) Math.round(event.getDroppedExperience() * mult));
        }
    }

    /**
     * Prevents slimes from splitting during a blood moon. When
     * BLOOD_MOON_NO_SLIME_SPLIT is enabled, a dying slime is forced to size 1 so
     * it spawns no split children.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().level().isClientSide()) return;
        if (!BloodMoonConfig.BLOOD_MOON_NO_SLIME_SPLIT.get()) return;
        if (BloodMoonDirector.INSTANCE == null || !BloodMoonDirector.INSTANCE.isBloodMoonActive()) return;
        // There is no dimension check here, so slimes and Slime subclasses are shrunk in every
        // dimension while the moon is active.
        if (event.getEntity() instanceof Slime slime) {
            slime.setSize(1, false);
        }
    }

    /**
     * This is what makes blood-moon-spawned monsters (see {@link #onEntityJoinLevel})
     * despawn again once the moon ends, when VANISH is enabled. Chance is set to .2
     * per check (once a second) to smooth despawning out instead of mobs
     * disappearing all at a single point in time.
     */
    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        if (!BloodMoonConfig.VANISH.get()) return;
        // VANISH is checked first because this runs on every entity tick. The gate passes once per
        // 20 ticks at 20% each time, so a tagged mob survives about 5 seconds on average after the
        // moon ends.
        if (BloodMoonDirector.INSTANCE != null
                && event.getEntity().level().dimension() == Level.OVERWORLD
                && !event.getEntity().level().isClientSide()
                && !BloodMoonDirector.INSTANCE.isBloodMoonActive()
                && event.getEntity().level().getGameTime() % 20 == 0
                && event.getEntity().level().getRandom().nextFloat() <= 0.2f
                && event.getEntity().getPersistentData().getBooleanOr(MobFlags.MOB_SPAWNED, false)) {
            // Discarding removes the mob without a death, so no drops or XP follow.
            event.getEntity().discard();
        }
    }

    /**
     * Stops players from sleeping while the blood moon is running when NO_SLEEP
     * is enabled, and tells them why.
     */
    @SubscribeEvent
    public static void onCanPlayerSleep(CanPlayerSleepEvent event) {
        // There is no dimension check, so sleep is blocked in every dimension while the moon is
        // active.
        if (BloodMoonDirector.INSTANCE == null) return;
        if (!BloodMoonConfig.NO_SLEEP.get()) return;
        if (!BloodMoonDirector.INSTANCE.isBloodMoonActive()) return;

        // The message is sent on every blocked attempt.
        event.setProblem(Player.BedSleepingProblem.OTHER_PROBLEM);
        event.getEntity().sendSystemMessage(
                Component.translatable("text.better_blood_moon.nosleep")
                        .setStyle(Style.EMPTY.withColor(ChatFormatting.RED)));
    }

    /**
     * Register commands
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        BloodMoonCommands.register(event.getDispatcher());
    }

    /**
     * Tags any overworld monster joining the level during an active blood moon
     * with {@code bloodMoonSpawned} (plus its buffs), and notifies the director
     * when a player joins a level.
     */
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) return;
        if (BloodMoonDirector.INSTANCE == null) return;
        // Players are notified on joining any dimension; only the monster branch is limited to the
        // overworld.
        if (event.getEntity() instanceof Player player) {
            BloodMoonDirector.INSTANCE.playerJoinedLevel(player);
        } else if (event.getEntity() instanceof Mob mob
                && mob.getType().getCategory() == MobCategory.MONSTER
                && event.getLevel() instanceof ServerLevel level
                && level.dimension() == Level.OVERWORLD) {
            // Applies to every monster in the overworld, not just blood-moon-spawned
            // ones: clear any leftover buffs first so they never outlast a moon.
            BloodMoonDirector.removeBloodMoonBuffs(mob);
            if (BloodMoonDirector.INSTANCE.isBloodMoonActive()) {
                // Anything joining during a blood moon is treated as a blood-moon
                // spawn: tagged and buffed.
                BloodMoonDirector.applyBloodMoonBuffs(mob);
                // The flag goes into persistent data so it survives saves. Vanishing and the
                // fell-out-of-world drop check both read it.
                mob.getPersistentData().putBoolean(MobFlags.MOB_SPAWNED, true);
            }
        }
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (BloodMoonDirector.INSTANCE != null && event.getLevel() instanceof ServerLevel serverLevel) {
            // This runs for every server level, not just the overworld.
            BloodMoonDirector.INSTANCE.endWorldTick(serverLevel);
        }
    }

    /**
     * Adjusts natural and chunk-generation spawn placement in the overworld during
     * a blood moon: peaceful spawns may be reduced ({@code REDUCE_PEACEFUL} /
     * {@code PEACEFUL_REDUCTION}), slimes are blocked when
     * {@code BLOOD_MOON_NO_SLIME_SPAWN} is on, and monsters whose placement would
     * otherwise fail may be forced through ({@code BOOST_MONSTERS} /
     * {@code MONSTER_BOOST}).
     */
    @SubscribeEvent
    public static void onSpawnPlacementCheck(MobSpawnEvent.SpawnPlacementCheck event) {
        if (BloodMoonDirector.INSTANCE == null || !BloodMoonDirector.INSTANCE.isBloodMoonActive()) return;
        if (event.getLevel().getLevel().dimension() != Level.OVERWORLD) return;

        EntitySpawnReason reason = event.getSpawnType();
        // Spawners, spawn eggs, commands and other reasons are left untouched.
        if (reason != EntitySpawnReason.NATURAL && reason != EntitySpawnReason.CHUNK_GENERATION) return;

        MobCategory category = event.getEntityType().getCategory();

        if (isPeacefulCategory(category)) {
            if (BloodMoonConfig.REDUCE_PEACEFUL.get()
                    && event.getRandom().nextDouble() < BloodMoonConfig.PEACEFUL_REDUCTION.get()) {
                event.setResult(MobSpawnEvent.SpawnPlacementCheck.Result.FAIL);
            }
            // Peaceful categories stop here whether or not a reduction applied.
            return;
        }

        // Categories that are neither peaceful nor monster, such as MISC, are not adjusted.
        if (category != MobCategory.MONSTER) return;

        // Placed before the boost so a boosted placement can never force a slime through.
        if (BloodMoonConfig.BLOOD_MOON_NO_SLIME_SPAWN.get() && event.getEntityType() == BloodMoonSpawnHelper.SLIME) {
            event.setResult(MobSpawnEvent.SpawnPlacementCheck.Result.FAIL);
            return;
        }

        // Monster boost: force a failed monster placement through with the configured chance.
        if (BloodMoonConfig.BOOST_MONSTERS.get() && !event.getDefaultResult()
                && event.getRandom().nextDouble() < BloodMoonConfig.MONSTER_BOOST.get()) {
            event.setResult(MobSpawnEvent.SpawnPlacementCheck.Result.SUCCEED);
        }
    }

    /** Calm/peaceful mob groups: the CREATURE family plus the underwater calm categories. */
    private static boolean isPeacefulCategory(MobCategory category) {
        return category == MobCategory.CREATURE
                || category == MobCategory.AMBIENT
                || category == MobCategory.AXOLOTLS
                || category == MobCategory.WATER_CREATURE
                || category == MobCategory.WATER_AMBIENT
                || category == MobCategory.UNDERGROUND_WATER_CREATURE;
    }
}
