/*
 * Checks the mod in a running host. One test starts it in a separate JVM and checks that it loads
 * and writes its config. Another checks that edited config values are read back, with bad ones
 * replaced by defaults. A third checks that the clock and the moon survive a stop and a new run on
 * the same folder.
 */
package torvalia.better_blood_moon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HostTest {
    @Test
    void theModLoadsInAFreshProcessAndWritesItsConfig(@TempDir Path dir) throws Exception {
        // Starts a new JVM with this test's class path and the client main class, using the
        // temporary folder as the working directory and merging stderr into stdout.
        Process host = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("java.class.path"), "net.minecraft.client.main.Main").directory(dir.toFile()).redirectErrorStream(true).start();
        // The lines are sent on stdin, and closing the stream ends the input after "stop"; the
        // process must then exit with 0.
        host.getOutputStream().write("time set 11990\ntick 20\nentities\nstop\n".getBytes(StandardCharsets.UTF_8));
        host.getOutputStream().close();
        String out = new String(host.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, host.waitFor(), out);
        assertTrue(out.contains("BloodMoon loaded!"), out);
        assertTrue(out.contains("Functional Blocks tab: [1 Blood Moon Predictor]"), out);
        String config = Files.readString(dir.resolve("run/config/better_blood_moon-common.toml"));
        // The written file must hold 34 key lines and 34 comment lines that start with "# " and a
        // word, such as the noSleep pair checked next.
        assertEquals(34, Pattern.compile("(?m)^\\s*\\w+ = ").matcher(config).results().count(), config);
        assertEquals(34, Pattern.compile("(?m)^\\s*# \\S").matcher(config).results().count(), config);
        assertTrue(config.contains("# Whether players are not able to sleep on a bloodmoon\n\tnoSleep = true"), config);
    }

    @Test
    void anEditedConfigValueTakesEffectAndABadOneFallsBackToItsDefault() throws Exception {
        // chance 1.0 takes effect, while phaseCount 99 and the quoted tiersEnabled fall back to
        // their defaults, so the status shows phase 1 of 3. The effect list keeps speed and drops
        // the entry with a bad id.
        String out = Console.run(Console.folder("schedule.chance = 1.0", "schedule.phaseCount = 99", "schedule.tiersEnabled = \"yes\"",
                "spawning.bloodMoonMobEffects = [\"minecraft:speed;100;2\", \"Not An Id;1;1\"]"),
                "time set 11990", "tick 20", "summon zombie", "bbm status", "bbm tier", "entities");
        assertTrue(Console.after(out, "tick 20").contains("rising..."), out);
        assertTrue(Console.after(out, "bbm status").contains("Phase 1/3"), out);
        assertTrue(Console.after(out, "entities").contains("effects [minecraft:speed amplifier 2]"), out);
    }

    @Test
    void timePassesAndIsKeptAcrossARestart() throws Exception {
        Path world = Console.folder();
        // 11990 plus 9 is 11999, still before the moon; 11 more ticks reach 12010, after it has
        // risen.
        String first = Console.run(world, "bbm force", "time set 11990", "tick 9", "bbm status", "tick 11", "stop");
        assertTrue(Console.after(first, "bbm status").contains("forced"), first);
        assertTrue(Console.after(first, "tick 11").contains("rising"), first);
        // The second run resumes at 12010. One tick makes 12011 without the moon ending, and 11989
        // more reach 24000, where it fades.
        String second = Console.run(world, "tick 1", "bbm status", "tick 11989");
        assertFalse(Console.after(second, "tick 1").contains("fading"), second);
        assertTrue(Console.after(second, "tick 11989").contains("[Dev] The blood moon is fading..."), second);
    }
}
