// Stand-in for the Firebase servers the app reads (Realtime Database and Remote Config): a small
// HTTP server on this machine. GET /<path>.json answers the JSON subtree of the data file at that
// path ("null" when absent); any other path is served as a file from the data file's folder.
// Run: FirebaseBackend <port> <data.json>
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FirebaseBackend {
    private final HttpServer server;
    private final File folder;
    private final JsonElement data;

    public FirebaseBackend(int port, File dataFile) throws IOException {
        folder = dataFile.getAbsoluteFile().getParentFile();
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        FirebaseBackend backend = new FirebaseBackend(Integer.parseInt(args[0]), new File(args[1]));
        backend.start();
        System.out.println("Firebase backend stand-in on http://localhost:" + args[0]);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Every request method is answered as a read and the query string is dropped, so, unlike the
     * Realtime Database REST API, PUT, PATCH or DELETE change nothing and parameters such as
     * orderBy or shallow have no effect.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
        byte[] body;
        int status = 200;
        if (path.endsWith(".json")) {
            JsonElement node = data;
            for (String part : path.substring(0, path.length() - 5).split("/")) {
                if (part.isEmpty()) continue;
                node = node instanceof JsonObject ? ((JsonObject) node).get(part)
                        : node != null && node.isJsonArray() && part.matches("\\d+") && Integer.parseInt(part) < node.getAsJsonArray().size()
                        ? node.getAsJsonArray().get(Integer.parseInt(part)) : null;
            }
            body = new Gson().toJson(node).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else {
            File file = new File(folder, path);
            if (file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
                body = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
