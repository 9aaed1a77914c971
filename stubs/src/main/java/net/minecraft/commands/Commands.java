// Stand-in for Minecraft's Commands: builds command nodes, and registers the game's own commands of the host (shared/host.md).
package net.minecraft.commands;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.cubemob.Slime;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;

import static com.mojang.brigadier.arguments.IntegerArgumentType.getInteger;
import static com.mojang.brigadier.arguments.IntegerArgumentType.integer;
import static com.mojang.brigadier.arguments.StringArgumentType.getString;
import static com.mojang.brigadier.arguments.StringArgumentType.greedyString;
import static com.mojang.brigadier.arguments.StringArgumentType.word;

/**
 * Registers a small console command set instead of the game's. Each command acts on the server's
 * one player, Dev, or on Dev's level, and prints to standard output. There are no entity
 * selectors, relative coordinates or permission checks.
 */
public class Commands {
    private static final AABB EVERYWHERE = new AABB(-3e7, -3e7, -3e7, 3e7, 3e7, 3e7);
    private final MinecraftServer server;

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public Commands(MinecraftServer server, CommandDispatcher<CommandSourceStack> dispatcher) {
        this.server = server;
        // Runs n server ticks at once, while the game's /tick command takes subcommands such as
        // step instead.
        dispatcher.register(literal("tick").then(argument("n", integer(0, Integer.MAX_VALUE)).executes(c -> {
            for (int i = getInteger(c, "n"); i > 0; i--) server.tick();
            return 1;
        })));
        dispatcher.register(literal("time").then(literal("set").then(argument("t", integer(0, Integer.MAX_VALUE)).executes(c -> {
            server.overworld().setTimes(server.overworld().getGameTime(), getInteger(c, "t"));
            System.out.println("Set the time to " + getInteger(c, "t"));
            return 1;
        }))));
        dispatcher.register(literal("summon").then(argument("entity", word()).executes(c -> summon(c, null))
                .then(xyz(c -> summon(c, blockPos(c)), null))));
        dispatcher.register(literal("spawn").then(argument("entity", word()).executes(c -> spawn(c, false))
                .then(literal("lit").executes(c -> spawn(c, true)))));
        // With no target it kills every mob in Dev's level, where the game's /kill with no
        // arguments kills whoever runs it.
        dispatcher.register(literal("kill").executes(c -> kill(false)).then(literal("void").executes(c -> kill(true))));
        dispatcher.register(literal("sleep").executes(c -> sleep()));
        dispatcher.register(literal("setblock").then(xyz(null, argument("block", greedyString()).executes(this::setBlock))));
        dispatcher.register(literal("use").then(xyz(c -> use(blockPos(c)), null)));
        dispatcher.register(literal("break").then(xyz(c -> breakBlock(blockPos(c)), null)));
        dispatcher.register(literal("block").then(xyz(c -> block(blockPos(c)), null)));
        dispatcher.register(literal("entities").executes(c -> entities()));
        dispatcher.register(literal("frame").executes(c -> frame(0, 0, 0)).then(argument("r", word()).then(argument("g", word())
                .then(argument("b", word()).executes(c -> frame(number(c, "r"), number(c, "g"), number(c, "b")))))));
        dispatcher.register(literal("dimension").then(argument("level", word()).executes(this::dimension)));
        // The game's command is save-all, and here save writes at once.
        dispatcher.register(literal("save").executes(c -> save(false)));
        dispatcher.register(literal("stop").executes(c -> save(true)));
    }

    /** The arguments x y z, then the command or the next argument. */
    private static RequiredArgumentBuilder<CommandSourceStack, Integer> xyz(Command<CommandSourceStack> command,
                                                                           RequiredArgumentBuilder<CommandSourceStack, ?> next) {
        // Coordinates are plain integers only, without the ~ and ^ relative forms that the game's
        // position argument accepts.
        RequiredArgumentBuilder<CommandSourceStack, Integer> z = argument("z", integer(-30000000, 30000000));
        if (command != null) z.executes(command);
        if (next != null) z.then(next);
        return argument("x", integer(-30000000, 30000000)).then(argument("y", integer(-30000000, 30000000)).then(z));
    }

    private static BlockPos blockPos(CommandContext<CommandSourceStack> c) {
        return new BlockPos(getInteger(c, "x"), getInteger(c, "y"), getInteger(c, "z"));
    }

    private static float number(CommandContext<CommandSourceStack> c, String name) throws CommandSyntaxException {
        try {
            return Float.parseFloat(getString(c, name));
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid float '" + getString(c, name) + "'");
        }
    }

    private static <T> T registered(net.minecraft.core.Registry<T> registry, String id) throws CommandSyntaxException {
        Identifier key = Identifier.tryParse(id);
        T value = key == null ? null : registry.getValue(key);
        if (value == null) throw new CommandSyntaxException("Unknown " + id);
        return value;
    }

    private ServerPlayer dev() {
        return server.getPlayer();
    }

    private ServerLevel devLevel() {
        return (ServerLevel) dev().level();
    }

    private Mob newMob(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        EntityType<?> type = registered(BuiltInRegistries.ENTITY_TYPE, getString(c, "entity"));
        if (!(type.create(devLevel()) instanceof Mob mob)) throw new CommandSyntaxException("Can't summon " + getString(c, "entity"));
        return mob;
    }

    private int summon(CommandContext<CommandSourceStack> c, BlockPos at) throws CommandSyntaxException {
        Mob mob = newMob(c);
        // Without coordinates the mob goes two blocks east of Dev, where the game summons at the
        // source's own position.
        mob.setPos(at != null ? new Vec3(at.getX() + 0.5, at.getY(), at.getZ() + 0.5) : dev().position().add(2, 0, 0));
        devLevel().addFreshEntity(mob);
        System.out.println("Summoned new " + mob.getName().getString());
        return 1;
    }

    /** A natural spawn attempt near Dev: the game's placement check passes on a dark spot and fails on a lit one. */
    private int spawn(CommandContext<CommandSourceStack> c, boolean lit) throws CommandSyntaxException {
        Mob mob = newMob(c);
        MobSpawnEvent.SpawnPlacementCheck check = NeoForge.EVENT_BUS.post(new MobSpawnEvent.SpawnPlacementCheck(
                mob.getType(), devLevel(), EntitySpawnReason.NATURAL, devLevel().getRandom(), !lit));
        if (!check.getPlacementCheckResult()) {
            System.out.println(mob.getName().getString() + " did not spawn");
            return 0;
        }
        mob.setPos(dev().position().add(4, 0, 0));
        devLevel().addFreshEntity(mob);
        System.out.println(mob.getName().getString() + " spawned");
        return 1;
    }

    /** Every mob in Dev's level dies: death, drops (its own unless cancelled, and whatever the listeners add), XP when Dev killed it. */
    private int kill(boolean byVoid) {
        ServerLevel level = devLevel();
        for (Entity entity : level.getEntities(dev(), EVERYWHERE)) {
            if (!(entity instanceof Mob mob)) continue;
            DamageSource source = byVoid ? new DamageSource(DamageTypes.FELL_OUT_OF_WORLD, null) : new DamageSource(DamageTypes.PLAYER_ATTACK, dev());
            NeoForge.EVENT_BUS.post(new LivingDeathEvent(mob, source));
            level.removeEntity(mob);
            List<Entity> before = level.getEntities(null, EVERYWHERE);
            if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(mob, source)).isCanceled() && mob.getType().drop() != null) {
                level.addFreshEntity(new ItemEntity(level, mob.position().x(), mob.position().y(), mob.position().z(), new ItemStack(mob.getType().drop())));
            }
            List<ItemStack> drops = new ArrayList<>();
            for (Entity e : level.getEntities(null, EVERYWHERE)) if (e instanceof ItemEntity item && !before.contains(e)) drops.add(item.getItem());
            String xp = "";
            if (!byVoid) {
                // The base XP is fixed at 5 for monsters and 1 for any other mob, while in the
                // game it depends on the mob, and animals give 1 to 3 at random.
                int base = mob.getType().getCategory() == MobCategory.MONSTER ? 5 : 1;
                xp = ", XP " + NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(mob, base)).getDroppedExperience();
            }
            System.out.println(mob.getName().getString() + " died, drops " + drops + xp);
            if (mob instanceof Slime slime && slime.getSize() > 1) {
                // This always makes two children, where the game's slime splits into two to four.
                for (int i = 0; i < 2; i++) {
                    Slime child = (Slime) slime.getType().create(level);
                    child.setSize(slime.getSize() / 2, true);
                    child.setPos(slime.position());
                    level.addFreshEntity(child);
                }
                System.out.println(mob.getName().getString() + " split into two of size " + slime.getSize() / 2);
            }
        }
        return 1;
    }

    private int sleep() {
        long time = server.overworld().getDefaultClockTime() % 24000;
        // Only the time of day is checked, while the game also refuses when monsters are near or
        // the bed is too far, and lets the player sleep at any hour in a thunderstorm.
        Player.BedSleepingProblem vanilla = time >= 12542 && time < 23460 ? null : Player.BedSleepingProblem.NOT_POSSIBLE_NOW;
        Player.BedSleepingProblem problem = NeoForge.EVENT_BUS.post(new CanPlayerSleepEvent(dev(), vanilla)).getProblem();
        System.out.println(problem == null ? "Dev sleeps" : "Dev can't sleep: " + problem);
        return problem == null ? 1 : 0;
    }

    private int setBlock(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        Block block = registered(BuiltInRegistries.BLOCK, getString(c, "block"));
        devLevel().setBlock(blockPos(c), block.defaultBlockState(), Block.UPDATE_ALL);
        System.out.println("Changed the block at " + blockPos(c));
        return 1;
    }

    private int use(BlockPos pos) {
        devLevel().getBlockState(pos).useWithoutItem(devLevel(), dev(), new BlockHitResult(pos, false));
        return 1;
    }

    private int breakBlock(BlockPos pos) {
        List<ItemStack> drops = devLevel().getBlockState(pos).getDrops(new LootParams.Builder(devLevel()));
        devLevel().setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        System.out.println("Broke the block at " + pos + ", drops " + drops);
        return 1;
    }

    private int block(BlockPos pos) {
        ServerLevel level = devLevel();
        BlockState state = level.getBlockState(pos);
        System.out.println(state + " signal " + state.getSignal(level, pos, Direction.UP) + " direct " + state.getDirectSignal(level, pos, Direction.UP)
                + " comparator " + state.getAnalogOutputSignal(level, pos, Direction.UP) + " light " + state.getLightEmission());
        return 1;
    }

    private int entities() {
        for (Entity e : devLevel().getEntities(dev(), EVERYWHERE)) {
            StringBuilder line = new StringBuilder(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()) + " at " + e.position().x() + " " + e.position().y() + " " + e.position().z());
            if (e instanceof LivingEntity living) {
                line.append(String.format(Locale.ROOT, " speed %.4f follow %.1f effects [", living.getAttribute(Attributes.MOVEMENT_SPEED).getValue(),
                        living.getAttribute(Attributes.FOLLOW_RANGE).getValue()));
                for (MobEffectInstance effect : living.getActiveEffects()) {
                    line.append(BuiltInRegistries.MOB_EFFECT.getKey(effect.getEffect().value())).append(" amplifier ").append(effect.getAmplifier());
                }
                line.append("]");
            }
            if (e.getCustomName() != null) {
                var color = e.getCustomName().getStyle().getColor();
                line.append(" name ").append(e.getCustomName().getString()).append(color != null ? " " + color.serialize() : "");
            }
            System.out.println(line.append(" flags ").append(e.getPersistentData()));
        }
        return 1;
    }

    private int frame(float red, float green, float blue) {
        Minecraft.getInstance().frame(red, green, blue);
        return 1;
    }

    private int dimension(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerLevel level = switch (getString(c, "level")) {
            case "overworld" -> server.overworld();
            case "the_nether" -> server.getLevel(Level.NETHER);
            default -> throw new CommandSyntaxException("Unknown dimension " + getString(c, "level"));
        };
        server.moveTo(dev(), level);
        System.out.println("Dev is in " + level.dimension());
        return 1;
    }

    private int save(boolean stop) {
        try {
            if (stop) server.halt();
            else server.save();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.out.println(stop ? "Stopped the server" : "Saved the game");
        return 1;
    }
}
