package torvalia.better_blood_moon.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.TriState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;

import torvalia.better_blood_moon.config.BloodMoonConfig;
import torvalia.better_blood_moon.lib.MobFlags;
import torvalia.better_blood_moon.lib.ModConstants;

@EventBusSubscriber(modid = ModConstants.MOD_ID, value = Dist.CLIENT)
public class ClientDirector {
    public static ClientDirector INSTANCE = new ClientDirector();

    boolean bloodMoonActive = false;
    int     bloodMoonTier   = 1;  // последний полученный tier

    /** ID currently playing blood-moon music track (null = none). */
    private Identifier currentMusicId = null;

    /**
     * With difTime spanning -12000..12000, sin is positive only at night (ticks 12000..24000),
     * peaks at 18000, and is negative by day.
     */
    final float radiansPerTick = 0.00026179937f; // π/12000 — один период синуса за игровые сутки
    /**
     * 6000 × fogScale ≈ 0.4, so fogRemove peaks at 0.4 × intensity.
     */
    float fogScale = 0.00006666667f;

    // Множитель интенсивности по tier кровавой луны (0..2).
    private static final double[] TIER_MULT = {0.70, 1.0, 1.50};
    /** Минимальный множитель фазы (первая фаза ночи). */
    private static final double PHASE_MIN = 0.80;
    /** Максимальный множитель фазы (последняя фаза ночи). */
    private static final double PHASE_MAX = 1.40;

    /**
     * Written only while a blood moon is active. When it ends, tick() leaves the last values in
     * place.
     */
    public float lightSub;
    public float fogRemove;
    public float skyColorAdd;

    int difTime = 0;
    double sin;

    public boolean isBloodMoonActive() {
        return bloodMoonActive;
    }

    /** Updates the blood-moon state and starts or stops the music. */
    public void setBloodMoon(boolean active, int tier) {
        this.bloodMoonActive = active;
        this.bloodMoonTier   = tier;
        if (active) playBloodMoonMusic();
        else        stopBloodMoonMusic();
    }

    private void playBloodMoonMusic() {
        String cfg = BloodMoonConfig.BLOOD_MOON_MUSIC_SOUND.get();
        // A blank setting turns the music off. An unparsable id or an unknown sound event does the
        // same, and currentMusicId is left unchanged.
        if (cfg == null || cfg.isBlank()) return;
        Identifier id = Identifier.tryParse(cfg.trim());
        if (id == null) return;
        SoundEvent se = BuiltInRegistries.SOUND_EVENT.getValue(id);
        if (se == null) return;
        SoundManager mgr = Minecraft.getInstance().getSoundManager();
        // Stopping the same track first keeps repeated activations from layering two copies.
        mgr.stop(id, SoundSource.MUSIC);
        mgr.play(SimpleSoundInstance.forMusic(se));
        currentMusicId = id;
    }

    private void stopBloodMoonMusic() {
        // Stops only the track this class started.
        if (currentMusicId != null) {
            Minecraft.getInstance().getSoundManager().stop(currentMusicId, SoundSource.MUSIC);
            currentMusicId = null;
        }
    }

    public ClientDirector() {
        bloodMoonActive = false;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Pre event) {
        ClientDirector.INSTANCE.tick();
    }

    /**
     * When red names are enabled, hides the name tag of an entity flagged
     * {@code bloodMoonColored} if a block sits between the local player's eyes
     * and the entity.
     */
    @SubscribeEvent
    public static void onNameTagCanRender(RenderNameTagEvent.CanRender event) {
        // With the option off, name tags follow the normal visibility rules.
        if (!BloodMoonConfig.RED_NAMES_ALWAYS_VISIBLE.get()) return;

        Entity entity = event.getEntity();
        if (!entity.getPersistentData().getBooleanOr(MobFlags.MOB_COLORED, false)) return;

        // A block between the player and this entity hides the name, so it doesn't
        // give away the entity's position through walls / hills.
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        ClientLevel level = mc.level;
        if (player == null || level == null) return;

        Vec3 from = player.getEyePosition();
        Vec3 to   = entity.getEyePosition();
        ClipContext ctx = new ClipContext(from, to,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity);
        // A miss leaves the default decision as it is; the name is never forced visible.
        if (level.clip(ctx).getType() != HitResult.Type.MISS) {
            event.setCanRender(TriState.FALSE);
        }
    }

    private void tick() {
        if (isBloodMoonActive()) {
            ClientLevel world = Minecraft.getInstance().level;
            LocalPlayer player = Minecraft.getInstance().player;
            if (world != null && player != null) {
                long    rawTime = world.getDefaultClockTime();
                // For example, rawTime 42000 gives 18000 - 12000 = 6000 and sin = 1 (midnight),
                // while 30000 gives -6000 and sin = -1 (noon).
                float   difTime = (int) (rawTime % 24000L) - 12000;
                sin = Math.sin(difTime * radiansPerTick);

                // Фаза внутри ночи: 0..phases-1; днём остаётся 0.
                int phases = Math.max(1, BloodMoonConfig.PHASE_COUNT.get());
                int phase = 0;
                if (phases > 1) {
                    int t = (int) (rawTime % 24000L);
                    if (t >= 12000) {
                        double np = (t - 12000) / 12000.0;          // 0..1 в течение ночи
                        // With phases = 4 and t = 21000, np = 0.75 gives phase 3. The min keeps
                        // the index at phases - 1 or below.
                        phase = Math.min(phases - 1, (int) (np * phases));
                    }
                }
                // The tier is clamped so an out-of-range value from the server cannot index past
                // TIER_MULT.
                double tierM  = TIER_MULT[Math.max(0, Math.min(2, bloodMoonTier))];
                double phaseM = (phases <= 1)
                        ? 1.0
                        : PHASE_MIN + (PHASE_MAX - PHASE_MIN) * (phase / (double) (phases - 1));
                double intensity = tierM * phaseM;

                // Midnight at tier 2 in the last phase gives intensity 1.5 × 1.4 = 2.1, so
                // lightSub = 315.
                lightSub     = (float) (sin * 150.0f * intensity);
                skyColorAdd  = (float) (sin * 0.1f   * intensity);
                fogRemove    = (float) (sin * fogScale * 6000.0f * intensity);

                // This tick's values are already set. Leaving the overworld then ends the blood
                // moon on this client and stops the music.
                if (world.dimension() != Level.OVERWORLD) {
                    setBloodMoon(false, bloodMoonTier);
                }

            } else if (bloodMoonActive) {
                // World or player gone — stop the blood moon
                setBloodMoon(false, bloodMoonTier);
            }
        }
    }
}
