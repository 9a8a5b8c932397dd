package io.github.pelrorio.wynninvmanager2.utils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Bundled data lives on the classpath under /assets/wynninvmanager2/data/; the user's copies live in
 * config/wynninvmanager2/ of the game folder (the current folder).
 */
public final class FileUtils {
    private static final String RESOURCE_ROOT = "/assets/wynninvmanager2/data/";
    private static final File FILE_ROOT = new File("config", "wynninvmanager2");

    private FileUtils() {
    }

    public static String getResourcePath(String name) {
        return RESOURCE_ROOT + name;
    }

    /**
     * Throws when the resource is missing, since every bundled file is required.
     */
    public static JsonObject loadResource(String path) {
        InputStream stream = FileUtils.class.getResourceAsStream(path);
        if (stream == null) {
            throw new IllegalStateException("Missing resource " + path);
        }
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return Utils.PARSER.parse(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable resource " + path, e);
        }
    }

    public static JsonObject loadResourceByName(String name) {
        return loadResource(getResourcePath(name));
    }

    public static File getFilePath(String name) {
        return new File(FILE_ROOT, name);
    }

    /**
     * Gives null for a missing, unreadable or malformed file.
     */
    public static JsonObject loadFile(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return Utils.PARSER.parse(reader).getAsJsonObject();
        } catch (Exception e) {
            System.err.println("[WIM2] Cannot read " + file + ": " + e);
            return null;
        }
    }

    public static JsonObject loadFileByName(String name) {
        return loadFile(getFilePath(name));
    }

    /**
     * Creates the folders and writes UTF-8 JSON; null data is ignored and errors are only logged.
     */
    public static void saveFile(File file, JsonObject data) {
        if (data == null) {
            return;
        }
        try {
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
                new GsonBuilder().disableHtmlEscaping().create().toJson(data, writer);
            }
        } catch (IOException e) {
            System.err.println("[WIM2] Cannot save " + file + ": " + e);
        }
    }
}
