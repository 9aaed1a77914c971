/*
 * Checks what a blood moon does to mobs: buffs and a coloured name on monsters, extra drops and
 * experience, no slime splitting, vanishing after dawn, the sleep ban and the natural spawn rules.
 * Most tests call night, which runs MAJOR_NIGHT first in a fresh config folder. That way a major
 * moon has risen at 12000 before the test's own lines run.
 */
package torvalia.better_blood_moon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MonstersTest {
    /**
     * Forces a major moon and steps the clock from 11990 past 12000, where the moon rises.
     */
    private static final String[] MAJOR_NIGHT = {"bbm tier set major", "bbm force", "time set 11990", "tick 20"};

    /**
     * Joins MAJOR_NIGHT and the given lines into one script, with MAJOR_NIGHT first.
     */
    private static String night(String[] config, String... lines) throws Exception {
        String[] all = new String[MAJOR_NIGHT.length + lines.length];
        System.arraycopy(MAJOR_NIGHT, 0, all, 0, MAJOR_NIGHT.length);
        System.arraycopy(lines, 0, all, MAJOR_NIGHT.length, lines.length);
        return Console.run(Console.folder(config), all);
    }

    @Test
    void monstersAreBuffedAtTheStartAndOnJoiningRebuffedEachPhaseAndClearedAtDawn() throws Exception {
        // The zombie and the cow exist before the moon, and the skeleton joins during it. tick
        // 4000 brings phase 2, and time set 24000 with one tick ends the night.
        String out = Console.run(Console.folder("spawning.bloodMoonNameColor = 13369344"), "summon zombie", "summon cow", MAJOR_NIGHT[0],
                MAJOR_NIGHT[1], MAJOR_NIGHT[2], MAJOR_NIGHT[3], "summon skeleton", "entities", "tick 4000", "time set 24000", "tick 1", "entities");
        String night = Console.after(out, "summon skeleton");
        // Only monsters change. Zombie speed goes from 0.2300 to 0.2392 and follow range from 35
        // to 48, and skeleton speed from 0.2500 to 0.2600; both also get strength and the coloured
        // name. The cow keeps 0.2000 and 16. Only the skeleton, spawned during the moon, gets
        // bloodMoonSpawned.
        assertTrue(out.contains("minecraft:zombie at 2.0 64.0 0.0 speed 0.2392 follow 48.0 effects [minecraft:strength amplifier 0] "
                + "name Zombie #CC0000 flags {bloodMoonColored=true}\nminecraft:cow at 2.0 64.0 0.0 speed 0.2000 follow 16.0 effects [] flags {}\n"
                + "minecraft:skeleton at 2.0 64.0 0.0 speed 0.2600 follow 48.0 effects [minecraft:strength amplifier 0] "
                + "name Skeleton #CC0000 flags {bloodMoonColored=true, bloodMoonSpawned=true}"), out + night);
        // After dawn the buffs, the name and bloodMoonColored are gone, but bloodMoonSpawned stays
        // on the skeleton.
        assertEquals("minecraft:zombie at 2.0 64.0 0.0 speed 0.2300 follow 35.0 effects [] flags {}\n"
                + "minecraft:cow at 2.0 64.0 0.0 speed 0.2000 follow 16.0 effects [] flags {}\n"
                + "minecraft:skeleton at 2.0 64.0 0.0 speed 0.2500 follow 16.0 effects [] flags {bloodMoonSpawned=true}", Console.after(out, "entities").strip());
        assertTrue(out.contains("(phase 2/3)"), out);
    }

    @Test
    void aPhaseChangeReappliesTheBuffsAtTheHigherIntensity() throws Exception {
        // After tick 4000 the clock is 16010, in phase 2, where the zombie's speed is 0.3289
        // instead of the 0.2392 of phase 1.
        String out = night(new String[0], "summon zombie", "tick 4000", "entities");
        assertTrue(Console.after(out, "entities").contains("speed 0.3289 follow 48.0"), out);
    }

    @Test
    void monstersKilledDuringTheMoonDropBonusLootAndMoreExperience() throws Exception {
        // Only the iron entry is valid. The 1.5 multiplier turns the zombie's 5 experience into 8
        // (7.5 in the test's numbers), while the cow gets nothing extra.
        String[] config = {"spawning.bloodMoonDrops = [\"minecraft:iron_ingot;1.0;2;2\", \"bad entry!\", \";;\"]", "spawning.bloodMoonXpMult = 1.5"};
        String out = night(config, "summon zombie", "summon cow", "kill");
        assertTrue(out.contains("Zombie died, drops [2 Iron Ingot, 1 Rotten Flesh], XP 8\nCow died, drops [], XP 1"), out);
        // Without a moon the same config adds nothing: only flesh and 5 experience.
        out = Console.run(Console.folder(config), "summon zombie", "kill");
        assertTrue(out.contains("Zombie died, drops [1 Rotten Flesh], XP 5"), out);
    }

    @Test
    void aTaggedMobThatFallsOutOfTheWorldDropsNothing() throws Exception {
        // Even with a bonus drop configured, a death in the void gives the tagged zombie no drops.
        String out = night(new String[] {"spawning.bloodMoonDrops = [\"minecraft:iron_ingot\"]"}, "summon zombie", "kill void");
        assertTrue(Console.after(out, "kill void").startsWith("Zombie died, drops []\n"), out);
    }

    @Test
    void slimesDontSplitDuringTheMoon() throws Exception {
        assertTrue(Console.after(night(new String[0], "summon slime", "kill"), "kill").startsWith("Slime died, drops [], XP 5\n"));
        // Outside a moon, the same kill makes the slime split.
        assertTrue(Console.run(Console.folder(), "summon slime", "kill").contains("Slime split into two of size 1"));
    }

    @Test
    void taggedMobsVanishAfterDawn() throws Exception {
        // Four hundred ticks after dawn, the entities listing must be empty apart from the music
        // stop line, which the assertion strips.
        String out = night(new String[] {"general.vanish = true"}, "summon zombie", "time set 24000", "tick 400", "entities");
        assertEquals("", Console.after(out, "entities").replace("sound: stop minecraft:music.nether\n", ""));
    }

    @Test
    void devCantSleepDuringAMoon() throws Exception {
        String out = night(new String[0], "sleep");
        // The refusal is sent in red and the attempt fails with OTHER_PROBLEM. At 13000 with no
        // moon, the player sleeps.
        assertEquals("[Dev] You can't sleep during a blood moon! #FF5555\nDev can't sleep: OTHER_PROBLEM", Console.after(out, "sleep").lines().limit(2)
                .reduce((a, b) -> a + "\n" + b).orElseThrow());
        assertTrue(Console.run(Console.folder(), "time set 13000", "sleep").contains("> sleep\nDev sleeps"));
    }

    @Test
    void naturalSpawnsDuringTheMoonFollowTheSpawnRules() throws Exception {
        // With boosted monsters and the slime ban, the moon blocks the cow, the slime and the bat,
        // and lets a zombie spawn in light. Without a moon, the cow and the slime spawn and the
        // lit zombie does not.
        String[] config = {"spawning.monsterSpawnBoost = 1.0", "spawning.bloodMoonNoSlimeSpawn = true"};
        String out = night(config, "spawn cow", "spawn slime", "spawn zombie lit", "spawn bat", "spawn skeleton");
        assertTrue(out.contains("Cow did not spawn\n> spawn slime\nSlime did not spawn\n> spawn zombie lit\nZombie spawned\n"
                + "> spawn bat\nBat did not spawn\n> spawn skeleton\nSkeleton spawned"), out);
        out = Console.run(Console.folder(config), "spawn cow", "spawn slime", "spawn zombie lit");
        assertTrue(out.contains("Cow spawned\n> spawn slime\nSlime spawned\n> spawn zombie lit\nZombie did not spawn"), out);
        // With both options off, the moon leaves peaceful and lit spawns as they are without one.
        out = night(new String[] {"spawning.reducePeacefulSpawns = false", "spawning.boostMonsterSpawns = false"}, "spawn cow", "spawn zombie lit");
        assertTrue(out.contains("Cow spawned\n> spawn zombie lit\nZombie did not spawn"), out);
    }
}
