// Stand-in for the game's launcher: loads the mods as NeoForge would, starts the single-player server and its client, and runs console lines from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Iterator;

import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModLoader;

public final class Main {
    public static void main(String[] args) throws Exception {
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        run(Path.of("run"), input.lines().iterator());
    }

    /** Loads the mods (once per process), starts a server on the game folder and runs each line until stop or the end of input. */
    public static void run(Path gameFolder, Iterator<String> lines) throws Exception {
        ModLoader.load();
        ModLoader.loadConfigs(gameFolder.resolve("config"));
        MinecraftServer server = new MinecraftServer(gameFolder);
        server.start();
        while (server.isRunning() && lines.hasNext()) {
            String line = lines.next().trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            server.runCommand(line);
        }
        if (server.isRunning()) server.halt();
    }
}
