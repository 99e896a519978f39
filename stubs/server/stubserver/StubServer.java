// Replacement of the app's servers, which can't be had: an in-memory HTTP server on 127.0.0.1 with a
// handler for each path the app calls (whatever host the app names), each answer computed from the
// requests it has seen. Started by the tests and the start command; the system property
// "rourou.server" (net/ServerAddress) points the app at it.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Routes each request to a handler registered with on() under its path, serving it on a pool of
 * four threads once start() has bound a port. serve() first records the path in calls. It then
 * returns the raw bytes of a stored file for a GET on that path. Otherwise it merges the query
 * parameters with the body's, where a key in a form-encoded body replaces the same key from the
 * query, and runs the handler while holding the store's lock. The result is wrapped in JSON as
 * code 0 and message "ok", with the data under "data" or, for a Top, beside them. An ApiError
 * gives its code with status 200, a RuntimeException gives code 2 with status 500, and an unknown
 * path gives 404. url() reads the bound port, so it is for use after start(), and stop() clears
 * the system property that start() set.
 */
public class StubServer {

    /** One path's handler: the request's parameters in, the answer's "data" out. */
    public interface Handler {
        Object handle(Request request) throws ApiError;
    }

    /** A business error: the answer carries this code and message instead of data. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An answer whose entries stand at the top level, beside code and message, instead of under data. */
    public static class Top extends LinkedHashMap<String, Object> {
        public Top with(String key, Object value) {
            put(key, value);
            return this;
        }
    }

    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, byte[]> files;

        Request(String path, Map<String, String> params, Map<String, byte[]> files) {
            this.path = path;
            this.params = params;
            this.files = files;
        }

        public String get(String key) {
            return params.get(key);
        }

        public String require(String key) throws ApiError {
            String value = params.get(key);
            if (value == null || value.isEmpty()) {
                throw new ApiError(1, "missing parameter " + key);
            }
            return value;
        }

        public int getInt(String key, int defaultValue) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (RuntimeException e) {
                return defaultValue;
            }
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store = new Store();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;

    public StubServer() {
        Api.registerAll(this);
    }

    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Starts on a free port of 127.0.0.1 and points the app at it. */
    public StubServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.setProperty("rourou.server", url());
        return this;
    }

    public void stop() {
        System.clearProperty("rourou.server");
        if (server != null) {
            server.stop(0);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The paths called so far, in order. */
    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        calls.add(path);
        byte[] file;
        synchronized (store) {
            file = store.files.get(path); // an uploaded or stored file, at /files/<name>
        }
        if (file != null && "GET".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, params, files);
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        int status = 200;
        Handler handler = handlers.get(path);
        if (handler == null) {
            System.out.println("[stub server] no handler for " + path);
            status = 404;
            answer.put("code", 404);
            answer.put("message", "no such path: " + path);
        } else {
            try {
                Object data;
                synchronized (store) {
                    data = handler.handle(new Request(path, params, files));
                }
                answer.put("code", 0);
                answer.put("message", "ok");
                if (data instanceof Top) {
                    answer.putAll((Top) data);
                } else {
                    answer.put("data", data);
                }
            } catch (ApiError e) {
                answer.put("code", e.code);
                answer.put("message", e.getMessage());
                System.out.println("[stub server] " + path + " " + params.keySet() + " -> " + e.code + " " + e.getMessage());
            } catch (RuntimeException e) {
                status = 500;
                answer.put("code", 2);
                answer.put("message", String.valueOf(e));
            }
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(key, value);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // a malformed pair is left out
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
