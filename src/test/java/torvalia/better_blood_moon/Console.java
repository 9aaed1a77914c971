package torvalia.better_blood_moon;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.main.Main;

/** Starts the host in this process, as the start command does, and drives it with console lines. */
final class Console {
    /**
     * A new game folder whose config holds the given "section.key = value" lines; the chance of a
     * random night is 0 unless a line sets it, so that no test meets one by luck.
     */
    static Path folder(String... config) throws Exception {
        Map<String, StringBuilder> sections = new LinkedHashMap<>();
        for (String line : List.of(config)) {
            int dot = line.indexOf('.');
            sections.computeIfAbsent(line.substring(0, dot), s -> new StringBuilder()).append(line.substring(dot + 1)).append('\n');
        }
        sections.computeIfAbsent("schedule", s -> new StringBuilder());
        if (sections.get("schedule").indexOf("chance") < 0) sections.get("schedule").append("chance = 0.0\n");
        StringBuilder toml = new StringBuilder();
        sections.forEach((name, values) -> toml.append('[').append(name).append("]\n").append(values));
        Path folder = Files.createTempDirectory("bbm");
        Files.createDirectories(folder.resolve("config"));
        Files.writeString(folder.resolve("config/better_blood_moon-common.toml"), toml);
        return folder;
    }

    static String run(Path folder, String... lines) throws Exception {
        return run(folder, List.of(lines).iterator());
    }

    /** Everything the host printed while it ran the lines. */
    static String run(Path folder, Iterator<String> lines) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            Main.run(folder, lines);
        } finally {
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** What the host printed for the last time it ran the line, up to the next line. */
    static String after(String output, String line) {
        String rest = output.substring(output.lastIndexOf("> " + line + "\n") + line.length() + 3);
        int end = ("\n" + rest).indexOf("\n> ");
        return end < 0 ? rest : rest.substring(0, end);
    }
}
