/*
 * Checks when a night starts and ends and what it announces: by force, by chance, on full moons,
 * every nth night, and across a restart. Each script sets the clock just before 12000 and ticks
 * across it, because that is where a moon rises. The night ends when the clock reaches 24000.
 */
package torvalia.better_blood_moon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class NightTest {
    @Test
    void aForcedNightStartsAtDuskAnnouncesItsPhasesAndEndsAtDawn() throws Exception {
        // 11990 plus 9 is 11999, before the rise, and one more tick is 12000, which starts the
        // moon. The next 11999 ticks bring the announcements for phases 2 to 4. The last tick
        // reaches 24000 and ends the night.
        String out = Console.run(Console.folder("schedule.phaseCount = 4"), "bbm force", "time set 11990", "tick 9", "tick 1", "tick 11999", "tick 1");
        assertFalse(Console.after(out, "tick 9").contains("rising"), out);
        // The music starts before the first chat line of the night.
        assertTrue(out.contains("> tick 1\nsound: play minecraft:music.nether\n[Dev] "), out);
        assertEquals("[Dev] The blood moon grows stronger (phase 2/4) #FF3030\n[Dev] The blood moon grows stronger (phase 3/4) #FF3030\n"
                + "[Dev] The blood moon grows stronger (phase 4/4) #FF3030", Console.after(out, "tick 11999").strip());
        assertTrue(out.endsWith("> tick 1\nsound: stop minecraft:music.nether\n[Dev] The blood moon is fading... #AAAAAA\n"), out);
    }

    @Test
    void sendMessageOffSilencesTheNight() throws Exception {
        // 24000 ticks from 11990 cover the whole night. The messages are silenced, but the music
        // still stops.
        String out = Console.run(Console.folder("general.sendMessage = false"), "bbm force", "time set 11990", "tick 24000");
        assertFalse(out.contains("[Dev]"), out);
        assertTrue(out.contains("sound: stop"), out);
    }

    @Test
    void aNightStartsByChance() throws Exception {
        // With tiers off, the announcement carries no tier name.
        String out = Console.run(Console.folder("schedule.chance = 1.0", "schedule.tiersEnabled = false"), "time set 11990", "tick 20");
        assertTrue(out.contains("[Dev] The blood moon is rising..."), out);
    }

    @Test
    void aFullMoonNightStartsOnlyOnAFullMoon() throws Exception {
        // 35990 is day 1, which is not a full moon. 203990 is 8 × 24000 + 11990, which is day 8,
        // and vanilla's eight-day moon cycle makes that a full moon again.
        String out = Console.run(Console.folder("schedule.fullmoon = true"), "time set 35990", "tick 20", "time set 203990", "tick 20");
        assertFalse(out.substring(0, out.indexOf("> time set 203990")).contains("rising"), out);
        assertTrue(Console.after(out, "tick 20").contains("rising"), out);
    }

    @Test
    void everyNthNightStartsAMoon() throws Exception {
        // With nthNight 2, the dusks of day 0 and day 1 pass without a moon and day 2's starts
        // one. The status read after day 1's dusk already says a moon will rise.
        String out = Console.run(Console.folder("schedule.nthNight = 2"), "time set 11990", "tick 20", "time set 35990", "tick 20",
                "bbm status", "time set 59990", "tick 20");
        assertFalse(out.substring(0, out.indexOf("> time set 59990")).contains("rising"), out);
        assertTrue(Console.after(out, "bbm status").contains("Tonight is the nth night: a blood moon will rise (100%)"), out);
        assertTrue(Console.after(out, "tick 20").contains("rising"), out);
    }

    @Test
    void aBlankOrUnknownMusicIdPlaysNothing() throws Exception {
        // An empty id and an id with no sound both play nothing, while the moon still rises.
        for (String music : new String[] {"\"\"", "\"minecraft:no_such_music\""}) {
            String out = Console.run(Console.folder("spawning.bloodMoonMusicSound = " + music), "bbm force", "time set 11990", "tick 20");
            assertTrue(out.contains("rising") && !out.contains("sound:"), out);
        }
    }

    @Test
    void theNightIsKeptAcrossARestart() throws Exception {
        // The first run forces a storm and stops. The second runs that storm through dusk. The
        // third finds it still active, then crosses the dusks of day 1 and day 2.
        Path world = Console.folder("schedule.nthNight = 3");
        Console.run(world, "bbm force", "bbm tier set storm", "stop");
        String out = Console.run(world, "bbm status", "time set 11990", "tick 20", "stop");
        assertTrue(Console.after(out, "bbm status").contains("A blood moon was forced for tonight (100%)"), out);
        assertTrue(Console.after(out, "tick 20").contains("A blood storm is rising..."), out);
        out = Console.run(world, "bbm status", "time set 35990", "tick 20", "time set 59990", "tick 20", "bbm status");
        // The third run plays the music before its first line, because the storm saved at 12010 is
        // still active.
        assertTrue(out.startsWith("sound: play minecraft:music.nether\n> bbm status\n[Better Blood Moon] Blood moon forecast:\n"
                + "A blood moon is active (100%)\nBlood Storm\nPhase 1/3"), out);
        assertTrue(Console.after(out, "bbm status").contains("Tonight is the nth night"), out);
    }
}
