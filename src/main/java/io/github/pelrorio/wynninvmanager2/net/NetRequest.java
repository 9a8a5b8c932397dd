package io.github.pelrorio.wynninvmanager2.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;

/**
 * Shared plumbing of the requests to the game's web server. The server address is read from the
 * system property wim2.api only, so without it every request fails with an error message.
 */
public class NetRequest {
    public static final String API_PROPERTY = "wim2.api";

    public enum Status {
        IDLE,
        CONNECTING,
        DOWNLOADING,
        LOADING
    }

    /**
     * GETs base + path and parses the body as JSON. Any answer but 200 throws, with the server's
     * "error" text as the message when it sends one.
     */
    public static JsonElement get(String path) throws IOException {
        String base = System.getProperty(API_PROPERTY);
        if (base == null || base.isEmpty()) {
            throw new IOException("No server address set (" + API_PROPERTY + ")");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        try {
            int code = connection.getResponseCode();
            InputStream stream = code == 200 ? connection.getInputStream() : connection.getErrorStream();
            JsonElement json = null;
            if (stream != null) {
                try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                    json = Utils.PARSER.parse(reader);
                } catch (RuntimeException e) {
                    if (code == 200) throw new IOException("Invalid answer from the server", e);
                }
            }
            if (code != 200) {
                if (json != null && json.isJsonObject() && ((JsonObject) json).has("error")) {
                    throw new IOException(((JsonObject) json).get("error").getAsString());
                }
                throw new IOException("Server answered " + code);
            }
            return json;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Runs the work on its own daemon thread, so the game goes on while it waits for the server.
     */
    public static void async(String name, Runnable work) {
        Thread thread = new Thread(work, name);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Hands the task to the client thread, which runs it with the game's scheduled tasks.
     */
    public static void runOnClient(Runnable task) {
        Minecraft.func_71410_x().func_152344_a(task);
    }

    public static String getErrorMessage(Exception e) {
        return e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage();
    }
}
