// Stand-in for the game's web server (library files and player stats): a JDK HttpServer on 127.0.0.1 that serves
// the files under stubs/server/ and answers 404 for anything else. No outside address is ever called.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;

/**
 * Binds a daemon-threaded server to a free loopback port (port 0 lets the OS choose) and returns
 * its base URL. Files come from the nearest stubs/server folder above the working directory, else
 * above the class's code location. Without that folder, for non-GET requests, or for paths
 * resolving outside it, replies are JSON 404s.
 */
public class GameServer {

    public static String start() {
        try {
            File root = findRoot();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> handle(exchange, root));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "Stand-in game server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            return "http://127.0.0.1:" + server.getAddress().getPort();
        } catch (IOException e) {
            throw new RuntimeException("Stand-in game server could not start", e);
        }
    }

    private static void handle(HttpExchange exchange, File root) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            File file = root == null ? null : new File(root, path).getCanonicalFile();
            if (file != null && "GET".equals(exchange.getRequestMethod()) && file.isFile()
                    && file.getPath().startsWith(root.getPath() + File.separator)) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else if (path.matches("/v2/player/[^/]+/stats")) {
                send(exchange, 404, "{\"error\":\"Player not found\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "{\"error\":\"Not found\"}".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static File findRoot() throws IOException {
        File found = walkUp(new File(".").getCanonicalFile());
        if (found == null) {
            try {
                found = walkUp(new File(GameServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
            } catch (Exception ignored) {
            }
        }
        return found == null ? null : found.getCanonicalFile();
    }

    private static File walkUp(File dir) {
        for (File d = dir; d != null; d = d.getParentFile()) {
            File candidate = new File(d, "stubs" + File.separator + "server");
            if (candidate.isDirectory()) return candidate;
        }
        return null;
    }
}
