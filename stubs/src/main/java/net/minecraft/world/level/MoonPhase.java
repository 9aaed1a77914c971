// Stand-in for Minecraft's MoonPhase: the eight phases, in the order of the days.
package net.minecraft.world.level;

import java.util.Locale;

public enum MoonPhase {
    FULL_MOON, WANING_GIBBOUS, THIRD_QUARTER, WANING_CRESCENT, NEW_MOON, WAXING_CRESCENT, FIRST_QUARTER, WAXING_GIBBOUS;

    public int index() {
        return ordinal();
    }

    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
