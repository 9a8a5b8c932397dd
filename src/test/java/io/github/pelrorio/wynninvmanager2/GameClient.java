package io.github.pelrorio.wynninvmanager2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Runs the stand-in client (the README's start) in its own JVM, in a game folder, types the given actions into it and
 * returns everything it printed.
 */
public class GameClient {

    public final File folder;

    public GameClient() throws Exception {
        folder = Files.createTempDirectory("wim2-game").toFile();
    }

    public File file(String name) {
        return new File(folder, "config/wynninvmanager2/" + name);
    }

    public String run(String... actions) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "net.minecraft.client.main.Main").directory(folder).redirectErrorStream(true).start();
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
