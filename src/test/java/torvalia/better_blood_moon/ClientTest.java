/*
 * Checks what the client draws during a blood moon by running the host through Console with
 * scripted lines and matching the printed fog, render and name tag traces. Each script is built by
 * concat around MIDNIGHT, which forces the moon and moves the clock into the night. The trace
 * after a chosen line is read with Console.after, which always takes the last time that line ran.
 */
package torvalia.better_blood_moon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ClientTest {
    /** A major moon on day 3, at midnight: phase 2 of 3, moon phase 3. */
    private static final String[] MIDNIGHT = {"bbm tier set major", "bbm force", "time set 83990", "tick 20", "time set 90000", "tick 1"};

    @Test
    void theFogTurnsDarkAndRedAtMidnightDuringAMoonOnly() throws Exception {
        // The first frame runs before any moon and the second after MIDNIGHT. Console.after only
        // reaches the last "frame 0.5 0.5 0.5", so the first is checked with contains instead.
        String out = Console.run(Console.folder(), concat("frame 0.5 0.5 0.5", MIDNIGHT, "frame 0.5 0.5 0.5"));
        assertTrue(out.contains("> frame 0.5 0.5 0.5\nfog 0.500 0.500 0.500\n"), out);
        assertTrue(Console.after(out, "frame 0.5 0.5 0.5").startsWith("fog 0.320 0.000 0.000\n"), out);
        // With all three appearance options off, the midnight fog keeps its 0.5 grey input.
        out = Console.run(Console.folder("appearance.blackFog = false", "appearance.redSky = false", "appearance.redLight = false"),
                concat("tick 1", MIDNIGHT, "frame 0.5 0.5 0.5"));
        assertTrue(Console.after(out, "frame 0.5 0.5 0.5").startsWith("fog 0.500 0.500 0.500\n"), out);
    }

    @Test
    void theRedMoonIsDrawnWithTheQuadOfTheMoonPhase() throws Exception {
        // Two frames are drawn so the check below can show the pipeline line is printed only once,
        // while Console.after reads the second frame.
        String out = Console.run(Console.folder(), concat("tick 1", MIDNIGHT, "frame", "tick 1", "frame"));
        assertTrue(out.indexOf("render: pipeline better_blood_moon:red_moon") == out.lastIndexOf("render: pipeline"), out);
        String frame = Console.after(out, "frame");
        assertTrue(frame.contains("render: setPipeline better_blood_moon:red_moon\n"), frame);
        assertTrue(frame.contains("render: setUniform DynamicTransforms transform, colour 1.00 0.10 0.10 1.00\n"), frame);
        // Base vertex 12 is three quads of four vertices in, and u 0.750-1.000 is the last of four
        // columns, which matches moon phase 3.
        assertTrue(frame.contains("render: drawIndexed 6 indices, 1 instance, first index 0, base vertex 12, first instance 0: uv 0.750-1.000 0.000-0.500\n"), frame);
    }

    @Test
    void theRedMoonIsNotDrawnByDayOrWithTheOptionOff() throws Exception {
        // 96000 is four whole days of 24000, so the night that began at 84000 has ended and
        // "fading" was printed before the frame.
        String out = Console.run(Console.folder(), concat("tick 1", MIDNIGHT, "time set 96000", "tick 1", "frame"));
        assertTrue(out.contains("fading"), out);
        assertFalse(Console.after(out, "frame").contains("render:"), out);
        out = Console.run(Console.folder("appearance.redMoon = false"), concat("tick 1", MIDNIGHT, "frame"));
        assertFalse(Console.after(out, "frame").contains("render:"), out);
    }

    @Test
    void aColouredNameTagIsHiddenBehindABlock() throws Exception {
        // The zombie and the cow stand at the same spot, but only the zombie gets a coloured tag.
        // The stone set at 2 65 0 then hides it in the frame drawn from 0 0 0.
        String out = Console.run(Console.folder("appearance.redNamesAlwaysVisible = true", "spawning.bloodMoonNameColor = 16711680"),
                concat("tick 1", MIDNIGHT, "summon zombie 5 64 0", "summon cow 5 64 0", "frame", "setblock 2 65 0 minecraft:stone", "frame 0 0 0"));
        assertTrue(out.contains("name tag Zombie shown\n> setblock"), out);
        assertTrue(Console.after(out, "frame 0 0 0").contains("name tag Zombie hidden\n"), out);
    }

    @Test
    void leavingTheOverworldEndsTheMoonOnTheClient() throws Exception {
        // After the switch to the nether, the tick only stops the music and the fog goes back to
        // its input.
        String out = Console.run(Console.folder(), concat("tick 1", MIDNIGHT, "dimension the_nether", "tick 1", "frame 0.5 0.5 0.5"));
        assertEquals("sound: stop minecraft:music.nether\n", Console.after(out, "tick 1"));
        assertEquals("fog 0.500 0.500 0.500\n", Console.after(out, "frame 0.5 0.5 0.5"));
    }

    /**
     * Lays out first, then middle, then last, in that order, so MIDNIGHT can sit inside a longer
     * script.
     */
    private static String[] concat(String first, String[] middle, String... last) {
        String[] all = new String[1 + middle.length + last.length];
        all[0] = first;
        System.arraycopy(middle, 0, all, 1, middle.length);
        System.arraycopy(last, 0, all, 1 + middle.length, last.length);
        return all;
    }
}
