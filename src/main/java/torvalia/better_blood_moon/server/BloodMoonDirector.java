package torvalia.better_blood_moon.server;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import torvalia.better_blood_moon.config.BloodMoonConfig;
import torvalia.better_blood_moon.lib.MobFlags;
import torvalia.better_blood_moon.lib.ModConstants;
import torvalia.better_blood_moon.network.messages.StatusSyncPacket;

public class BloodMoonDirector extends SavedData {
    private static final Identifier DATA_ID = Identifier.fromNamespaceAndPath(ModConstants.MOD_ID, "blood_moon_data");
    private static final Identifier BLOOD_MOON_SPEED_ID = Identifier.fromNamespaceAndPath(ModConstants.MOD_ID, "speed");
    private static final Identifier BLOOD_MOON_FOLLOW_ID = Identifier.fromNamespaceAndPath(ModConstants.MOD_ID, "follow");

    // Множитель усиления по тиру (0=Малая Кровавая луна, 1=Кровавая луна, 2=Шторм крови) — полоса 0.7×…1.5×.
    private static final double[] TIER_MULT = {0.7, 1.0, 1.5};
    // Множитель по прогрессу ночи (фаза): от PHASE_MIN в первой фазе до PHASE_MAX в последней.
    private static final double PHASE_MIN = 0.8;
    private static final double PHASE_MAX = 1.4;

    public static final SavedDataType<BloodMoonDirector> TYPE = new SavedDataType<>(
        DATA_ID,
        BloodMoonDirector::new,
        RecordCodecBuilder.create(instance -> {
            return instance.group(
                Codec.BOOL.fieldOf("bloodMoon").forGetter(h -> h.bloodMoon),
                Codec.BOOL.fieldOf("forceBloodMoon").forGetter(h -> h.forceBloodMoon),
                Codec.INT.fieldOf("nightCounter").forGetter(h -> h.nightCounter),
                Codec.BOOL.fieldOf("randomBloodMoonTonight").orElse(false).forGetter(h -> h.randomBloodMoonTonight),
                Codec.INT.fieldOf("lastRolledDay").orElse(-1).forGetter(h -> h.lastRolledDay),
                Codec.INT.fieldOf("bloodMoonTier").orElse(1).forGetter(h -> h.bloodMoonTier),
                Codec.INT.fieldOf("phase").orElse(0).forGetter(h -> h.phase),
                Codec.INT.fieldOf("lastPhase").orElse(-1).forGetter(h -> h.lastPhase),
                Codec.INT.fieldOf("pendingTier").orElse(-1).forGetter(h -> h.pendingTier),
                Codec.INT.fieldOf("forcedTier").orElse(-1).forGetter(h -> h.forcedTier)
            ).apply(instance, (bloodMoon, forceBloodMoon, nightCounter, randomBloodMoonTonight, lastRolledDay, bloodMoonTier, phase, lastPhase, pendingTier, forcedTier) -> {
                BloodMoonDirector h = new BloodMoonDirector();
                h.bloodMoon = bloodMoon;
                h.forceBloodMoon = forceBloodMoon;
                h.nightCounter = nightCounter;
                h.randomBloodMoonTonight = randomBloodMoonTonight;
                h.lastRolledDay = lastRolledDay;
                h.bloodMoonTier = bloodMoonTier;
                h.phase = phase;
                h.lastPhase = lastPhase;
                h.pendingTier = pendingTier;
                h.forcedTier = forcedTier;
                return h;
            });
        }),
        DataFixTypes.LEVEL
    );

    public static BloodMoonDirector INSTANCE;
    boolean bloodMoon;
    boolean forceBloodMoon;
    int nightCounter;
    boolean randomBloodMoonTonight;
    int lastRolledDay = -1;

    // --- Тиры / фазы Кровавой луны (сохраняются через Codec) ---
    int bloodMoonTier = 1; // 0=Малая Кровавая луна, 1=Кровавая луна, 2=Шторм крови
    int phase = 0; // текущая фаза ночи
    int lastPhase = -1; // отслеживание смены фазы (для оповещения)
    int pendingTier = -1; // разыгранный тир предстоящей Кровавой луны (для точного прогноза), -1 = не разыгран
    int forcedTier = -1; // тир, заданный через setForcedTier (-1 = случайный)

    public BloodMoonDirector() {
        this.bloodMoon = false;
        this.forceBloodMoon = false;
    }

    public void playerJoinedLevel(Player player) {
        // A sync is sent on join only while a moon is active.
        if (!player.level().isClientSide() && player instanceof ServerPlayer serverPlayer) {
            if (this.bloodMoon) {
                PacketDistributor.sendToPlayer(serverPlayer, new StatusSyncPacket(this.bloodMoon, this.bloodMoonTier));
            }
        }
    }

    public void endWorldTick(ServerLevel level) {
        if (level.dimension() == Level.OVERWORLD) {
            rollRandomIfNeeded(level);
            long rawTime = level.getDefaultClockTime();
            // Time of day is 0..23999. Night is taken as 12000 onward.
            int time = (int) (rawTime % 24000L);

            if (this.isBloodMoonActive()) {
                // Фаза прогресса ночи для нарастания стадий; оповещение при смене фазы.
                int newPhase = computePhase(rawTime);
                // Phases only move forward within a night, so each change re-applies buffs once at
                // the higher intensity.
                if (newPhase != this.lastPhase) {
                    this.lastPhase = newPhase;
                    this.phase = newPhase;
                    this.setDirty();
                    // Phase 0 is not announced; the start message covers it. The message is
                    // 1-based: with 4 phases, phase 2 shows as "3/4".
                    if (newPhase > 0 && BloodMoonConfig.SEND_MESSAGE.get()) {
                        int totalPhases = Math.max(1, BloodMoonConfig.PHASE_COUNT.get());
                        for (Player player : level.players()) {
                            player.sendSystemMessage(Component.translatable("text.better_blood_moon.notify.phase", newPhase + 1, totalPhases).setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFF3030))));
                        }
                    }
                    // Перенакладываем бафы на новый множитель.
                    for (Entity e : level.getEntities().getAll()) {
                        if (e instanceof Mob mob && mob.getType().getCategory() == MobCategory.MONSTER) {
                            applyBloodMoonBuffs(mob);
                        }
                    }
                }
                // Any tick in the day half [0, 12000) ends an active moon, with the end message.
                if (time >= 0 && time < 12000) {
                    this.setBloodMoon(level, false, true);
                }
            } else {
                // Start checks run only on the exact tick 12000 of the day. A night whose clock
                // never lands on 12000 gets no start check and no counter decrement.
                if (time == 12000) {
                    if (BloodMoonConfig.NTH_NIGHT.get() != 0) {
                        this.nightCounter--;
                        // A counter at 0 before the decrement (for example a fresh save) becomes
                        // -1 and is reset to NTH_NIGHT rather than triggering.
                        if (this.nightCounter < 0) {
                            this.nightCounter = BloodMoonConfig.NTH_NIGHT.get();
                        }
                        this.setDirty();
                    }

                    // && binds tighter than ||, so this reads as forced OR random OR (FULLMOON and
                    // full moon) OR (NTH_NIGHT and counter at 0). The counter was already
                    // decremented above, so with NTH_NIGHT=3 and the counter at 3, dusks take it
                    // to 2, 1, 0, and the third dusk starts the moon.
                    if (this.forceBloodMoon || this.randomBloodMoonTonight || BloodMoonConfig.FULLMOON.get() && this.isFullMoon(rawTime) || BloodMoonConfig.NTH_NIGHT.get() != 0 && this.nightCounter == 0) {
                        this.forceBloodMoon = false;
                        this.setBloodMoon(level, true, false);
                        if (BloodMoonConfig.SEND_MESSAGE.get()) {
                            String startKey = "text.better_blood_moon.notify.start." + tierKeyName(this.bloodMoonTier);
                            for (Player player : level.players()) {
                                player.sendSystemMessage(Component.translatable(startKey).setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFF0000))));
                            }
                        }
                        if (this.nightCounter == 0 && BloodMoonConfig.NTH_NIGHT.get() != 0) {
                            this.nightCounter = BloodMoonConfig.NTH_NIGHT.get();
                            this.setDirty();
                        }
                    }
                }
            }
        }
    }

    private boolean isFullMoon(long dayTime) {
        // The day index is divisible by 8, so days 0, 8 and 16 count. For example, rawTime 192000
        // gives day 8, which is a full moon.
        return dayTime / 24000L % 8L == 0L;
    }

    private void rollRandomIfNeeded(ServerLevel level) {
        long day = level.getDefaultClockTime() / 24000L;
        if (day != this.lastRolledDay) {
            this.randomBloodMoonTonight = level.getRandom().nextDouble() < BloodMoonConfig.CHANCE.get();
            this.lastRolledDay = (int) day;
            // Наступил новый день — разыгрываем тир предстоящей Кровавой луны (по весам), учитывая заданный тир.
            this.pendingTier = this.forcedTier >= 0 ? this.forcedTier : (predictTonight(level) ? rollTier(level) : -1);
            this.setDirty();
        }

    }

    private void setBloodMoon(ServerLevel level, boolean bloodMoon, boolean notifyEnd) {
        if (this.bloodMoon != bloodMoon) {
            if (bloodMoon) {
                // Тир при старте: заданный > разыгранный pending > случайный.
                int decided = this.forcedTier >= 0 ? this.forcedTier : (this.pendingTier >= 0 ? this.pendingTier : rollTier(level));
                this.bloodMoonTier = decided;
                this.forcedTier = -1;
                this.pendingTier = -1;
                this.phase = 0;
                // This is 0, not -1, so the first active tick (phase 0) does not re-apply buffs or
                // re-announce. setBloodMoon has already buffed every monster.
                this.lastPhase = 0;
            } else {
                this.phase = 0;
                this.lastPhase = -1;
                // Сбрасываем тир к значению по умолчанию.
                this.bloodMoonTier = 1;
                this.pendingTier = -1;
            }
            // On the end transition the tier has already been reset to 1, so clients receive
            // (false, 1).
            PacketDistributor.sendToPlayersInDimension(level, new StatusSyncPacket(bloodMoon, this.bloodMoonTier));
            this.setDirty();
            if (!bloodMoon && notifyEnd && BloodMoonConfig.SEND_MESSAGE.get()) {
                for (Player player : level.players()) {
                    player.sendSystemMessage(Component.translatable("text.better_blood_moon.notify.end").setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xAAAAAA))));
                }
            }

            // Накладываем/снимаем бафы сразу по всем существующим мобам, а не только новым.
            if (bloodMoon) {
                for (Entity e : level.getEntities().getAll()) {
                    if (e instanceof Mob mob && mob.getType().getCategory() == MobCategory.MONSTER) {
                        applyBloodMoonBuffs(mob);
                    }
                }
            } else {
                // Removal covers every Mob, not just the MONSTER category that gets buffed.
                for (Entity e : level.getEntities().getAll()) {
                    if (e instanceof Mob mob) {
                        removeBloodMoonBuffs(mob);
                    }
                }
            }
        }

        // The flag changes only after the buff loops. Repeated calls with the same value only
        // re-assign it.
        this.bloodMoon = bloodMoon;
    }

    public void updateClients(ServerLevel level) {
        PacketDistributor.sendToPlayersInDimension(level, new StatusSyncPacket(this.bloodMoon, this.bloodMoonTier));
    }

    public void force() {
        boolean wasScheduled = this.forceBloodMoon;
        this.forceBloodMoon = true;
        // Для будущей ночи фиксируем (или досчитываем) тир сразу — чтобы прогноз отразил его.
        if (!this.bloodMoon && !wasScheduled) {
            ServerLevel level = ServerLifecycleHooks.getCurrentServer().getLevel(Level.OVERWORLD);
            if (level != null && (this.pendingTier < 0 || this.forcedTier >= 0)) {
                this.pendingTier = this.forcedTier >= 0 ? this.forcedTier : rollTier(level);
            }
        }
        this.setDirty();
    }

    /** Кровавая луна сейчас идёт (ночной бафф). */
    public boolean isBloodMoonActive() {
        return this.bloodMoon;
    }

    /** Зашить тир (0/1/2) следующей ночи; -1 — случайный (соблюдает веса конфига). */
    public void setForcedTier(int tier) {
        this.forcedTier = tier;
        if (!this.bloodMoon) {
            ServerLevel level = ServerLifecycleHooks.getCurrentServer().getLevel(Level.OVERWORLD);
            // When no moon is expected tonight, pendingTier is left alone. The forced tier then
            // waits for the next daily roll or the start.
            if (level != null && predictTonight(level)) {
                this.pendingTier = tier >= 0 ? tier : rollTier(level);
            }
        }
        this.setDirty();
    }

    /** Заданный тир (-1 — не задан). */
    public int getForcedTier() {
        return this.forcedTier;
    }

    /** Ночь уже зашита через force (до наступления). */
    public boolean isBloodMoonScheduled() {
        return this.forceBloodMoon;
    }

    /**
     * Причина предстоящей/текущей Кровавой луны — чистое вычисление по состоянию и конфигу,
     * без побочных эффектов.
     *  "active"    — бафф идёт прямо сейчас
     *  "forced"    — зашит через force()
     *  "fullmoon"  — фаза полнолуния (FULLMOON)
     *  "nth"       — каждая N-я ночь (NTH_NIGHT)
     *  "random_yes"— случайная ночь попала по CHANCE (бросок уже выпал)
     *  "random_no" — случайная ночь, луны не будет
     */
    private String predictReason(ServerLevel level) {
        if (this.bloodMoon) return "active";
        if (this.forceBloodMoon) return "forced";
        long rawTime = level.getDefaultClockTime();
        if (BloodMoonConfig.FULLMOON.get() && isFullMoon(rawTime)) return "fullmoon";
        // The counter is tested against 1, not 0, because the dusk decrement happens before the
        // start check.
        if (BloodMoonConfig.NTH_NIGHT.get() != 0 && this.nightCounter == 1) return "nth";
        return this.randomBloodMoonTonight ? "random_yes" : "random_no";
    }

    /** Будет ли этой ночью Кровавая луна. Чистая проверка по флагам состояния
     *  (зашит force / полнолуние / NTH / random), без повторного броска шанса. */
    public boolean predictTonight(ServerLevel level) {
        // This is also true while a moon is active, because "active" is not "random_no".
        return !"random_no".equals(predictReason(level));
    }

    /** Вероятность для UI: 1.0 — ночь точно будет (force/полнолуние/NTH/сработавший random),
     *  0.0 — точно не будет. */
    public double getBloodMoonProbability(ServerLevel level) {
        switch (predictReason(level)) {
            case "random_no":
                return 0.0;
            default:
                // active / forced / fullmoon / nth / random_yes — ночь точно будет
                return 1.0;
        }
    }

    /** Причина предстоящей Кровавой луны для UI (см. {@link #predictReason}). */
    public String getBloodMoonReason(ServerLevel level) {
        return predictReason(level);
    }

    /** Тир ближайшей Кровавой луны; при необходимости разыгрывается по весам. Если луны не ждём — 1. */
    public int predictTier(ServerLevel level) {
        if (this.bloodMoon) return this.bloodMoonTier;
        if (this.pendingTier >= 0) return this.pendingTier;
        if (predictTonight(level)) {
            // The roll is stored so that repeated queries return the same tier until the moon
            // starts.
            this.pendingTier = rollTier(level);
            this.setDirty();
            return this.pendingTier;
        }
        return 1;
    }

    /** Множитель по тиру (полоса 0.7× → 1.5×). */
    public double getTierMult() {
        if (!BloodMoonConfig.TIERS_ENABLED.get()) return 1.0;
        // The tier is clamped to 0..2 before indexing. The tier multiplier is 1.0 when tiers are
        // disabled.
        return TIER_MULT[Math.max(0, Math.min(2, this.bloodMoonTier))];
    }

    /**
     * Множитель по фазе ночи: PHASE_MIN..PHASE_MAX растянуто на все фазы.
     */
    public double getPhaseMult() {
        int phases = Math.max(1, BloodMoonConfig.PHASE_COUNT.get());
        if (phases <= 1) return 1.0;
        // With PHASE_COUNT 4, phases 0..3 give 0.8, 1.0, 1.2 and 1.4. A count of 1 or less gives a
        // flat 1.0.
        double t = (double) this.phase / (phases - 1);
        return PHASE_MIN + (PHASE_MAX - PHASE_MIN) * t;
    }

    /** Итоговое усиление = тир × фаза. */
    public double getIntensity() {
        // For example, tier 2 in the last of 4 phases gives 1.5 × 1.4 = 2.1. Tier 0 in phase 0
        // gives 0.7 × 0.8 = 0.56.
        return getTierMult() * getPhaseMult();
    }

    public int getBloodMoonTier() {
        return this.bloodMoonTier;
    }

    public int getCurrentPhase() {
        return this.phase;
    }

    public boolean isRandomTonight() {
        return this.randomBloodMoonTonight;
    }

    /** Случайный тир по весам из конфига. */
    private int rollTier(ServerLevel level) {
        if (!BloodMoonConfig.TIERS_ENABLED.get()) return 1;
        int[] w = BloodMoonConfig.getTierWeights();
        // With weights {1,2,1}, the total is 4. r = 0 gives tier 0, r = 1..2 gives tier 1, and r =
        // 3 gives tier 2. An all-zero or negative total falls back to tier 1.
        int total = w[0] + w[1] + w[2];
        if (total <= 0) return 1;
        int r = level.getRandom().nextInt(total);
        if (r < w[0]) return 0;
        if (r < w[0] + w[1]) return 1;
        return 2;
    }

    /** Имя тира для ключа локализации уведомления. */
    public static String tierKeyName(int tier) {
        // Out-of-range tiers clamp to the nearest valid name. For example, -1 becomes "minor".
        return switch (Math.max(0, Math.min(2, tier))) {
            case 0 -> "minor";
            case 2 -> "storm";
            default -> "major";
        };
    }

    /** Фаза прогресса ночи: 0..PHASE_COUNT-1, равными долями длительности ночи. */
    private int computePhase(long rawTime) {
        int phases = Math.max(1, BloodMoonConfig.PHASE_COUNT.get());
        if (phases <= 1) return 0;
        int time = (int) (rawTime % 24000L);
        if (time < 12000) time = 12000; // ещё день — считаем ночь с нуля
        double nightProgress = (time - 12000) / 12000.0; // 0..1 за ночь
        // With 4 phases, time 18000 gives progress 0.5, which is phase 2. Time 23999 gives 3.99,
        // which truncates to 3; the min guards the upper end.
        int p = (int) (nightProgress * phases);
        return Math.min(phases - 1, p);
    }

    public void stop() {
        if (INSTANCE != null) {
            ServerLevel level = ServerLifecycleHooks.getCurrentServer().getLevel(Level.OVERWORLD);
            if (level != null) {
                // notifyEnd is false, so stopping sends no end message. Buffs are still removed
                // and clients are synced.
                this.setBloodMoon(level, false, false);
            }
            this.forceBloodMoon = false;
            this.setDirty();
        }
    }

    public void setNightCounter(int counter) {
        this.nightCounter = counter;
        this.setDirty();
    }

    public static void applyBloodMoonBuffs(Mob mob) {
        // Усиление берём из директора (тир × фаза). Фоллбэк на 1.0 — если директор ещё не инициализирован.
        double intensity = INSTANCE != null ? INSTANCE.getIntensity() : 1.0;

        // Множитель скорости из конфига, усиленный тиром/фазой; бафф накладывается только при множителе > 1.
        double speedMult = BloodMoonConfig.BLOOD_MOON_SPEED_MULT.get() * intensity;
        AttributeInstance speed = mob.getAttribute(Attributes.MOVEMENT_SPEED);
        // Чистим свой модификатор перед применением, чтобы он не накапливался при смене фазы.
        if (speed != null && speedMult > 1.0) {
            speed.removeModifier(BLOOD_MOON_SPEED_ID);
            // ADD_MULTIPLIED_TOTAL with speedMult - 1 scales the final speed by speedMult. For
            // example, 1.5 adds +0.5, which is ×1.5.
            speed.addPermanentModifier(new AttributeModifier(BLOOD_MOON_SPEED_ID, speedMult - 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }

        AttributeInstance follow = mob.getAttribute(Attributes.FOLLOW_RANGE);
        if (follow != null) {
            // Чистим прежний буст даже если он отключён, чтобы не оставлять стэков при повторном применении.
            double range = BloodMoonConfig.BLOOD_MOON_FOLLOW_RANGE.get();
            follow.removeModifier(BLOOD_MOON_FOLLOW_ID);
            if (range > 0.0) {
                // Adding range minus base lifts the base to the configured range. For example,
                // base 16 and range 40 gives +24. A range below base yields a negative modifier.
                follow.addPermanentModifier(new AttributeModifier(BLOOD_MOON_FOLLOW_ID, range - follow.getBaseValue(), AttributeModifier.Operation.ADD_VALUE));
            }
        }

        // Конфигурируемые эффекты для мобов во время Кровавой луны.
        for (BloodMoonConfig.MobEffectEntry effect : BloodMoonConfig.getBloodMoonMobEffects()) {
            // The effects are re-added on every phase change, which refreshes their duration.
            mob.addEffect(new MobEffectInstance(effect.effect, effect.duration, effect.amplifier, false, true, true));
        }

        // Красим имена мобов, если BLOOD_MOON_NAME_COLOR != 0.
        int nameColor = BloodMoonConfig.BLOOD_MOON_NAME_COLOR.get();
        boolean alreadyColored = mob.getPersistentData().getBooleanOr(MobFlags.MOB_COLORED, false);
        // Mobs that already carry a custom name are never renamed. The marker stops repeated
        // application from re-wrapping the name.
        if (nameColor != 0 && mob.getCustomName() == null && !alreadyColored) {
            // Маркер позволяет снять именно наше имя в removeBloodMoonBuffs.
            mob.getPersistentData().putBoolean(MobFlags.MOB_COLORED, true);
            mob.setCustomName(mob.getName().copy().withStyle(style -> style.withColor(nameColor)));
            if (BloodMoonConfig.RED_NAMES_ALWAYS_VISIBLE.get()) {
                mob.setCustomNameVisible(true); // чтобы было видно с расстояния
            }
        }

    }

    public static void removeBloodMoonBuffs(Mob mob) {
        AttributeInstance speed = mob.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed != null) {
            speed.removeModifier(BLOOD_MOON_SPEED_ID);
        }

        AttributeInstance follow = mob.getAttribute(Attributes.FOLLOW_RANGE);
        if (follow != null) {
            follow.removeModifier(BLOOD_MOON_FOLLOW_ID);
        }

        // Снимаем только эффекты, заданные в конфиге.
        List<BloodMoonConfig.MobEffectEntry> effects = BloodMoonConfig.getBloodMoonMobEffects();
        if (!effects.isEmpty()) {
            for (BloodMoonConfig.MobEffectEntry effect : effects) {
                mob.removeEffect(effect.effect);
            }
        }

        if (mob.getPersistentData().getBooleanOr(MobFlags.MOB_COLORED, false)) {
            // Only names set by applyBloodMoonBuffs are cleared, because of the marker check.
            mob.setCustomName(null);
            mob.setCustomNameVisible(false);
            mob.getPersistentData().remove(MobFlags.MOB_COLORED);
        }

    }
}
