/*
 * Stand-in for the servers this app talks to and that can't be had here: the SDK's config/report
 * server and the app's own backend (agreements, feedback, pet data). It listens on this machine
 * only (127.0.0.1, port from the system property "local.server.port", default 18080), answers
 * every request from its data files and records what it is sent.
 *
 * A request for /a/b is answered with stubs/localserver/data/a/b/<value>.json for the first query
 * or form value that has such a file, else with data/a/b.json, else 404. The data folder is the
 * system property "local.server.data" or stubs/localserver/data under the working directory.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LocalServer {

    /** One request as the server received it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String body;

        Request(String method, String path, Map<String, String> params, String body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params + (body.isEmpty() ? "" : " " + body);
        }
    }

    private static HttpServer server;
    private static final List<Request> received = Collections.synchronizedList(new ArrayList<>());

    private LocalServer() {
    }

    public static int port() {
        return Integer.getInteger("local.server.port", 18080);
    }

    /**
     * Starts the server once; later calls do nothing. Each Robolectric sandbox loads its own copy of
     * this class, so the running server is kept JVM-wide and a new copy takes the port over.
     */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        Object running = System.getProperties().get("localserver.http");
        if (running instanceof HttpServer) ((HttpServer) running).stop(0);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
        System.getProperties().put("localserver.http", server);
        server.createContext("/", LocalServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        System.getProperties().remove("localserver.http");
        server = null;
    }

    /** Everything received so far, oldest first. */
    public static List<Request> requests() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public static void clear() {
        received.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = readAll(exchange.getRequestBody());
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(body, params);
        received.add(new Request(exchange.getRequestMethod(), path, params, body));

        File file = answerFor(path, params);
        byte[] answer = file == null ? "{\"code\":404,\"msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8)
                : Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(file == null ? 404 : 200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static File answerFor(String path, Map<String, String> params) {
        File base = new File(System.getProperty("local.server.data", "stubs/localserver/data"));
        String clean = path.replaceAll("^/+|/+$", "").replace("..", "");
        for (String value : params.values()) {
            if (value.isEmpty() || value.contains("/") || value.contains("..")) continue;
            File named = new File(base, clean + "/" + value + ".json");
            if (named.isFile()) return named;
        }
        File plain = new File(base, clean + ".json");
        return plain.isFile() ? plain : null;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
