/*
 * Holds the mod's identifier, display name and version as shared string constants.
 */
package torvalia.better_blood_moon.lib;

public class ModConstants {
    public static final String MOD_ID = "better_blood_moon";
    public static final String MOD_NAME = "Better Blood Moon";
    public static final String MOD_VERSION = "1.0.1";
}
