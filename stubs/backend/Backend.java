/*
 * Stands in for the app's backend servers (rewards.example, backend.example, and through the other
 * areas' route files casino-server.example, the offer-wall API and ipinfo.io): one in-process HTTP
 * server on 127.0.0.1. A run reaches it by pointing the JVM's http.proxyHost/http.proxyPort at it,
 * so the URLs in the code stay as written; requests then arrive in absolute form and are routed by
 * host and path. Each user's state is kept in memory (User); fixed data are the files beside this.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import eu.melviro.utils.Encrypter;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

public final class Backend {

    /** Answers one request: a String (sent as UTF-8 text) or byte[]; null answers 404. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private static final Map<String, Handler> routes = new HashMap<>();
    static final Map<String, User> users = new LinkedHashMap<>();
    public static final Random random = new Random();
    private static HttpServer server;
    private static int nextId = 1001;
    private static JSONObject config;

    /** Starts the server once (later calls return the same port). */
    public static synchronized int start() {
        if (server == null) {
            // one line per area's route file
            CoreRoutes.register();
            GameRoutes.register();
            DialogsRoutes.register();
            OfferWallRoutes.register();
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", Backend::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        return server.getAddress().getPort();
    }

    /** Registers a handler for a host and path; a path ending in "/" takes every path below it. */
    public static synchronized void route(String host, String path, Handler handler) {
        routes.put(host + path, handler);
    }

    private static Handler find(String host, String path) {
        Handler h = routes.get(host + path);
        String best = null;
        if (h == null) {
            for (String k : routes.keySet()) {
                if (k.endsWith("/") && (host + path).startsWith(k) && (best == null || k.length() > best.length())) best = k;
            }
            if (best != null) h = routes.get(best);
        }
        return h;
    }

    private static void serve(HttpExchange ex) {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) host = ex.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            in.transferTo(bytes);
            String body = bytes.toString(StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Request request = new Request(ex.getRequestMethod(), host, uri.getPath(), uri.getRawQuery(), body,
                    type == null || !type.contains("json"));
            ex.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
            Object reply = null;
            Handler handler;
            synchronized (Backend.class) {
                handler = find(host, uri.getPath());
                if (handler != null) reply = handler.handle(request);
            }
            if (handler == null) System.err.println("backend: no route for " + host + uri.getPath());
            byte[] out = reply instanceof byte[] ? (byte[]) reply
                    : reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/png" : "text/html; charset=utf-8");
            ex.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** A data file beside this class, as text. */
    public static String data(String name) {
        return new String(bytes(name), StandardCharsets.UTF_8);
    }

    public static byte[] bytes(String name) {
        try (InputStream in = Backend.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        } catch (Exception e) {
            throw new IllegalStateException("backend data " + name, e);
        }
    }

    /** config.json, parsed once. */
    public static synchronized JSONObject config() {
        try {
            if (config == null) config = new JSONObject(data("config.json"));
            return config;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static int price(String name) {
        return config().optJSONObject("config").optJSONObject("prices").optInt(name);
    }

    public static int setting(String name) {
        return config().optJSONObject("config").optJSONArray("config").optJSONObject(0).optInt(name);
    }

    public static synchronized User user(String id) {
        return id == null ? null : users.get(id);
    }

    /** The user whose sign-in ID of the given kind (facebookid, googleplusid, vkid, advertid) is value. */
    public static synchronized User userBy(String kind, String value) {
        for (User u : users.values()) {
            if (value.equals(u.socialId(kind))) return u;
        }
        return null;
    }

    static User create() {
        User u = new User(String.valueOf(nextId++));
        users.put(u.id, u);
        return u;
    }

    // E and C parameters: XOR with the key, UTF-8, Base64
    public static String decode(String value) {
        if (value == null) return null;
        return xor(new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8));
    }

    // S parameters: Base64 of the XOR of the value's own Base64
    public static String decodeSimple(String value) {
        if (value == null) return null;
        String inner = xor(new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8));
        return new String(Base64.getMimeDecoder().decode(inner), StandardCharsets.UTF_8);
    }

    private static String xor(String text) {
        String key = Encrypter.getKey(null);
        StringBuilder sb = new StringBuilder();
        for (int c = 0; c < text.length(); c++) sb.append((char) (text.charAt(c) ^ key.charAt(c % key.length())));
        return sb.toString();
    }

    /** One request: its host, path, body and parameters (query and form body together). */
    public static final class Request {
        public final String method, host, path, body;
        public final Map<String, String> params = new HashMap<>();
        /** Request headers by lower-case name. */
        public final Map<String, String> headers = new HashMap<>();

        Request(String method, String host, String path, String query, String body, boolean form) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.body = body;
            parse(query);
            if (form) parse(body);
        }

        private void parse(String text) {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) continue;
                try {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception ignored) {
                }
            }
        }

        /** A plain parameter. */
        public String p(String name) {
            return params.get(name);
        }

        /** An E or C parameter, decoded. */
        public String e(String name) {
            return decode(params.get(name));
        }

        /** An S parameter, decoded. */
        public String s(String name) {
            return decodeSimple(params.get(name));
        }

        /** An E parameter as an int (0 when absent or not a number). */
        public int i(String name) {
            try {
                return Integer.parseInt(e(name).trim());
            } catch (Exception ex) {
                return 0;
            }
        }

        /** The user named by gcashid, id or gCashID (encoded, or plain as rankings sends it). */
        public User user() {
            for (String name : new String[]{"gcashid", "id", "gCashID"}) {
                String v = params.get(name);
                if (v == null) continue;
                User u = users.get(v);
                if (u == null) {
                    try {
                        u = users.get(decode(v));
                    } catch (Exception ignored) {
                    }
                }
                if (u != null) {
                    u.rollDay();
                    return u;
                }
            }
            return null;
        }
    }
}
