/*
 * Checks the predictor block. Its tier state follows the forecast, and its redstone signals and
 * light follow the tier. Using it prints the forecast only through the server, and breaking it
 * drops one item. Every test places it at 3 64 0 with PLACE and reads it back with the "block"
 * console line.
 */
package torvalia.better_blood_moon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;

class PredictorTest {
    private static final String PLACE = "setblock 3 64 0 better_blood_moon:predictor";

    @Test
    void aPlacedPredictorTicksAndItsTierFollowsTheForecast() throws Exception {
        // Weights 1;0;0 make an unforced roll minor. After 19 ticks the block still shows tier 0,
        // and the 20th tick brings the forced storm; the later changes also show after 20 ticks.
        String out = Console.run(Console.folder("schedule.tierWeights = \"1;0;0\""), PLACE, "tick 20", "bbm force", "bbm stop", "bbm tier set storm", "bbm force", "tick 19", "block 3 64 0", "tick 1",
                "block 3 64 0", "bbm tier set minor", "tick 20", "block 3 64 0", "bbm stop", "tick 20", "block 3 64 0");
        assertEquals(List.of("tier=0", "tier=3", "tier=1", "tier=0"),
                out.lines().filter(l -> l.startsWith("better_blood_moon:predictor[")).map(l -> l.substring(28, 34)).toList());
    }

    @Test
    void theSignalsAndLightFollowTheTier() throws Exception {
        // Tier 0 gives no signal and light 8. Tiers 1 to 3 give a full signal of 15, with light
        // 10, 13 and 15.
        String out = Console.run(Console.folder(), PLACE, "tick 20", "block 3 64 0", "bbm force",
                "bbm tier set minor", "tick 20", "block 3 64 0", "bbm tier set major", "tick 20", "block 3 64 0", "bbm tier set storm", "tick 20", "block 3 64 0");
        assertEquals(List.of("better_blood_moon:predictor[tier=0] signal 0 direct 0 comparator 0 light 8",
                "better_blood_moon:predictor[tier=1] signal 15 direct 15 comparator 15 light 10",
                "better_blood_moon:predictor[tier=2] signal 15 direct 15 comparator 15 light 13",
                "better_blood_moon:predictor[tier=3] signal 15 direct 15 comparator 15 light 15"),
                out.lines().filter(l -> l.startsWith("better_blood_moon:predictor[")).toList());
    }

    @Test
    void rightClickTellsTheForecastOnTheServerOnly() throws Exception {
        // Using the block with no moon reports 0.0%. After a forced storm, the reply adds a tier
        // line.
        String out = Console.run(Console.folder(), PLACE, "use 3 64 0", "bbm force", "bbm tier set storm", "use 3 64 0");
        assertTrue(out.contains("> use 3 64 0\n[Dev] Blood Moon Forecast #FFAA00\n[Dev] No blood moon is expected tonight (0.0%) #30FF30\n> bbm force"), out);
        assertTrue(Console.after(out, "use 3 64 0").startsWith("[Dev] Blood Moon Forecast #FFAA00\n"
                + "[Dev] A blood moon was forced for tonight (100.0%) #FF3030\n[Dev] Blood Storm #AA33FF\n"), out);
        Iterator<String> lines = List.of(PLACE, "bbm force").iterator();
        // Once the lines run out, hasNext uses the block on the client level with the server's
        // player, bypassing the server.
        out = Console.run(Console.folder(), new Iterator<>() {
            public boolean hasNext() {
                if (!lines.hasNext()) {
                    MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
                    BlockPos pos = new BlockPos(3, 64, 0);
                    server.overworld().getBlockState(pos).useWithoutItem(Minecraft.getInstance().level, server.getPlayer(), new BlockHitResult(pos, false));
                }
                return lines.hasNext();
            }

            public String next() {
                return lines.next();
            }
        });
        // The client-side use must print no chat line.
        assertFalse(out.contains("[Dev]"), out);
    }

    @Test
    void breakingItDropsOnePredictor() throws Exception {
        // Breaking the block gives one predictor and leaves air with no signal.
        String out = Console.run(Console.folder(), PLACE, "break 3 64 0", "block 3 64 0");
        assertTrue(out.contains("Broke the block at 3 64 0, drops [1 Blood Moon Predictor]\n> block 3 64 0\nminecraft:air signal 0"), out);
    }
}
