/*
 * Drives the bbm command tree through Console scripts and checks the chat text of help, force and
 * stop, status, listmobs, tier and weights. Commands are typed with and without a leading slash to
 * show that both forms reach the same handler. Console.folder sets the nightly chance to 0 unless
 * a test raises it, so only force, tier and weights choose a night. The last test lowers the
 * player's permission level before each line to show that non-operators can't reach the command.
 */
package torvalia.better_blood_moon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;

import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;

class CommandsTest {
    @Test
    void helpListsTheFiveCommandsInEnglish() throws Exception {
        // A bare "bbm" and "/bbm help" must print the same help text.
        String out = Console.run(Console.folder(), "bbm", "/bbm help");
        for (String line : List.of("bbm", "/bbm help")) {
            String help = Console.after(out, line);
            assertTrue(help.startsWith("[Better Blood Moon] Commands:\n"), help);
            assertEquals(5, help.lines().filter(l -> l.startsWith("  /betterbloodmoon ")).count(), help);
            assertTrue(help.contains("  /betterbloodmoon force - Forces a blood moon tonight"), help);
        }
    }

    @Test
    void forceSchedulesAndStopCancels() throws Exception {
        // The script runs stop with nothing pending, then force and stop, then a force that starts
        // a moon at dusk, so the next force finds it already active.
        String out = Console.run(Console.folder(), "bbm stop", "bbm force", "bbm stop", "bbm status",
                "bbm force", "time set 11990", "tick 20", "bbm force", "/bbm stop", "bbm status");
        // startsWith with an offset checks the text at the first "> bbm stop". Console.after can't
        // reach it, since it reads the last one.
        assertTrue(out.startsWith("> bbm stop\n[Better Blood Moon] There is no blood moon to stop.", out.indexOf("> bbm stop")), out);
        assertTrue(out.contains("> bbm force\n[Better Blood Moon] A blood moon will rise tonight.\n> bbm stop\n[Better Blood Moon] The blood moon was stopped."), out);
        assertTrue(Console.after(out, "bbm force").contains("A blood moon is already active."), out);
        assertTrue(Console.after(out, "/bbm stop").contains("The blood moon was stopped."), out);
        // Once the moon is stopped, the chance of 0 from Console.folder gives 0%.
        assertTrue(Console.after(out, "bbm status").contains("No blood moon is expected tonight (0%)"), out);
    }

    @Test
    void statusShowsTheForecastTierAndPhase() throws Exception {
        // Weights 0;0;1 make every roll a storm. The clock goes from 11990 plus 4010 ticks to
        // 16000, which is 4000 ticks into the night and shows as phase 2 of 3.
        String out = Console.run(Console.folder("schedule.chance = 1.0", "schedule.tierWeights = \"0;0;1\""),
                "tick 1", "bbm status", "time set 11990", "tick 4010", "bbm status");
        // Cutting the output before the first "> time set" makes Console.after read the first
        // status, taken before dusk.
        assertEquals("[Better Blood Moon] Blood moon forecast:\nThe signs point to a blood moon tonight (100%)\nBlood Storm",
                Console.after(out.substring(0, out.indexOf("> time set")), "bbm status").strip());
        assertTrue(Console.after(out, "bbm status").startsWith("[Better Blood Moon] Blood moon forecast:\nA blood moon is active (100%)\nBlood Storm\nPhase 2/3\n"), out);
    }

    @Test
    void listmobsNamesEachMobTypeWithinTheRadiusOnce() throws Exception {
        // Both zombies are summoned without coordinates and the cow at x 30. The default radius of
        // 10 lists only the zombie type, once, while 64 lists both types.
        String out = Console.run(Console.folder(), "bbm listmobs", "summon zombie", "summon zombie", "summon cow 30 64 0",
                "bbm listmobs", "/bbm listmobs 64", "bbm listmobs 65");
        assertTrue(out.contains("> bbm listmobs\n[Better Blood Moon] No mobs nearby."), out);
        assertEquals("[Better Blood Moon] Mobs within 10 blocks:\n - Zombie", Console.after(out, "bbm listmobs").strip());
        String all = Console.after(out, "/bbm listmobs 64");
        assertTrue(all.startsWith("[Better Blood Moon] Mobs within 64 blocks:") && all.contains(" - Zombie") && all.contains(" - Cow"), all);
        // 65 is rejected by the argument parser before the command body runs, which caps the
        // radius at 64.
        assertEquals("Integer must not be more than 64, found 65", Console.after(out, "bbm listmobs 65").strip());
    }

    @Test
    void tierSetTakesAnyCaseAndAliasesAndClearUndoesIt() throws Exception {
        // Tier names match in any case and an alias is accepted; "huge" is unknown. "clear" hands
        // the choice back to the weights, which default to 50, 40 and 10.
        String out = Console.run(Console.folder(), "bbm tier", "bbm tier set STORM", "/bbm tier set 小型", "bbm tier",
                "bbm tier set huge", "bbm tier clear", "bbm force", "time set 11990", "tick 20");
        assertTrue(out.contains("> bbm tier\n[Better Blood Moon] Tier weights: minor 50, major 40, storm 10\nNo tier is forced: the weights decide."), out);
        assertTrue(out.contains("The next blood moon will be a Blood Storm."), out);
        // The alias was set after STORM and before the last bare "bbm tier", so it is the forced
        // tier shown.
        assertTrue(Console.after(out, "bbm tier").contains("Forced tier: Minor Blood Moon"), out);
        assertEquals("[Better Blood Moon] Unknown tier: huge (minor, major or storm)", Console.after(out, "bbm tier set huge").strip());
        assertTrue(Console.after(out, "bbm tier clear").contains("The forced tier was cleared."), out);
    }

    @Test
    void weightsAreStoredInTheConfigAndUsedByTheNextRoll() throws Exception {
        Path world = Console.folder();
        // Four weight strings must fail: too few values, a non-number, a negative value and an
        // all-zero set. Then 0;0;5 is accepted.
        String out = Console.run(world, "bbm weights 1;2", "bbm weights 1;x;1", "bbm weights -1;1;1", "bbm weights 0;0;0",
                "bbm weights 0;0;5", "bbm tier", "bbm force", "time set 11990", "tick 20");
        for (String bad : List.of("1;2", "1;x;1", "-1;1;1", "0;0;0")) {
            assertTrue(Console.after(out, "bbm weights " + bad).contains("Invalid weights: " + bad), out);
        }
        assertTrue(Console.after(out, "bbm tier").contains("Tier weights: minor 0, major 0, storm 5"), out);
        assertTrue(Console.after(out, "tick 20").contains("A blood storm is rising..."), out);
        // The accepted weights are written back into the world's config file, not only kept in
        // memory.
        assertTrue(Files.readString(world.resolve("config/better_blood_moon-common.toml")).contains("tierWeights = \"0;0;5\""));
    }

    @Test
    void aPlayerWhoIsNoOperatorDoesNotReachTheCommand() throws Exception {
        Iterator<String> lines = List.of("/bbm force", "bbm status").iterator();
        // hasNext runs before each line is taken, so the permission level is set to 0 once the
        // host is up and before every command.
        String out = Console.run(Console.folder(), new Iterator<>() {
            public boolean hasNext() {
                ServerLifecycleHooks.getCurrentServer().setPlayerPermissionLevel(0);
                return lines.hasNext();
            }

            public String next() {
                return lines.next();
            }
        });
        // A player below operator level doesn't see the command, so the parser reports it as
        // unknown.
        assertEquals("Unknown or incomplete command: bbm force", Console.after(out, "/bbm force").strip());
        // The force never ran, so the status must not mention a forced night.
        assertFalse(Console.after(out, "bbm status").contains("forced"), out);
    }
}
