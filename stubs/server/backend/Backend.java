/*
 * Replacement backend for tests and the start command: one loopback server (http on 80 and 8080, https on 443)
 * that answers every host the app names. It routes on the URL path, never the host: envelope requests (a
 * "params" field, L1 multipart or L2 urlencoded) go to handlers keyed "<last path segment>/<businessId>",
 * anything else to routes keyed by a path fragment. State is in memory, seeded from /data.json.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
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
import java.text.SimpleDateFormat;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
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
    /** The home screen's index (10006) and each user's company by user id (90033). */
    private JsonObject index;
    private final Map<Integer, JsonObject> companies = new HashMap<>();
    private final List<JsonObject> friends = new ArrayList<>();
    /** Friend-circle posts newest first, and per post the users who like it with the date of the like. */
    private final List<JsonObject> circles = new ArrayList<>();
    private final Map<Integer, Map<Integer, String>> circleLikes = new HashMap<>();
    /** The members by user id (data.json "users"; 20004 adds, 20005 completes), the codes 20003 made by phone, avatars by file name. */
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> validCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final java.util.Random random = new java.util.Random();
    private int codeSerial;
    static final String UPLOAD_URL = "http://api.app-server.example:8080/app-web/upload/";
    /**
     * Members' shows: attachments (fileType 0 photo, 1 video, 2 audio; isPublic "0" public, "1" private; id and
     * attachmentId the same), talent posts (their pictures are attachments with moduleType 1 and moduleId the
     * post's id), who likes whom (by liked user), and the media set on each résumé (80004) by résumé id.
     */
    private final List<JsonObject> attachments = new ArrayList<>();
    private final List<JsonObject> shows = new ArrayList<>();
    private final Map<Integer, Set<Integer>> collects = new HashMap<>();
    private final Map<Integer, JsonObject> resumeMedia = new HashMap<>();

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
        userEndpoints();
        personalEndpoints();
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
        on("apiCommon.action/10006", c -> index.deepCopy());
        on("apiEmploy.action/90033", c -> {
            JsonObject company = companies.get(c.body.get("userId").getAsInt());
            return company == null ? null : obj("company", company.deepCopy());
        });
        on("apiUser.action/20008", c -> {
            String userId = c.body.get("userId").getAsString();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject f : friends) if (f.get("userId").getAsString().equals(userId)) mine.add(f);
            mine.sort((a, b) -> a.get("nameFirstChar").getAsString().compareTo(b.get("nameFirstChar").getAsString()));
            JsonArray list = new JsonArray();
            mine.forEach(list::add);
            return obj("userFriend", list);
        });
        on("apiCircle.action/13002", c -> circlePage(circles, c));
        on("apiCircle.action/13003", c -> {
            int of = c.body.get("queryUserId").getAsInt();
            List<JsonObject> theirs = new ArrayList<>();
            for (JsonObject p : circles) if (p.get("userId").getAsInt() == of) theirs.add(p);
            return circlePage(theirs, c);
        });
        on("apiCircle.action/13009", c -> {
            circleLikesOf(c).putIfAbsent(c.body.get("userId").getAsInt(),
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            return null;
        });
        on("apiCircle.action/13010", c -> {
            circleLikesOf(c).remove(c.body.get("userId").getAsInt());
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

    /** The user store: phone check, verification codes, login by phone, registration, the profile and its avatar. */
    private void userEndpoints() {
        on("apiUser.action/20013", c -> {
            JsonObject r = new JsonObject();
            r.addProperty("isExsit", userByPhone(text(c.body, "phone")) != null ? "1" : "0");
            return r;
        });
        on("apiUser.action/20003", c -> {
            String code = String.format("%06d", random.nextInt(1000000));
            validCodes.put(text(c.body, "phone"), code);
            JsonObject r = new JsonObject();
            r.addProperty("validNumber", code);
            r.addProperty("random", String.valueOf(++codeSerial));
            return r;
        });
        on("apiUser.action/20015", c -> {
            JsonObject u = userByPhone(text(c.body, "phone")), r = new JsonObject();
            if (u == null) {
                r.addProperty("loginCode", "2");
                r.addProperty("loginMsg", "该手机号尚未注册");
                return r;
            }
            keepCoordinates(u, c.body);
            u.addProperty("lastLoginDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            r.addProperty("loginCode", "0");
            r.addProperty("loginMsg", "登录成功");
            r.add("userEntity", entity(u));
            return r;
        });
        on("apiUser.action/20004", c -> {
            String phone = text(c.body, "phone");
            if (!phone.matches("1\\d{10}")) throw new Fail("手机号码不正确");
            if (userByPhone(phone) != null) throw new Fail("该手机号已注册");
            int userId = Collections.max(users.keySet()) + 1;
            JsonObject u = new JsonObject();
            u.addProperty("userId", userId);
            u.addProperty("phone", phone);
            u.addProperty("nickName", text(c.body, "nickName"));
            u.addProperty("headPicUrl", "");
            u.addProperty("leanCloudUserName", "user" + userId);
            u.addProperty("leanCloudId", leanCloudId("user" + userId));
            u.addProperty("registerType", text(c.body, "registerType"));
            if (c.body.has("password")) u.add("password", c.body.get("password"));
            for (String k : new String[] {"groupId", "type"}) if (isInt(c.body.get(k))) u.addProperty(k, c.body.get(k).getAsInt());
            if (isInt(c.body.get("position"))) setPosition(u, c.body.get("position").getAsInt());
            users.put(userId, u);
            keepCoordinates(u, c.body);
            return obj("userEntity", entity(u));
        });
        on("apiUser.action/20005", c -> {
            JsonObject info = c.body.getAsJsonObject("userEntity").getAsJsonObject("userInfo");
            JsonObject u = user(info.get("userId").getAsInt());
            for (String k : new String[] {"nickName", "realName", "gender", "birthDate"}) if (info.has(k)) u.add(k, info.get(k));
            if (isInt(info.get("type"))) u.addProperty("type", info.get("type").getAsInt());
            if (isInt(info.get("position"))) setPosition(u, info.get("position").getAsInt());
            String city = text(info, "liveCity");
            for (JsonElement e : seed.getAsJsonObject("db").getAsJsonArray("area")) {
                JsonObject area = e.getAsJsonObject();
                String name = area.get("cityName").getAsString();
                if (!city.isEmpty() && (city.equals(area.get("cityCode").getAsString()) || name.equals(city) || name.equals(city + "市"))) {
                    u.add("liveCity", area.get("cityCode"));
                    u.addProperty("liveCityName", name);
                }
            }
            for (Part p : c.files) {
                if (!"photo".equals(p.name) || p.data.length == 0) continue;
                String file = "head" + u.get("userId").getAsInt() + "-" + (uploads.size() + 1) + ".png";
                uploads.put(file, p.data);
                u.addProperty("headPicUrl", UPLOAD_URL + file);
            }
            return null;
        });
        route("upload/", c -> {
            byte[] data;
            synchronized (this) { data = uploads.get(c.path.substring(c.path.lastIndexOf('/') + 1)); }
            if (data == null) send(c.exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            else send(c.exchange, 200, "image/png", data);
        });
    }

    /** A member's page: profile, signature, likes of members, attachments and talent posts, the résumé's media. */
    private void personalEndpoints() {
        on("apiUser.action/20018", c -> {
            int userId = c.body.get("userId").getAsInt();
            boolean all = c.body.get("queryFlag").getAsInt() == 1;
            JsonObject lists = new JsonObject();
            String[] keys = {"userImgList", "userVideoList", "userVoiceList"};
            for (int type = 0; type < keys.length; type++) lists.add(keys[type], page(attachmentsOf(userId, type, all), 1, Integer.MAX_VALUE));
            lists.add("userPostList", page(showsOf(userId), 1, Integer.MAX_VALUE));
            return obj("userCenterAttachment", lists);
        });
        on("apiUser.action/20030", c -> obj("attachmentList", page(attachmentsOf(c.body.get("userId").getAsInt(),
                c.body.get("fileType").getAsInt(), c.body.get("queryType").getAsInt() == 1), c.body.get("page").getAsInt(), c.body.get("pageNum").getAsInt())));
        on("apiUser.action/20031", c -> obj("postList", page(showsOf(c.body.get("userId").getAsInt()),
                c.body.get("page").getAsInt(), c.body.get("pageNum").getAsInt())));
        on("apiUser.action/20026", c -> {
            Set<String> ids = new HashSet<>(Arrays.asList(text(c.body, "ids").split(",")));
            if (!attachments.removeIf(a -> ids.contains(a.get("id").getAsString()))) throw new Fail("附件不存在");
            return null;
        });
        on("apiUser.action/20029", c -> {
            Set<String> ids = new HashSet<>(Arrays.asList(text(c.body, "ids").split(",")));
            if (!shows.removeIf(p -> ids.contains(p.get("id").getAsString()))) throw new Fail("才艺秀不存在");
            return null;
        });
        on("apiUser.action/20027", c -> {
            JsonObject a = attachment(c.body.get("id").getAsInt());
            a.add("title", c.body.get("title"));
            if (!"-1".equals(text(c.body, "remark"))) a.add("remark", c.body.get("remark"));
            a.addProperty("isPublic", text(c.body, "isPublic"));
            return null;
        });
        on("apiUser.action/20028", c -> {
            user(c.body.get("userId").getAsInt()).add("introduce", c.body.get("introduce"));
            return null;
        });
        on("apiUser.action/20024", c -> {
            user(c.body.get("toUserId").getAsInt());
            collects.computeIfAbsent(c.body.get("toUserId").getAsInt(), k -> new HashSet<>()).add(c.body.get("userId").getAsInt());
            return null;
        });
        on("apiUser.action/20025", c -> {
            Set<Integer> likers = collects.get(c.body.get("toUserId").getAsInt());
            if (likers != null) likers.remove(c.body.get("userId").getAsInt());
            return null;
        });
        on("apiUser.action/20023", c -> {
            int of = c.body.get("queryUserId").getAsInt();
            JsonObject e = entity(user(of));
            Set<Integer> likers = collects.getOrDefault(of, Collections.emptySet());
            e.addProperty("collectNum", likers.size());
            e.addProperty("isCollect", likers.contains(c.body.get("curUserId").getAsInt()) ? "1" : "0");
            return obj("userEntity", e);
        });
        on("apiUser.action/20032", c -> {
            JsonObject u = user(c.body.get("userId").getAsInt());
            for (String k : new String[] {"realName", "qq", "weiXin", "nickName", "gender", "birthDate", "introduce"}) if (c.body.has(k)) u.add(k, c.body.get(k));
            if (c.body.has("sinaWeibo")) u.add("sinaWeiBo", c.body.get("sinaWeibo"));
            if (isInt(c.body.get("position")) && c.body.get("position").getAsInt() > 0) setPosition(u, c.body.get("position").getAsInt());
            for (JsonElement e : seed.getAsJsonObject("db").getAsJsonArray("area")) {
                if (!e.getAsJsonObject().get("cityCode").getAsString().equals(text(c.body, "liveCity"))) continue;
                u.add("liveCity", e.getAsJsonObject().get("cityCode"));
                u.add("liveCityName", e.getAsJsonObject().get("cityName"));
            }
            for (Part p : c.files) {
                if (!"photo".equals(p.name) || p.data.length == 0) continue;
                String file = "head" + u.get("userId").getAsInt() + "-" + (uploads.size() + 1) + ".png";
                uploads.put(file, p.data);
                u.addProperty("headPicUrl", UPLOAD_URL + file);
            }
            return obj("userEntity", entity(u));
        });
        on("apiResume.action/80004", c -> {
            int resumeId = c.body.get("mrrckResumeId").getAsInt();
            JsonObject owner = null;
            for (JsonObject u : users.values()) if (text(u, "resumeId").equals(String.valueOf(resumeId))) owner = u;
            if (owner == null) throw new Fail("简历不存在");
            JsonObject media = resumeMedia.computeIfAbsent(resumeId, k -> new JsonObject());
            for (String kind : new String[] {"voice", "video"}) {
                if (!isInt(c.body.get(kind + "Id")) || c.body.get(kind + "Id").getAsInt() < 0) continue;
                JsonObject a = attachment(c.body.get(kind + "Id").getAsInt());
                if (!a.get("userId").equals(owner.get("userId"))) throw new Fail("附件不存在");
                for (JsonObject o : attachments) if (o.get("userId").equals(a.get("userId")) && o.get("fileType").equals(a.get("fileType"))) o.addProperty("isResume", "0");
                a.addProperty("isResume", "1");
                for (String k : new String[] {"Resume", "Seconds", "Id", "Photo"}) if (c.body.has(kind + k)) media.add(kind + k, c.body.get(kind + k));
            }
            return null;
        });
    }

    private JsonObject attachment(int id) {
        for (JsonObject a : attachments) if (a.get("id").getAsInt() == id) return a;
        throw new Fail("附件不存在");
    }

    /** A member's attachments of one file type, newest first, as the app reads them; only the public ones unless all. */
    private List<JsonObject> attachmentsOf(int userId, int fileType, boolean all) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : attachments) {
            if (a.get("userId").getAsInt() == userId && a.get("fileType").getAsInt() == fileType && (all || "0".equals(text(a, "isPublic")))) list.add(attachmentView(a));
        }
        list.sort((a, b) -> text(b, "createDate").compareTo(text(a, "createDate")));
        return list;
    }

    private static JsonObject attachmentView(JsonObject a) {
        JsonObject o = a.deepCopy();
        o.add("attachmentId", a.get("id"));
        o.add("clientFileUrl", a.get("fileUrl"));
        return o;
    }

    /** A member's talent posts newest first, each with its pictures and author. */
    private List<JsonObject> showsOf(int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : shows) {
            if (p.get("userId").getAsInt() != userId) continue;
            JsonObject o = p.deepCopy();
            JsonArray pictures = new JsonArray();
            for (JsonObject a : attachments) if (text(a, "moduleType").equals("1") && text(a, "moduleId").equals(text(p, "id"))) pictures.add(attachmentView(a));
            o.add("attachmentList", pictures);
            o.add("nickName", user(userId).get("nickName"));
            list.add(o);
        }
        list.sort((a, b) -> text(b, "createDate").compareTo(text(a, "createDate")));
        return list;
    }

    /** One page (from 1) of pageNum items. */
    private static JsonArray page(List<JsonObject> list, int page, int pageNum) {
        long from = Math.max(0, (page - 1L) * pageNum);
        JsonArray a = new JsonArray();
        list.stream().skip(from).limit(pageNum).forEach(a::add);
        return a;
    }

    private JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) if (phone.equals(text(u, "phone"))) return u;
        return null;
    }

    /** A member as the app reads it (UserData): everything but the password digest. */
    private static JsonObject entity(JsonObject u) {
        JsonObject e = u.deepCopy();
        e.remove("password");
        return e;
    }

    /** A position id and its name from the data DB's job classes. */
    private void setPosition(JsonObject u, int position) {
        u.addProperty("position", position);
        for (JsonElement e : seed.getAsJsonObject("db").getAsJsonArray("job_class")) {
            if (e.getAsJsonObject().get("id").getAsInt() == position) u.add("positionName", e.getAsJsonObject().get("name"));
        }
    }

    /** Keeps where the member registered or logged in, as 20036 keeps it; "" means no location. */
    private void keepCoordinates(JsonObject u, JsonObject body) {
        if (text(body, "latitude").isEmpty() || text(body, "longitude").isEmpty()) return;
        JsonObject at = new JsonObject();
        at.add("longitude", body.get("longitude"));
        at.add("latitude", body.get("latitude"));
        coordinates.put(u.get("userId").getAsString(), at);
    }

    /** The objectId the LeanCloud stand-in gives a user name: 24 hex digits of its SHA-1. */
    static String leanCloudId(String name) throws Exception {
        byte[] digest = java.security.MessageDigest.getInstance("SHA-1").digest(name.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i++) sb.append(String.format("%02x", digest[i]));
        return sb.toString();
    }

    private static String text(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static boolean isInt(JsonElement v) {
        return v != null && v.isJsonPrimitive() && v.getAsString().matches("-?\\d+");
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
        index = seed.getAsJsonObject("index").deepCopy();
        companies.clear();
        for (JsonElement e : seed.getAsJsonArray("companies")) companies.put(e.getAsJsonObject().get("userId").getAsInt(), e.getAsJsonObject().deepCopy());
        friends.clear();
        for (JsonElement f : seed.getAsJsonArray("friends")) friends.add(f.getAsJsonObject().deepCopy());
        circles.clear();
        circleLikes.clear();
        users.clear();
        for (JsonElement e : seed.getAsJsonArray("users")) users.put(e.getAsJsonObject().get("userId").getAsInt(), e.getAsJsonObject().deepCopy());
        validCodes.clear();
        uploads.clear();
        codeSerial = 0;
        attachments.clear();
        for (JsonElement e : seed.getAsJsonArray("attachments")) attachments.add(e.getAsJsonObject().deepCopy());
        shows.clear();
        for (JsonElement e : seed.getAsJsonArray("shows")) shows.add(e.getAsJsonObject().deepCopy());
        collects.clear();
        for (JsonElement e : seed.getAsJsonArray("collects")) {
            collects.computeIfAbsent(e.getAsJsonObject().get("toUserId").getAsInt(), k -> new HashSet<>()).add(e.getAsJsonObject().get("userId").getAsInt());
        }
        resumeMedia.clear();
        for (JsonElement e : seed.getAsJsonArray("circle")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            Map<Integer, String> likes = new LinkedHashMap<>();
            for (JsonElement u : p.remove("likedBy").getAsJsonArray()) likes.put(u.getAsInt(), p.get("createDate").getAsString());
            circles.add(p);
            circleLikes.put(p.get("id").getAsInt(), likes);
        }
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

    /** The users who like a friend-circle post (13009 adds, 13010 removes). */
    public synchronized Set<Integer> circleLikers(int circleId) { return new HashSet<>(circleLikes.get(circleId).keySet()); }

    /** The code 20003 last made for a phone, or null. */
    public synchronized String validCode(String phone) { return validCodes.get(phone); }

    /** A member as the server keeps it (with the password digest), or null. */
    public synchronized JsonObject member(String phone) {
        JsonObject u = userByPhone(phone);
        return u == null ? null : u.deepCopy();
    }

    /** The bytes of a file uploaded to UPLOAD_URL, or null. */
    public synchronized byte[] uploaded(String url) {
        return url.startsWith(UPLOAD_URL) ? uploads.get(url.substring(UPLOAD_URL.length())) : null;
    }

    /** A member's profile as the server keeps it, by user id. */
    public synchronized JsonObject member(int userId) { return user(userId).deepCopy(); }

    /** A member's attachment (photo, video, audio) by id, or null once deleted. */
    public synchronized JsonObject attachmentById(int id) {
        for (JsonObject a : attachments) if (a.get("id").getAsInt() == id) return a.deepCopy();
        return null;
    }

    /** Whether a talent post (20031) still exists. */
    public synchronized boolean hasShow(int id) {
        for (JsonObject p : shows) if (p.get("id").getAsInt() == id) return true;
        return false;
    }

    /** The users who like a member (20024 adds, 20025 removes). */
    public synchronized Set<Integer> likersOf(int userId) { return new HashSet<>(collects.getOrDefault(userId, Collections.emptySet())); }

    /** The voice and video 80004 set on a résumé, or null. */
    public synchronized JsonObject resumeMedia(int resumeId) {
        JsonObject m = resumeMedia.get(resumeId);
        return m == null ? null : m.deepCopy();
    }

    /** A member by user id (data.json "users" and those 20004 registered). */
    private JsonObject user(int userId) {
        JsonObject u = users.get(userId);
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    private Map<Integer, String> circleLikesOf(Call c) {
        Map<Integer, String> likes = circleLikes.get(c.body.get("circleId").getAsInt());
        if (likes == null) throw new Fail("动态不存在");
        return likes;
    }

    /** One page (body page from 1, pageNum) of posts as "circle", each with its author, likes and the caller's isCollect. */
    private JsonObject circlePage(List<JsonObject> posts, Call c) {
        int viewer = c.body.get("userId").getAsInt(), size = c.body.get("pageNum").getAsInt();
        int from = Math.max(0, (c.body.get("page").getAsInt() - 1) * size);
        JsonArray page = new JsonArray();
        for (JsonObject p : posts.subList(Math.min(from, posts.size()), Math.min(from + size, posts.size()))) {
            JsonObject o = p.deepCopy();
            int id = p.get("id").getAsInt();
            JsonObject author = user(p.get("userId").getAsInt());
            o.addProperty("circleId", id);
            o.add("nickName", author.get("nickName"));
            o.add("headPicUrl", author.get("headPicUrl"));
            o.add("clientHeadPicUrl", author.get("headPicUrl"));
            Map<Integer, String> likes = circleLikes.get(id);
            JsonArray collectList = new JsonArray();
            for (Map.Entry<Integer, String> like : likes.entrySet()) {
                JsonObject liker = user(like.getKey()), l = new JsonObject();
                l.addProperty("circleId", id);
                l.addProperty("userId", like.getKey());
                l.add("collNickName", liker.get("nickName"));
                l.add("collHeadPicUrl", liker.get("headPicUrl"));
                l.add("clientCollHeadPicUrl", liker.get("headPicUrl"));
                l.addProperty("collectDate", like.getValue());
                collectList.add(l);
            }
            o.add("collectList", collectList);
            o.addProperty("collectNum", likes.size());
            o.addProperty("commentNum", 0);
            o.addProperty("isCollect", likes.containsKey(viewer) ? "1" : "0");
            o.addProperty("isReport", "0");
            page.add(o);
        }
        return obj("circle", page);
    }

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
