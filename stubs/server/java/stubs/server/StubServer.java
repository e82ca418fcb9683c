/*
 * Stand-in for the app's API server: the hosts behind UrlManager and the fixed CSS, feedback,
 * push-token and ad URLs. A JDK HttpServer on 127.0.0.1 that answers every request the app makes
 * from the data set beside it (data.json, via Answers), under any language prefix ("/app/...",
 * "/ru/app/..."). The app is pointed at it with the system property afisha.server = url().
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StubServer {

    /** Every request received, as "METHOD path?query". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** The last form posted to each route (the path after "app/"), e.g. forms.get("feedback"). */
    public final Map<String, Map<String, String>> forms = new ConcurrentHashMap<>();
    /** Push tokens registered under device/gcm/ and not unregistered. */
    public final List<String> tokens = Collections.synchronizedList(new ArrayList<String>());
    /** What init.json turns on: the splash ad and the ad rows in lists. */
    public volatile boolean splashAd, adv;
    /** A route answered with "not found" while set, e.g. "afisha/movies", to show the app's error page. */
    public volatile String down;

    private static final String JSON = "application/json; charset=utf-8";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final JsonObject data;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private StubServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(StubServer.class.getClassLoader().getResourceAsStream("stubs/server/data.json"), UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on the port given, 0 for a free one. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdown();
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath(), query = ex.getRequestURI().getRawQuery();
        requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        Map<String, String> q = form(query), posted = form(new String(ex.getRequestBody().readAllBytes(), UTF_8));
        String host = ex.getRequestHeaders().getFirst("Host");
        Answers answers = new Answers(data, host == null ? url() : "http://" + host);
        int at = path.indexOf("/app/");
        String route = (at < 0 ? path.substring(1) : path.substring(at + 5)).replaceAll("/+$", "");
        if (!posted.isEmpty()) forms.put(route, posted);

        if (path.contains("/img/")) {
            send(ex, 200, "image/png", png(path));
        } else if (route.equals("init.json")) {
            send(ex, 200, JSON, GSON.toJson(answers.init(splashAd, adv)));
        } else if (route.equals("main-android.css")) {
            send(ex, 200, "text/css; charset=utf-8", data.get("css").getAsString());
        } else if (route.endsWith(".php") && data.getAsJsonObject("pages").has(route.replace(".php", ""))) {
            send(ex, 200, "text/html; charset=utf-8", data.getAsJsonObject("pages").get(route.replace(".php", "")).getAsString());
        } else if (route.equals("feedback")) {
            // The app counts the form as sent only on the answer "ok", quotes included.
            boolean filled = Stream.of("country", "lang", "name", "email", "msg").allMatch(k -> !posted.getOrDefault(k, "").isEmpty());
            send(ex, 200, JSON, filled ? "\"ok\"" : "\"error\"");
        } else if (route.startsWith("device/gcm")) {
            String token = q.getOrDefault("token", posted.getOrDefault("token", posted.get("regId")));
            if (ex.getRequestMethod().equals("DELETE") || route.contains("unregister")) tokens.remove(token);
            else if (token != null && !tokens.contains(token)) tokens.add(token);
            send(ex, 200, JSON, "\"ok\"");
        } else if (route.equals("adv")) {
            send(ex, 200, "text/xml; charset=utf-8", answers.ad(q.getOrDefault("zoneid", "0")));
        } else if (route.startsWith("adv/")) {
            send(ex, 200, "text/plain; charset=utf-8", "ok");
        } else {
            JsonElement answer = route.equals(down) ? null : answer(answers, route, q);
            if (answer == null) {
                send(ex, 404, "text/plain; charset=utf-8", "");
            } else {
                JsonObject wrap = new JsonObject();
                wrap.add("data", answer);
                send(ex, 200, JSON, GSON.toJson(wrap));
            }
        }
    }

    // The "data" of each API route; null for a route the app has not got.
    private static JsonElement answer(Answers a, String route, Map<String, String> q) {
        String[] parts = route.split("/", 2);
        String id = parts.length > 1 ? parts[1] : "", date = q.getOrDefault("date", "");
        switch (parts[0]) {
            case "":
                return a.home();
            case "movies":
                return id.isEmpty() ? a.movies() : a.movie(id);
            case "afisha":
                return id.equals("movies") ? a.sessions(date) : id.equals("plays") ? a.repertoire(date)
                        : id.isEmpty() ? a.calendar(q.getOrDefault("type", ""), date) : a.anons(id);
            case "catalog":
                return id.equals("cinema") || id.equals("theatres") ? a.places(id) : a.object(id);
            case "cinema":
                return a.cinema(id);
            case "theatres":
                return a.theatre(id);
            case "plays":
                return a.play(id);
            case "materials":
                // A drawer section's list, e.g. materials/articles/?type=article,review&skip=0&count=8.
                return q.containsKey("type") ? a.articles(q.get("type"), Integer.parseInt(q.getOrDefault("skip", "0")),
                        Integer.parseInt(q.getOrDefault("count", "8"))) : a.material(id);
            case "search":
                return a.search(q.getOrDefault("q", ""));
            default:
                return null;
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return out;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // A plain 64x48 PNG in one colour taken from its path, so different pictures differ.
    private static byte[] png(String path) throws IOException {
        int w = 64, h = 48, rgb = path.hashCode() | 0x404040, line = 1 + w * 3;
        byte[] pixels = new byte[h * line];
        for (int n = 0; n < pixels.length; n++) {
            int x = n % line;
            pixels[n] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(pixels);
        }
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(US_ASCII));
        crc.update(body);
        out.write(ByteBuffer.allocate(8).putInt(body.length).put(type.getBytes(US_ASCII)).array());
        out.write(body);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
