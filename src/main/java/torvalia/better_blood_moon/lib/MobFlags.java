package torvalia.better_blood_moon.lib;

/**
 * <p>Keys for the persistent NBT flags used to track spawned blood moon mobs.</p>
 */
public final class MobFlags {
    /** Marks a mob as spawned by the blood moon. */
    public static final String MOB_SPAWNED = "bloodMoonSpawned";

    /**
     * <p>Marks a mob as having been colored by the blood moon.</p>
     */
    public static final String MOB_COLORED = "bloodMoonColored";

    /**
     * Holds only key constants; the private constructor blocks instantiation.
     */
    private MobFlags() {}
}
