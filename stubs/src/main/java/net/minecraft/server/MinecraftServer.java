// Stand-in for Minecraft's MinecraftServer: the single-player server of the host, with its levels, player Dev, ticks, commands and saves.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final Path worldFolder;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private ServerPlayer player;
    private int playerPermissionLevel = 4;
    private boolean running = true;

    public MinecraftServer(Path gameFolder) {
        worldFolder = gameFolder.resolve("world");
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, worldFolder.resolve("data")));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, worldFolder.resolve("DIM-1").resolve("data")));
    }

    /** Registers the commands, loads the world's time, loads the levels and lets Dev join the overworld. */
    public void start() throws IOException {
        ServerLifecycleHooks.setCurrentServer(this);
        new Commands(this, dispatcher);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        Path time = worldFolder.resolve("level.json");
        if (Files.exists(time)) {
            JsonObject saved = JsonParser.parseString(Files.readString(time)).getAsJsonObject();
            for (ServerLevel level : levels.values()) level.setTimes(saved.get("gameTime").getAsLong(), saved.get("dayTime").getAsLong());
        }
        for (ServerLevel level : levels.values()) NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));
        player = new ServerPlayer(overworld(), "Dev");
        player.setPos(new Vec3(0, 64, 0));
        moveTo(player, overworld());
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    /** Dev's operator level: 4 by default, 0 for a player who is no operator. */
    public void setPlayerPermissionLevel(int level) {
        playerPermissionLevel = level;
    }

    /** Moves the player, and the client with him, into the level, where he joins. */
    public void moveTo(ServerPlayer player, ServerLevel level) {
        if (player.level() instanceof ServerLevel old) old.removeEntity(player);
        Minecraft.getInstance().setLevel(level, player);
        level.addFreshEntity(player);
    }

    /** One tick of every level, then of the client. */
    public void tick() {
        for (ServerLevel level : levels.values()) level.tick();
        Minecraft.getInstance().tick();
    }

    /** A line that starts with / is run by Dev, any other by the console; an error is printed and nothing runs. */
    public void runCommand(String line) {
        boolean byPlayer = line.startsWith("/");
        CommandSourceStack source = byPlayer
                ? new CommandSourceStack(this, player, (ServerLevel) player.level(), player.position(), PermissionSet.ofLevel(playerPermissionLevel))
                : new CommandSourceStack(this, null, overworld(), new Vec3(0, 64, 0), PermissionSet.ofLevel(4));
        try {
            dispatcher.execute(byPlayer ? line.substring(1) : line, source);
        } catch (CommandSyntaxException e) {
            System.out.println(e.getMessage());
        }
    }

    public void save() throws IOException {
        for (ServerLevel level : levels.values()) level.getDataStorage().save();
        JsonObject time = new JsonObject();
        time.addProperty("gameTime", overworld().getGameTime());
        time.addProperty("dayTime", overworld().getDefaultClockTime());
        Files.createDirectories(worldFolder);
        Files.writeString(worldFolder.resolve("level.json"), time.toString());
    }

    /** Saves and ends the server; the client leaves the world and goes on ticking without it. */
    public void halt() throws IOException {
        save();
        running = false;
        Minecraft.getInstance().setLevel(null, null);
        Minecraft.getInstance().tick();
        ServerLifecycleHooks.setCurrentServer(null);
    }

    public boolean isRunning() {
        return running;
    }
}
