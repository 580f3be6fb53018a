// Stand-in for the app's backend (the hosts under .example that no machine has): a small HTTP server on the JDK's
// com.sun.net.httpserver answering the endpoints the app calls with the {code, message, data} envelope, from an
// in-memory Store seeded by stubs/backend-seed.json. Each area registers its routes in its own class (see AREAS).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public final class BackendServer {
    /** The system property the app's HTTP layer reads (RetrofitHttpManager.SERVER_PROPERTY). */
    public static final String SERVER_PROPERTY = "msss.server";

    /** One area per class; each adds its routes. */
    private static final Consumer<BackendServer>[] AREAS = areas(AccountRoutes::register, VideoRoutes::register,
            WithdrawRoutes::register, TaskRoutes::register, RewardRoutes::register, LotteryRoutes::register,
            BoxRoutes::register);

    private static BackendServer running;

    public final Store store;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    public interface Route {
        /** Returns the answer: an envelope made by env(), any object Gson writes, or a file's bytes. */
        Object handle(Req req);
    }

    /** A request: its path, and its parameters from the query, a form body or a JSON object body, and cookies. */
    public static final class Req {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> cookies = new LinkedHashMap<>();
        public JsonObject json;

        Req(String path) {
            this.path = path;
        }

        public String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public int pInt(String key, int def) {
            try {
                return Integer.parseInt(p(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The account: the yid parameter, else the yid cookie. */
        public String yid() {
            String yid = p("yid");
            if (yid.isEmpty()) {
                yid = cookies.getOrDefault("yid", "");
            }
            return yid;
        }
    }

    @SafeVarargs
    private static Consumer<BackendServer>[] areas(Consumer<BackendServer>... a) {
        return a;
    }

    public BackendServer(Store store) {
        this.store = store;
        for (Consumer<BackendServer> area : AREAS) {
            area.accept(this);
        }
    }

    public void route(String path, Route route) {
        if (routes.putIfAbsent(path, route) != null) {
            throw new IllegalStateException("backend: two routes for " + path);
        }
    }

    public static Map<String, Object> env(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("msg", message);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    /** Starts the server on a free port of 127.0.0.1 (once per JVM), sets the app's server property, returns the base URL. */
    public static synchronized String start() {
        if (running == null) {
            running = new BackendServer(Store.load());
            // Started from a daemon thread, the server's own threads are daemons too and do not hold the JVM open
            Thread starter = new Thread(() -> running.listen(0));
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        String base = running.baseUrl();
        System.setProperty(SERVER_PROPERTY, base);
        return base;
    }

    /** The server started by start(), or null. */
    public static synchronized BackendServer get() {
        return running;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void listen(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot listen", e);
        }
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object body;
        try {
            Req req = parse(ex);
            Route route = routes.get(req.path);
            if (route == null) {
                status = 404;
                body = env(404, "no route " + req.path, null);
            } else {
                synchronized (store) {
                    body = route.handle(req);
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            body = env(500, String.valueOf(e), null);
        }
        boolean file = body instanceof byte[];
        byte[] out = file ? (byte[]) body : gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", file ? "application/octet-stream" : "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req(ex.getRequestURI().getPath());
        form(ex.getRequestURI().getRawQuery(), req.params);
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    req.cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
        }
        String text = read(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json") && !text.isEmpty()) {
            JsonElement el = JsonParser.parseString(text);
            if (el.isJsonObject()) {
                req.json = el.getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : req.json.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        req.params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        } else {
            form(text, req.params);
        }
        return req;
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Standalone: java backend.BackendServer [port] */
    public static void main(String[] args) throws InterruptedException {
        BackendServer b = new BackendServer(Store.load());
        b.listen(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend listening on " + b.baseUrl() + " (run the app with -D" + SERVER_PROPERTY + "=" + b.baseUrl() + ")");
        Thread.currentThread().join();
    }
}
