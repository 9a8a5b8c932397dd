package io.github.pelrorio.wynninvmanager2.net;

import com.google.gson.JsonArray;

import java.util.function.Consumer;

/**
 * Fetches a player's stats from the game's web server. One query runs at a time, and its answer
 * reaches the callback on the client thread.
 */
public class QueryStatsRequest {
    private static volatile boolean running = false;

    /**
     * Ignored while another query runs. The username is checked by the caller (1-16 letters,
     * digits or underscores), so it is safe in the path.
     */
    public static synchronized void query(Consumer<NetRespond<JsonArray>> callback, String username) {
        if (running) return;
        running = true;
        NetRequest.async("Query Stats", () -> {
            NetRespond<JsonArray> respond;
            try {
                JsonArray data = NetRequest.get("/v2/player/" + username + "/stats").getAsJsonObject().get("data").getAsJsonArray();
                respond = NetRespond.success(data);
            } catch (Exception e) {
                respond = NetRespond.failure(NetRequest.getErrorMessage(e));
            }
            final NetRespond<JsonArray> result = respond;
            NetRequest.runOnClient(() -> {
                running = false;
                callback.accept(result);
            });
        });
    }

    public static boolean isRunning() {
        return running;
    }
}
