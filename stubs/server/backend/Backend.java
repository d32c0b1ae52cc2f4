/*
 * Replacement backend for tests and the start command: one loopback server (http on 80 and 8080, https on 443)
 * that answers every host the app names. It routes on the URL path, never the host: envelope requests (a
 * "params" field, L1 multipart or L2 urlencoded) go to handlers keyed "<last path segment>/<businessId>",
 * anything else to routes keyed by a path fragment. State is in memory, seeded from /data.json.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** An envelope endpoint: returns the reply's body (null means {}); throw {@link Fail} for retStatus 1. */
    public interface Handler { JsonObject handle(Call call) throws Exception; }

    /** A plain endpoint (downloads, REST, GET): writes the whole response itself, e.g. with {@link #send}. */
    public interface Route { void handle(Call call) throws Exception; }

    /** Thrown by a handler to answer {"header":{"retStatus":1,"retMessage":message},"body":{}}. */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public Fail(String message) { super(message); }
    }

    /** A file part of a multipart request. */
    public static final class Part {
        public final String name, filename;
        public final byte[] data;
        Part(String name, String filename, byte[] data) { this.name = name; this.filename = filename; this.data = data; }
    }

    /** One request: query, urlencoded and multipart text fields, file parts and, for envelopes, header and body. */
    public static final class Call {
        public final HttpExchange exchange;
        public final String method, path;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final List<Part> files = new ArrayList<>();
        public JsonObject header = new JsonObject(), body = new JsonObject();
        /** The retMessage of a successful envelope reply (50014's caller wants "成功"). */
        public String retMessage = "";
        Call(HttpExchange exchange) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
        }
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String DB_URL = "http://api.app-server.example:8080/app-web/download/appdb-";
    static final String APK_URL = "http://api.app-server.example:8080/app-web/download/app.apk";
    /** The tables of the data DB the app downloads (replaces its xUtils.db); rows come from data.json "db". */
    static final String[][] TABLES = {
        {"area", "cityCode INTEGER PRIMARY KEY, cityName TEXT, parentCode INTEGER, isHot INTEGER"},
        {"job_class", "id INTEGER PRIMARY KEY, name TEXT, parentId INTEGER"},
        {"data_config", "id INTEGER PRIMARY KEY, type TEXT, codeId TEXT, value TEXT, sort INTEGER"},
    };
    private static final String KEEPER = "backend-keeper";
    private static Backend instance;

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });
    private final JsonObject seed;
    private final File dir;
    private Thread keeper;

    // State; handlers run while holding the Backend's lock, so plain fields and collections are fine.
    private int appVersion;
    private String dbVersion;
    private final Set<String> failures = Collections.synchronizedSet(new HashSet<>());
    private final AtomicInteger dbDownloads = new AtomicInteger();
    private final Map<String, JsonObject> coordinates = new HashMap<>();

    private Backend() throws Exception {
        InputStream in = Backend.class.getResourceAsStream("/data.json");
        if (in == null) in = new FileInputStream("stubs/server/data.json");
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        dir = Files.createTempDirectory("backend").toFile();
        dir.deleteOnExit();
        endpoints();
        reset();
    }

    /** The endpoints: one entry each. */
    private void endpoints() {
        on("apiCommon.action/10003", c -> {
            JsonObject v = new JsonObject();
            v.addProperty("forceUpdate", 0);
            v.addProperty("currentVersion", appVersion);
            v.addProperty("url", APK_URL);
            return obj("versionEntity", v);
        });
        on("apiCommon.action/10005", c -> {
            JsonObject v = new JsonObject();
            v.addProperty("id", "1");
            v.addProperty("url", DB_URL + dbVersion + ".db");
            v.addProperty("version", dbVersion);
            return obj("appDbVersion", v);
        });
        on("apiUser.action/20036", c -> {
            JsonObject at = new JsonObject();
            at.add("longitude", c.body.get("longitude"));
            at.add("latitude", c.body.get("latitude"));
            coordinates.put(c.body.get("userId").getAsString(), at);
            return null;
        });
        route("download/appdb-", c -> {
            String name = c.path.substring(c.path.lastIndexOf('/') + 1);
            File f = new File(dir, name);
            if (!name.matches("appdb-[\\w.-]+\\.db") || !f.isFile()) {
                send(c.exchange, 404, "text/plain", ("no such file " + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
            dbDownloads.incrementAndGet();
            send(c.exchange, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
        });
    }

    /** Registers an envelope endpoint, key like "apiCommon.action/10003". */
    public synchronized void on(String key, Handler h) { handlers.put(key, h); }

    /** Registers a plain endpoint; it matches a path containing "/" + fragment, e.g. "download/appdb-". */
    public synchronized void route(String fragment, Route r) { routes.put(fragment, r); }

    // ---- life cycle ------------------------------------------------------------------------------------

    /** Starts the server once; later calls return the running one. */
    public static synchronized Backend start() {
        if (instance != null) return instance;
        try {
            stopOtherLoaders();
            Backend b = new Backend();
            try {
                b.bind();
            } catch (Exception e) {
                b.stop();
                throw e;
            }
            instance = b;
            return b;
        } catch (Exception e) {
            throw new IllegalStateException("backend: cannot start", e);
        }
    }

    /**
     * A Backend loaded by another class loader (an earlier Robolectric sandbox) would hold the ports: each
     * instance runs a thread named KEEPER that stops its server when interrupted.
     */
    private static void stopOtherLoaders() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (KEEPER.equals(t.getName())) {
                t.interrupt();
                t.join(10000);
            }
        }
    }

    private void bind() throws Exception {
        for (int port : new int[] {80, 8080}) servers.add(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50));
        String keystore = System.getProperty("backend.keystore");
        if (keystore != null) {
            KeyStore ks = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(keystore)) { ks.load(in, "changeit".toCharArray()); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            servers.add(https);
        }
        for (HttpServer s : servers) {
            s.createContext("/", this::serve);
            s.setExecutor(pool);
            s.start();
        }
        keeper = new Thread(() -> {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                stop();
            }
        }, KEEPER);
        keeper.setDaemon(true);
        keeper.start();
    }

    /** Stops the server and frees its ports; start() makes a new one. */
    public void stop() {
        synchronized (Backend.class) {
            for (HttpServer s : servers) s.stop(0);
            servers.clear();
            pool.shutdownNow();
            if (keeper != null && keeper != Thread.currentThread()) keeper.interrupt();
            if (instance == this) instance = null;
        }
    }

    // ---- test controls -----------------------------------------------------------------------------------

    /** Back to the seeded state: versions from data.json, no failures, download count 0. */
    public synchronized void reset() {
        appVersion = seed.get("appVersion").getAsInt();
        setDbVersion(seed.get("dbVersion").getAsString());
        failures.clear();
        dbDownloads.set(0);
        coordinates.clear();
    }

    /** The currentVersion 10003 answers (the app's versionCode is 1). */
    public synchronized void setAppVersion(int version) { appVersion = version; }

    /** The version 10005 answers; builds that version's DB file if needed. */
    public synchronized void setDbVersion(String version) {
        try {
            buildDb(version);
        } catch (Exception e) {
            throw new IllegalStateException("backend: cannot build the data DB " + version, e);
        }
        dbVersion = version;
    }

    /** Every envelope request with this businessId answers retStatus 1 "服务器错误" until clearFailures(). */
    public void failBusiness(String businessId) { failures.add(businessId); }

    public void clearFailures() { failures.clear(); }

    /** How many times a data DB file was downloaded. */
    public int dbDownloads() { return dbDownloads.get(); }

    /** The last coordinates a user uploaded (20036): {longitude, latitude}, or null. */
    public synchronized JsonObject coordinates(String userId) { return coordinates.get(userId); }

    /** A copy of data.json, for endpoints that seed their state from it. */
    public JsonObject seed() { return seed.deepCopy(); }

    // ---- the data DB -----------------------------------------------------------------------------------

    private void buildDb(String version) throws Exception {
        File f = new File(dir, "appdb-" + version + ".db");
        if (!version.matches("[\\w.-]+")) throw new IllegalArgumentException("bad DB version " + version);
        if (f.isFile()) return;
        File tmp = new File(dir, f.getName() + ".tmp");
        Files.deleteIfExists(tmp.toPath());
        JsonObject rows = seed.getAsJsonObject("db");
        try (Connection db = new org.sqlite.JDBC().connect("jdbc:sqlite:" + tmp.getPath(), new Properties())) {
            db.setAutoCommit(false);
            for (String[] t : TABLES) {
                String[] cols = t[1].split(",");
                for (int i = 0; i < cols.length; i++) cols[i] = cols[i].trim().split(" ")[0];
                try (Statement s = db.createStatement()) { s.execute("CREATE TABLE " + t[0] + " (" + t[1] + ")"); }
                String marks = String.join(",", Collections.nCopies(cols.length, "?"));
                try (PreparedStatement ps = db.prepareStatement(
                        "INSERT INTO " + t[0] + " (" + String.join(",", cols) + ") VALUES (" + marks + ")")) {
                    for (JsonElement e : rows.getAsJsonArray(t[0])) {
                        JsonObject row = e.getAsJsonObject();
                        for (int i = 0; i < cols.length; i++) {
                            JsonElement v = row.get(cols[i]);
                            if (v == null || v.isJsonNull()) ps.setObject(i + 1, null);
                            else if (v.getAsJsonPrimitive().isNumber()) ps.setLong(i + 1, v.getAsLong());
                            else ps.setString(i + 1, v.getAsString());
                        }
                        ps.addBatch();
                    }
                    ps.executeBatch();
                }
            }
            db.commit();
        }
        Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        f.deleteOnExit();
    }

    // ---- HTTP ------------------------------------------------------------------------------------------

    private void serve(HttpExchange ex) {
        try {
            Call c = parse(ex);
            String params = c.fields.get("params");
            if (params != null) {
                send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(envelope(c, params)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Route route = null;
            synchronized (this) {
                for (Map.Entry<String, Route> e : routes.entrySet()) {
                    if (route == null && c.path.contains("/" + e.getKey())) route = e.getValue();
                }
            }
            if (route != null) {
                route.handle(c);
            } else {
                System.err.println("backend: no route for " + c.method + " " + c.path);
                send(ex, 404, "application/json;charset=UTF-8", GSON.toJson(reply(1, "no route for " + c.path, null)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try { send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8)); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    /** An L1/L2 envelope request: dispatch on "<last path segment>/<header.businessId>". */
    private JsonObject envelope(Call c, String params) {
        try {
            JsonObject p = JsonParser.parseString(params).getAsJsonObject();
            if (p.has("header") && p.get("header").isJsonObject()) c.header = p.getAsJsonObject("header");
            JsonElement body = p.get("body");
            if (body != null && body.isJsonPrimitive()) body = JsonParser.parseString(body.getAsString()); // L2 sends "{}"
            if (body != null && body.isJsonObject()) c.body = body.getAsJsonObject();
        } catch (RuntimeException e) {
            System.err.println("backend: bad params on " + c.path + ": " + params);
            return reply(1, "bad params: " + e.getMessage(), null);
        }
        JsonElement bid = c.header.get("businessId");
        String id = bid == null || bid.isJsonNull() ? "" : bid.getAsString();
        String key = c.path.substring(c.path.lastIndexOf('/') + 1) + "/" + id;
        if (failures.contains(id)) return reply(1, "服务器错误", null);
        synchronized (this) {
            Handler h = handlers.get(key);
            if (h == null) {
                System.err.println("backend: no handler for " + key);
                return reply(1, "no handler for " + key, null);
            }
            try {
                JsonObject body = h.handle(c);
                return reply(0, c.retMessage, body);
            } catch (Fail f) {
                return reply(1, f.getMessage(), null);
            } catch (Exception e) {
                e.printStackTrace();
                return reply(1, key + ": " + e, null);
            }
        }
    }

    /** {"header":{"retStatus":status,"retMessage":message},"body":body or {}}. */
    public static JsonObject reply(int status, String message, JsonObject body) {
        JsonObject header = new JsonObject();
        header.addProperty("retStatus", status);
        header.addProperty("retMessage", message);
        JsonObject r = obj("header", header);
        r.add("body", body == null ? new JsonObject() : body);
        return r;
    }

    public static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    public static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) ex.getResponseBody().write(data);
    }

    // ---- request parsing -------------------------------------------------------------------------------

    private static Call parse(HttpExchange ex) throws IOException {
        Call c = new Call(ex);
        urlencoded(c, ex.getRequestURI().getRawQuery());
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(b)) > 0; ) buf.write(b, 0, n);
        byte[] data = buf.toByteArray();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && m.find()) multipart(c, data, m.group(1));
        else if (type.startsWith("application/x-www-form-urlencoded")) urlencoded(c, new String(data, StandardCharsets.UTF_8));
        return c;
    }

    private static void urlencoded(Call c, String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            c.fields.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Splits a multipart body: parts with a filename become files, the others UTF-8 text fields. */
    private static void multipart(Call c, byte[] data, String boundary) {
        String raw = new String(data, StandardCharsets.ISO_8859_1); // one char per byte, so indexes are byte offsets
        String delim = "--" + boundary;
        int pos = raw.indexOf(delim);
        while (pos >= 0 && !raw.startsWith("--", pos + delim.length())) {
            int start = raw.indexOf("\r\n", pos) + 2;
            int headEnd = raw.indexOf("\r\n\r\n", start);
            int next = raw.indexOf("\r\n" + delim, headEnd);
            if (start < 2 || headEnd < 0 || next < 0) break;
            String head = new String(raw.substring(start, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, headEnd + 4, next);
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (filename != null) c.files.add(new Part(name, filename, content));
            else if (name != null) c.fields.put(name, new String(content, StandardCharsets.UTF_8));
            pos = next + 2;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
