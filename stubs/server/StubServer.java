// Backend replacement (stubs/server): the app's HTTP backend, on 127.0.0.1 only, using only the JDK.
// State lives in memory, seeded from stubs/server/seed.json; each area adds its endpoints in its own class.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {
    /** The app's settings file, whose serverUrl names this server's address. */
    public static final Path APP_INFO = Path.of("src/main/assets/app_info.json");
    public static final Path SEED = Path.of("stubs/server/seed.json");

    private static StubServer running;

    /** Everything the server keeps, by area: seeded, then changed by the requests. */
    public final Map<String, Object> state;
    private final HttpServer http;

    public interface Endpoint {
        Object handle(Map<String, String> params, StubServer server) throws Exception;
    }

    private StubServer(int port) throws IOException {
        state = Files.exists(SEED) ? cast(Json.parse(Files.readString(SEED))) : new LinkedHashMap<>();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ConfigEndpoints.register(this);
        AgreementEndpoints.register(this);
        SoundEndpoints.register(this);
        AccountEndpoints.register(this);
        MemberEndpoints.register(this);
        PayEndpoints.register(this);
        ParentCenterEndpoints.register(this);
        AdManagerEndpoints.register(this);
        RestVideoEndpoints.register(this);
        SelfAdEndpoints.register(this);
        http.start();
    }

    /** Starts the server on the port of the app's serverUrl, once per process. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            Map<String, Object> appInfo = cast(Json.parse(Files.readString(APP_INFO)));
            running = new StubServer(URI.create((String) appInfo.get("serverUrl")).getPort());
            System.out.println("[server] listening on " + appInfo.get("serverUrl"));
        }
        return running;
    }

    /** Seeds the state again, as at start. */
    public synchronized void reset() throws IOException {
        state.clear();
        state.putAll(cast(Json.parse(Files.readString(SEED))));
    }

    public void route(String path, Endpoint endpoint) {
        http.createContext("/" + path, exchange -> answer(exchange, endpoint));
    }

    private void answer(HttpExchange exchange, Endpoint endpoint) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        // A JSON body sent without a Content-Type (the agreement SDK's) is read as JSON too
        if (!body.isEmpty() && ((type != null && type.contains("json")) || body.startsWith("{"))) {
            for (Map.Entry<String, Object> entry : cast(Json.parse(body)).entrySet()) {
                Object value = entry.getValue();
                params.put(entry.getKey(), value instanceof String ? (String) value : Json.write(value));
            }
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseParts(body, type.substring(type.indexOf("boundary=") + 9), params);
        } else {
            parseForm(body, params);
        }
        // Request headers (the client's business header) come after the body's values
        exchange.getRequestHeaders().forEach((key, values) -> params.putIfAbsent(key, values.get(0)));
        byte[] out;
        int code = 200;
        String contentType = "application/json; charset=utf-8";
        try {
            synchronized (this) {
                Object result = endpoint.handle(params, this);
                if (result instanceof byte[]) {
                    // a file (resources/...), sent as it is
                    out = (byte[]) result;
                    contentType = "application/octet-stream";
                } else {
                    out = Json.write(result).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", contentType);
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** A multipart form: each part's name and its content as text. */
    private static void parseParts(String body, String boundary, Map<String, String> params) {
        for (String part : body.split("--" + boundary)) {
            int name = part.indexOf("name=\"");
            int start = part.indexOf("\r\n\r\n");
            if (name >= 0 && start >= 0) {
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                params.put(key, part.substring(start + 4, Math.max(start + 4, part.length() - 2)));
            }
        }
    }

    /** The app's usual envelope: status "1" with data, or another status with info. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("status", "1");
        map.put("info", "");
        map.put("data", data);
        return map;
    }

    public static Map<String, Object> fail(String info) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("status", "0");
        map.put("info", info);
        return map;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> cast(Object object) {
        return (Map<String, Object>) object;
    }

    public static void main(String[] args) throws IOException {
        start();
    }
}
