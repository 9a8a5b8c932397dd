package io.github.pelrorio.wynninvmanager2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the stand-in client (the README's start) in its own JVM, in a game folder, types the given actions into it and
 * returns everything it printed.
 */
public class GameClient {

    private final File folder;
    private final String[] jvmArgs;

    /**
     * jvmArgs go to the game's JVM before the class path, e.g. "-Dwim2.api=http://127.0.0.1:1".
     */
    public GameClient(String... jvmArgs) throws Exception {
        folder = Files.createTempDirectory("wim2-game").toFile();
        this.jvmArgs = jvmArgs;
    }

    private File file(String name) {
        return new File(folder, "config/wynninvmanager2/" + name);
    }

    /** The text of one of the mod's files in the game folder. */
    public String read(String name) throws Exception {
        return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
    }

    /** Writes one of the mod's files into the game folder, as a run before this one would have left it. */
    public void write(String name, String text) throws Exception {
        file(name).getParentFile().mkdirs();
        Files.write(file(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The actions of a run in one array: each part is an action, an array or a list of actions. */
    public static String[] join(Object... parts) {
        List<String> actions = new ArrayList<>();
        for (Object part : parts) {
            if (part instanceof String) actions.add((String) part);
            else if (part instanceof String[]) actions.addAll(Arrays.asList((String[]) part));
            else for (Object o : (List<?>) part) actions.add((String) o);
        }
        return actions.toArray(new String[0]);
    }

    /** The same action the given number of times, e.g. wheel notches. */
    public static List<String> repeat(String action, int times) {
        return Collections.nCopies(times, action);
    }

    public String run(String... actions) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        List<String> command = new ArrayList<>(Arrays.asList(java, "-Duser.timezone=UTC"));
        command.addAll(Arrays.asList(jvmArgs));
        command.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main"));
        Process process = new ProcessBuilder(command).directory(folder).redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) output.write(buffer, 0, n);
            } catch (Exception ignored) {
            }
        });
        reader.start();
        try (OutputStream in = process.getOutputStream()) {
            for (String action : actions) in.write((action + "\n").getBytes(StandardCharsets.UTF_8));
            in.write("quit\n".getBytes(StandardCharsets.UTF_8));
        }
        if (!process.waitFor(120, TimeUnit.SECONDS)) process.destroyForcibly();
        reader.join(5000);
        return new String(output.toByteArray(), StandardCharsets.UTF_8);
    }
}
