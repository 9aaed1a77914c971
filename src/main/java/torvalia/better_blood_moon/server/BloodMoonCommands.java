/*
 * Builds a moderator-only command tree under two identical roots and turns each subcommand into a
 * call on the shared blood moon director or on the config. Each handler that uses the director
 * first checks that it exists and otherwise reports a generic error. The weights command needs
 * only the config. Handlers return 1 on success and 0 on failure, the usual Brigadier command
 * result. Commands that change state report with broadcast enabled so other operators see them,
 * while read-only ones reply to the sender alone.
 */
package torvalia.better_blood_moon.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import torvalia.better_blood_moon.config.BloodMoonConfig;

/**
 * <p>Registers and handles all {@code /betterbloodmoon} (alias {@code /bbm}) commands.</p>
 */
public class BloodMoonCommands {
    // flexible names
    private static final Map<String, Integer> TIER_NAMES = new HashMap<>();

    static {
        // Maps a typed tier word to its tier number, and several words may share one number. The
        // set handler lowercases input before looking it up, so every key here must already be
        // lowercase.
        TIER_NAMES.put("minor", 0);
        TIER_NAMES.put("major", 1);
        TIER_NAMES.put("storm", 2);
        // alternative tier names
        TIER_NAMES.put("small", 0);
        TIER_NAMES.put("large", 1);
        // chinese aliases
        TIER_NAMES.put("小型", 0);
        TIER_NAMES.put("大型", 1);
        TIER_NAMES.put("风暴", 2);
    }

    // sugg. typed values
    private static final List<String> TIER_SUGGESTIONS  = List.of("minor", "major", "storm");
    /**
     * Preset completions for the listmobs radius only. The argument itself accepts any integer
     * from 1 to 64, and leaving it out uses 10.
     */
    private static final int[]  RADII_SUGGESTIONS  = {10, 16, 20, 32, 64};

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The same tree is built twice instead of redirecting one root to the other, so each alias
        // carries its own full copy of every subcommand and suggestion.
        dispatcher.register(buildRoot("betterbloodmoon"));
        dispatcher.register(buildRoot("bbm"));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> buildRoot(String root) {
        // The permission check sits on the root node, so every subcommand inherits it. Running the
        // bare root shows the same help as the help subcommand.
        return Commands.literal(root)
                .requires(src -> src.permissions().hasPermission(Permissions.COMMANDS_MODERATOR))

                .executes(ctx -> executeHelp(ctx.getSource()))
                // /<root>.help
                .then(Commands.literal("help")
                        .executes(ctx -> executeHelp(ctx.getSource())))

                // /<root>.force
                .then(Commands.literal("force")
                        .executes(ctx -> executeForce(ctx.getSource())))
                // /<root>.stop
                .then(Commands.literal("stop")
                        .executes(ctx -> executeStop(ctx.getSource())))
                // /<root>.status
                .then(Commands.literal("status")
                        .executes(ctx -> executeStatus(ctx.getSource())))

                // /<root>.listmobs [radius]
                .then(Commands.literal("listmobs")
                        .executes(ctx -> executeListMobs(ctx.getSource(), 10))
                        .then(Commands.argument("radius", IntegerArgumentType.integer(1, 64))
                                .suggests((ctx, b) -> {
                                    for (int r : RADII_SUGGESTIONS) b.suggest(String.valueOf(r));
                                    return b.buildFuture();
                                })
                                .executes(ctx -> executeListMobs(ctx.getSource(),
                                        IntegerArgumentType.getInteger(ctx, "radius")))))

                // /<root>.tier → status/subcommand
                .then(Commands.literal("tier")
                        .executes(ctx -> executeTierStatus(ctx.getSource()))
                        // /<root> tier set <intensity>
                        .then(Commands.literal("set")
                                .then(Commands.argument("intensity", StringArgumentType.greedyString())
                                        .suggests((ctx, b) -> {
                                            // Only the three main English names are suggested,
                                            // although the lookup table accepts more words. The
                                            // argument is greedy, so everything after "set" is
                                            // read as one name.
                                            for (String s : TIER_SUGGESTIONS) b.suggest(s);
                                            return b.buildFuture();
                                        })
                                        .executes(ctx -> executeTierSet(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "intensity")))))
                        // /<root> tier clear
                        .then(Commands.literal("clear")
                                .executes(ctx -> executeTierClear(ctx.getSource()))))

                // /<root> weights <minor;major;storm>
                .then(Commands.literal("weights")
                        .then(Commands.argument("weights", StringArgumentType.greedyString())
                                .suggests((ctx, b) -> {
                                    // Suggests the current weights in the same semicolon form the
                                    // weights handler parses, so accepting the suggestion
                                    // re-applies the existing values. The config is read each time
                                    // suggestions are requested.
                                    int[] w = BloodMoonConfig.getTierWeights();
                                    b.suggest(w[0] + ";" + w[1] + ";" + w[2]);
                                    return b.buildFuture();
                                })
                                .executes(ctx -> executeTierWeights(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "weights")))));
    }

    private static Component header(Component body) {
        // Each call builds a fresh prefix component and appends the body to it, so no header is
        // shared between messages.
        return Component.translatable("text.better_blood_moon.prefix").append(body);
    }

    /**
     * Help is never broadcast. Only the header is a translatable component; each command line is a
     * literal with colour codes around a description resolved through tr, and every line names the
     * long root whichever alias was typed.
     */
    private static int executeHelp(CommandSourceStack source) {
        source.sendSuccess(() -> header(Component.translatable("text.better_blood_moon.help.header")), false);
        source.sendSuccess(() -> Component.literal("  §e/betterbloodmoon force §7- " + tr("text.better_blood_moon.help.force")), false);
        source.sendSuccess(() -> Component.literal("  §e/betterbloodmoon stop §7- " + tr("text.better_blood_moon.help.stop")), false);
        source.sendSuccess(() -> Component.literal("  §e/betterbloodmoon status §7- " + tr("text.better_blood_moon.help.status")), false);
        source.sendSuccess(() -> Component.literal("  §e/betterbloodmoon listmobs [半径] §7- " + tr("text.better_blood_moon.help.listmobs")), false);
        source.sendSuccess(() -> Component.literal("  §e/betterbloodmoon tier §7- " + tr("text.better_blood_moon.help.tier")), false);
        return 1;
    }

    /**
     * <p>Resolve a translation key to an (already localized) string for use in the help lines.</p>
     */
    private static String tr(String key) {
        // getString resolves the key where the command runs, so the description is already plain
        // text when it reaches the player rather than being translated by the player's client.
        return Component.translatable(key).getString();
    }

    private static int executeForce(CommandSourceStack source) {
        BloodMoonDirector handler = BloodMoonDirector.INSTANCE;
        if (handler == null) {
            source.sendFailure(header(Component.translatable("text.better_blood_moon.commandError")));
            return 0;
        }

        // An already running blood moon is reported as success without calling force, so repeating
        // the command never restarts it.
        if (handler.isBloodMoonActive()) {
            source.sendSuccess(() -> header(Component.translatable("text.better_blood_moon.force.active")), true);
            return 1;
        }

        handler.force();
        source.sendSuccess(() -> header(Component.translatable("text.better_blood_moon.force")), true);
        return 1;
    }

    private static int executeStop(CommandSourceStack source) {
        BloodMoonDirector handler = BloodMoonDirector.INSTANCE;
        if (handler == null) {
            source.sendFailure(header(Component.translatable("text.better_blood_moon.commandError")));
            return 0;
        }

        boolean active = handler.isBloodMoonActive();
        // Stop applies to a running blood moon or a pending one. With neither, the director is
        // left untouched and the command still reports success.
        boolean pending = handler.isBloodMoonScheduled();

        if (!active && !pending) {
            source.sendSuccess(() -> header(Component.translatable("text.better_blood_moon.stop.none")), true);
            return 1;
        }

        handler.stop();
        source.sendSuccess(() -> header(Component.translatable("text.better_blood_moon.stop")), true);
        return 1;
    }

    private static int executeStatus(CommandSourceStack source) {
        BloodMoonDirector handler = BloodMoonDirector.INSTANCE;
        if (handler == null) {
            source.sendFailure(header(Component.translatable("text.better_blood_moon.commandError")));
            return 0;
        }

        MinecraftServer server = source.getServer();
        // Predictions are always made for the overworld, whichever dimension the command is run
        // from.
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        if (overworld == null) {
            source.sendFailure(header(Component.translatable("text.better_blood_moon.commandError")));
            return 0;
        }

        String reason = handler.getBloodMoonReason(overworld);
        // The probability is read as a fraction and shown as a whole percent; for example 0.375
        // becomes 37.5 and rounds to 38.
        int percent = (int) Math.round(handler.getBloodMoonProbability(overworld) * 100);

        // line 1 prediction
        source.sendSuccess(() -> header(Component.translatable("text.better_blood_moon.status")), false);
        // The director's reason string becomes the end of the key, so every reason it can return
        // needs a matching predict translation.
        source.sendSuccess(() -> Component.translatable("text.better_blood_moon.predict." + reason, percent), false);

        // line 2 tier
        if (handler.isBloodMoonActive() || handler.isRandomTonight()) {
            // The tier line is shown only while a blood moon runs or when one was rolled for
            // tonight; otherwise it is skipped.
            source.sendSuccess(() -> Component.translatable("text.better_blood_moon.tier." + tierKeyName(handler.predictTier(overworld))), false);
        }


        if (handler.isBloodMoonActive()) {
            // A configured phase count of zero or less still displays as one phase. The director's
            // phase index is shown counted from one, so index 0 with 3 phases reads as 1 of 3.
            int phases = Math.max(1, BloodMoonConfig.PHASE_COUNT.get());
            int currentPhase = handler.getCurrentPhase() + 1;
            source.sendSuccess(() -> Component.translatable("text.better_blood_moon.phase",
                    currentPhase, phases), false);
        }

        return 1;
    }

    private static String tierKeyName(int tier) {
        // Every number other than 0 or 2 maps to major, including out-of-range values, so a valid
        // key suffix is always produced.
        return (tier == 0) ? "minor" : (tier == 2) ? "storm" : "major";
    }

    private static int executeTierStatus(CommandSourceStack source) {
        BloodMoonDirector handler = BloodMoonDirector.INSTANCE;
        if (handler == null) {
            source.sendFailure(header(Component.translatable("text.better_blood_moon.commandError")));
            return 0;
        }

        // Weights are shown whether or not a blood moon is active, in the order minor, major,
        // storm.
        int[] w = BloodMoonConfig.getTierWeights();
        source.sendSuccess(() -> header(Component.translatable("text.better_blood_moon.tier.weights.current", w[0], w[1], w[2])), false);

        int ft = handler.getForcedTier();
        // A negative forced tier means no tier is forced; tier clear stores -1 for this check.
        if (ft >= 0) {
            source.sendSuccess(() -> Component.translatable("text.better_blood_moon.tier.forced",
                    Component.translatable("text.better_blood_moon.tier." + tierKeyName(ft))), false);
        } else {
            source.sendSuccess(() -> Component.translatable("text.better_blood_moon.tier.noforce"), false);
        }
        return 1;
    }

    private static int executeTierSet(CommandSourceStack source, String intensity) {
        BloodMoonDirector handler = BloodMoonDirector.INSTANCE;
        if (handler == null) {
            source.sendFailure(header(Component.translatable("text.better_blood_moon.commandError")));
            return 0;
        }

        // Lowercasing with the root locale lets names such as MINOR or Storm match the lowercase
        // keys; the Chinese keys are unaffected by it.
        Integer tier = TIER_NAMES.get(intensity.toLowerCase(Locale.ROOT));
        if (tier == null) {
            // The error echoes the name as the player typed it, before lowercasing.
            source.sendFailure(header(Component.translatable("text.better_blood_moon.tier.invalid", intensity)));
            return 0;
        }

        handler.setForcedTier(tier);
        source.sendSuccess(() -> header(Component.translatable("text.better_blood_moon.tier.set", Component.translatable("text.better_blood_moon.tier." + tierKeyName(tier)))), true);
        return 1;
    }

    private static int executeTierClear(CommandSourceStack source) {
        BloodMoonDirector handler = BloodMoonDirector.INSTANCE;
        if (handler == null) {
            source.sendFailure(header(Component.translatable("text.better_blood_moon.commandError")));
            return 0;
        }

        // -1 is the value the tier status check treats as not forced.
        handler.setForcedTier(-1);
        source.sendSuccess(() -> header(Component.translatable("text.better_blood_moon.tier.clear")), true);
        return 1;
    }

    private static int executeTierWeights(CommandSourceStack source, String weights) {
        // Unlike the other handlers, this one needs no director, so weights can be changed at any
        // time. split drops trailing empty pieces, so 1;2;3; still yields three parts, while 1;;3
        // yields an empty middle piece that then fails to parse.
        String[] p = weights.split(";");
        if (p.length != 3) {
            source.sendFailure(header(Component.translatable("text.better_blood_moon.tier.weights.invalid", weights)));
            return 0;
        }

        int[] w = new int[3];
        for (int i = 0; i < 3; i++) {
            try {
                // Spaces around each number are allowed, so 5 ; 3 ; 1 parses as 5, 3 and 1.
                w[i] = Integer.parseInt(p[i].trim());
            } catch (NumberFormatException e) {
                source.sendFailure(header(Component.translatable("text.better_blood_moon.tier.weights.invalid", weights)));
                return 0;
            }
            // A negative weight is rejected at once, but zero is allowed for any single tier.
            if (w[i] < 0) {
                source.sendFailure(header(Component.translatable("text.better_blood_moon.tier.weights.invalid", weights)));
                return 0;
            }
        }
        // At least one weight must be positive: 0;0;0 fails here, while 0;0;1 is accepted.
        if (w[0] + w[1] + w[2] <= 0) {
            source.sendFailure(header(Component.translatable("text.better_blood_moon.tier.weights.invalid", weights)));
            return 0;
        }

        // The stored string is rebuilt from the parsed numbers, so input typed with spaces is
        // saved in compact form, for example 5;3;1.
        String normalized = w[0] + ";" + w[1] + ";" + w[2];
        BloodMoonConfig.TIER_WEIGHTS.set(normalized);
        source.sendSuccess(() -> header(Component.translatable("text.better_blood_moon.tier.weights", w[0], w[1], w[2])), true);
        return 1;
    }

    /**
     * <p>Lists unique entity type names within the specified radius of the source.</p>
     */
    private static int executeListMobs(CommandSourceStack source, int radius) {
        // The director is only checked for existence; listing works whether or not a blood moon is
        // active.
        BloodMoonDirector handler = BloodMoonDirector.INSTANCE;
        if (handler == null) {
            source.sendFailure(header(Component.translatable("text.better_blood_moon.commandError")));
            return 0;
        }

        Entity sender = source.getEntity();
        // An entity sender is measured from its own level and position. A source without an
        // entity, such as the console, uses the source's level and position instead.
        Level level = (sender != null) ? sender.level() : source.getLevel();
        Vec3 center = (sender != null) ? sender.position() : source.getPosition();

        // ofSize takes full side lengths, so the search covers a cube reaching radius blocks from
        // the centre along each axis, not a sphere. A radius of 10 gives a 20-block cube.
        AABB area = AABB.ofSize(center, radius * 2.0, radius * 2.0, radius * 2.0);
        // The sender is passed as the excluded entity and so never appears in the results; with no
        // entity sender, nothing is excluded.
        List<Entity> nearby = level.getEntities(sender, area);

        // Names are collected in a set so that ten zombies print one line. The set has no fixed
        // order, so output order may differ between runs.
        Set<String> names = new HashSet<>();
        for (Entity e : nearby) {
            // Only Mob instances count, so players, dropped items and other non-mob entities are
            // skipped.
            if (e instanceof Mob) {
                names.add(e.getType().getDescription().getString());
            }
        }

        if (names.isEmpty()) {
            source.sendSuccess(() -> header(Component.translatable("text.better_blood_moon.listmobs.none")), false);
            return 1;
        }

        source.sendSuccess(() -> header(Component.translatable("text.better_blood_moon.listmobs.header", radius)), false);
        for (String name : names) {
            source.sendSuccess(() -> Component.literal(" - " + name), false);
        }
        return 1;
    }
}
