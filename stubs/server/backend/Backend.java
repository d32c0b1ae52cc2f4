/*
 * Replacement backend for tests and the start command: one loopback server (http on 80 and 8080, https on 443,
 * and on 8080 of 127.0.0.2 for the host hosts.txt maps there)
 * that answers every host the app names. It routes on the URL path, never the host: envelope requests (a
 * "params" field, L1 multipart or L2 urlencoded) go to handlers keyed "<last path segment>/<businessId>",
 * anything else to routes keyed by a path fragment. State is in memory, seeded from /data.json.
 */
package backend;

import com.avos.avoscloud.AVUser;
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

/**
 * Starts one in-memory fake of the app's server (start() keeps it as a single shared instance) and
 * answers its requests. Each request is parsed into a Call, and requests that carry "params" are
 * unwrapped into header and body. The handler for that path and businessId then runs while holding
 * the Backend's lock and returns the reply's body, or throws Fail to answer retStatus 1. Requests
 * without "params" go to the first registered route whose fragment appears in the path, and that
 * route writes its own response. The constructor must register every endpoint group before
 * reset(), because reset() also resets each group. setDbVersion builds the SQLite file before
 * 10005 offers it, and the public test controls mostly return copies of the state rather than the
 * stored objects.
 */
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
    /** Requests being answered, and when the last answer ended (System.nanoTime()). */
    private final AtomicInteger answering = new AtomicInteger();
    private volatile long lastAnswer = System.nanoTime();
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
    /** Jobs, applications, shielded companies, nearby résumés and the company profile (JobEndpoints). */
    private JobEndpoints jobs;
    /** Chat groups, their notices and collected messages (GroupEndpoints). */
    private GroupEndpoints groups;
    /** Same-city activities, their sign-ups, comments and collections (ActivityEndpoints). */
    private ActivityEndpoints activities;
    /** Talent topics, ads, matches, likes and comments of the talent posts below (TalentEndpoints). */
    private TalentEndpoints talent;
    /** The other version's account: phone-code and third-party login, sessions, profile completion (RedEndpoints). */
    private RedEndpoints red;
    /** The other version's home feed and PC-login QR confirmations (RedHomeEndpoints). */
    private RedHomeEndpoints redHome;
    /** The other version's customer-service page, orders and "mine" tab (MineEndpoints). */
    private MineEndpoints mine;
    /** The other version's mall and shop: categories, products, the group-buy, addresses and orders (MallEndpoints). */
    private MallEndpoints mall;
    private RecruitEndpoints recruit;
    private PublishEndpoints publish;
    private MatchEndpoints matches;
    /** The other version's photoelectric partner area: topics, service stations, comments (PartnerEndpoints). */
    private PartnerEndpoints partner;
    private ResumeSearchEndpoints resumeSearch;
    private final List<JsonObject> friends = new ArrayList<>();
    /** Friend-circle posts newest first, and per post the users who like it with the date of the like. */
    private final List<JsonObject> circles = new ArrayList<>();
    private final Map<Integer, Map<Integer, String>> circleLikes = new HashMap<>();
    /** The members by user id (data.json "users"; 20004 adds, 20005 completes), the codes 20003 made by phone, avatars by file name. */
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> validCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** The plain picture (news-pic.png) served for every news article and seeded picture. */
    private final byte[] placeholder;
    private final java.util.Random random = new java.util.Random();
    private int codeSerial;
    static final String UPLOAD_URL = "http://api.app-server.example:8080/app-web/upload/";
    /** A member's business card page, the address the card's QR code holds. */
    static final String CARD_URL = "http://h5.app.example/card.html?userId=";
    /**
     * Members' shows: attachments (fileType 0 photo, 1 video, 2 audio; isPublic "0" public, "1" private; id and
     * attachmentId the same), talent posts (their pictures are attachments with moduleType 1 and moduleId the
     * post's id), who likes whom (by liked user), and the media set on each résumé (80004) by résumé id.
     */
    private final List<JsonObject> attachments = new ArrayList<>();
    private final List<JsonObject> shows = new ArrayList<>();
    private final Map<Integer, Set<Integer>> collects = new HashMap<>();
    private final Map<Integer, JsonObject> resumeMedia = new HashMap<>();
    /** News: articles, comments and collections (newest first), reports, and the channels of users who edited theirs. */
    private final List<JsonObject> news = new ArrayList<>(), newsComments = new ArrayList<>(), newsCollections = new ArrayList<>(), newsReports = new ArrayList<>();
    private final Map<Integer, List<String>> newsChannels = new HashMap<>();

    private Backend() throws Exception {
        InputStream in = Backend.class.getResourceAsStream("/data.json");
        if (in == null) in = new FileInputStream("stubs/server/data.json");
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        dir = Files.createTempDirectory("backend").toFile();
        dir.deleteOnExit();
        placeholder = readPlaceholder();
        endpoints();
        reset();
    }

    /** The endpoints: one entry each. */
    private void endpoints() {
        userEndpoints();
        personalEndpoints();
        jobs = new JobEndpoints(this, companies, uploads);
        groups = new GroupEndpoints(this, users, uploads);
        activities = new ActivityEndpoints(this, uploads);
        talent = new TalentEndpoints(this, shows, attachments, uploads);
        red = new RedEndpoints(this, users, uploads);
        redHome = new RedHomeEndpoints(this, users);
        mine = new MineEndpoints(this, users);
        mall = new MallEndpoints(this);
        recruit = new RecruitEndpoints(this);
        publish = new PublishEndpoints(this);
        matches = new MatchEndpoints(this, users);
        partner = new PartnerEndpoints(this, users);
        resumeSearch = new ResumeSearchEndpoints(this);
        new FriendEndpoints(this, users, friends);
        new ResumeCentreEndpoints(this, users);
        newsEndpoints();
        publishEndpoints();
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

    /**
     * Publishing: friend-circle posts (13001) with their pictures, the places their place picker lists (the Dianping
     * API) around where the device is (the Baidu geocoder, data.json "places"), quick-published photos, videos and
     * audios (20022, 20021, 20020) kept as the member's attachments; a picture is also its own thumbnail
     * ("_thumb.png"), a video's thumbnail is the part "photo" sent with it.
     */
    private void publishEndpoints() {
        on("apiCircle.action/13001", c -> {
            int userId = c.body.get("userId").getAsInt(), id = 1;
            user(userId);
            for (JsonObject p : circles) id = Math.max(id, p.get("id").getAsInt() + 1);
            // By place in the app's picture list (after its add tile): album pictures come with sortNo place + 1,
            // new ones as files image_<place>.png; org.json sends the album list as its text.
            Map<Integer, JsonObject> pictures = new java.util.TreeMap<>();
            JsonElement album = c.body.get("attachmentList");
            if (album != null && album.isJsonPrimitive()) album = JsonParser.parseString(album.getAsString());
            if (album != null && album.isJsonArray()) {
                for (JsonElement e : album.getAsJsonArray()) {
                    JsonObject a = e.getAsJsonObject(), pic = new JsonObject();
                    pic.add("attachmentId", a.get("id"));
                    pic.add("fileUrl", a.get("fileUrl"));
                    pictures.put(a.get("sortNo").getAsInt() - 1, pic);
                }
            }
            for (Part p : c.files) {
                Matcher m = Pattern.compile("image_(\\d+)\\.png").matcher(p.filename);
                if (!"photo".equals(p.name) || !m.matches()) continue;
                String file = "circle" + id + "-" + m.group(1) + ".png";
                uploads.put(file, p.data);
                uploads.put(file + "_thumb.png", p.data);
                JsonObject pic = new JsonObject();
                pic.addProperty("fileUrl", UPLOAD_URL + file);
                pictures.put(Integer.parseInt(m.group(1)), pic);
            }
            JsonArray list = new JsonArray();
            for (JsonObject pic : pictures.values()) {
                pic.addProperty("fileType", 0);
                pic.add("clientFileUrl", pic.get("fileUrl"));
                pic.addProperty("sortNo", list.size() + 1);
                list.add(pic);
            }
            JsonObject post = new JsonObject();
            post.addProperty("id", id);
            post.addProperty("userId", userId);
            post.addProperty("content", text(c.body, "content"));
            post.addProperty("location", text(c.body, "location"));
            post.add("cityCode", c.body.get("cityCode"));
            post.addProperty("longitude", text(c.body, "longitude"));
            post.addProperty("latitude", text(c.body, "latitude"));
            post.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            post.add("attachmentList", list);
            circles.add(0, post);
            circleLikes.put(id, new LinkedHashMap<>());
            return null;
        });
        on("apiUser.action/20022", c -> {
            int userId = c.body.get("userId").getAsInt();
            user(userId);
            for (Part p : c.files) if ("photo".equals(p.name)) uploads.put(quickPublished(userId, 0, 0, c.body, p.data, ".png") + "_thumb.png", p.data);
            return null;
        });
        on("apiUser.action/20021", c -> {
            int userId = c.body.get("userId").getAsInt();
            user(userId);
            for (Part video : c.files) {
                if (!"video".equals(video.name)) continue;
                String file = quickPublished(userId, 1, c.body.get("fileSeconds").getAsInt(), c.body, video.data, ".mp4");
                for (Part p : c.files) if ("photo".equals(p.name)) uploads.put(file + "_thumb.png", p.data);
            }
            return null;
        });
        on("apiUser.action/20020", c -> {
            int userId = c.body.get("userId").getAsInt();
            user(userId);
            for (Part p : c.files) if ("voice".equals(p.name)) quickPublished(userId, 2, c.body.get("fileSeconds").getAsInt(), c.body, p.data, ".mp3");
            return null;
        });
        route("business/find_businesses", c -> {
            double lat = Double.parseDouble(c.fields.get("latitude")), lng = Double.parseDouble(c.fields.get("longitude"));
            int radius = c.fields.containsKey("radius") ? Integer.parseInt(c.fields.get("radius")) : 1000;
            List<JsonObject> near = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("places")) {
                JsonObject p = e.getAsJsonObject(), b = new JsonObject();
                long d = Math.round(distance(lat, lng, p));
                if (d > radius) continue;
                b.add("business_id", p.get("id"));
                for (String k : new String[] {"name", "address", "city", "latitude", "longitude"}) b.add(k, p.get(k));
                b.addProperty("distance", d);
                near.add(b);
            }
            near.sort((a, b) -> Long.compare(a.get("distance").getAsLong(), b.get("distance").getAsLong()));
            JsonArray businesses = page(near, Integer.parseInt(c.fields.getOrDefault("page", "1")), Integer.parseInt(c.fields.getOrDefault("limit", "20")));
            JsonObject r = new JsonObject();
            r.addProperty("status", "OK");
            r.addProperty("total_count", near.size());
            r.addProperty("count", businesses.size());
            r.add("businesses", businesses);
            send(c.exchange, 200, "application/json;charset=UTF-8", GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
        });
        route("geocoder", c -> {
            String[] at = String.valueOf(c.fields.get("location")).split(",");
            double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]), best = 50000;
            JsonObject nearest = null, r = new JsonObject();
            for (JsonElement e : seed.getAsJsonArray("places")) {
                double d = distance(lat, lng, e.getAsJsonObject());
                if (d < best) {
                    best = d;
                    nearest = e.getAsJsonObject();
                }
            }
            r.addProperty("status", nearest == null ? "NO_RESULT" : "OK");
            if (nearest != null) {
                JsonObject result = new JsonObject(), location = new JsonObject(), component = new JsonObject();
                location.addProperty("lng", lng);
                location.addProperty("lat", lat);
                result.add("location", location);
                String[] keys = {"province", "city", "district"};
                for (String k : keys) component.add(k, nearest.get(k));
                component.add("street", nearest.get("address"));
                result.addProperty("formatted_address", text(nearest, "province") + text(nearest, "city") + text(nearest, "district") + text(nearest, "address"));
                result.add("addressComponent", component);
                for (JsonElement e : seed.getAsJsonObject("db").getAsJsonArray("area")) {
                    if (e.getAsJsonObject().get("cityName").equals(nearest.get("city"))) result.add("cityCode", e.getAsJsonObject().get("cityCode"));
                }
                r.add("result", result);
            }
            send(c.exchange, 200, "application/json;charset=UTF-8", GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
        });
    }

    /** Keeps a quick-published file as the member's attachment (moduleType 3) of that file type; returns the file's name. */
    private String quickPublished(int userId, int fileType, int seconds, JsonObject body, byte[] data, String suffix) {
        int id = 1;
        for (JsonObject a : attachments) id = Math.max(id, a.get("id").getAsInt() + 1);
        String file = "show" + id + suffix;
        uploads.put(file, data);
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("userId", userId);
        a.addProperty("fileType", fileType);
        a.addProperty("moduleType", 3);
        a.addProperty("title", text(body, "title"));
        a.addProperty("remark", text(body, "remark"));
        a.addProperty("isPublic", text(body, "isPublic"));
        a.addProperty("isResume", "0");
        a.addProperty("fileSeconds", seconds);
        a.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + ".0");
        a.addProperty("fileUrl", UPLOAD_URL + file);
        attachments.add(a);
        return file;
    }

    /** Metres between a point and a place of data.json "places". */
    private static double distance(double lat, double lng, JsonObject place) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(place.get("latitude").getAsDouble());
        double dLa = la2 - la1, dLo = Math.toRadians(place.get("longitude").getAsDouble() - lng);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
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
            AVUser.saveUser(text(u, "leanCloudUserName"), text(u, "nickName"));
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

    /** News (L2 apiNews.action, data.json "news"): each user's channels, articles by channel, detail, collections, comments, reports. */
    private void newsEndpoints() {
        on("apiNews.action/40001", c -> {
            JsonArray list = new JsonArray();
            int sortNo = 0;
            for (String id : newsChannels.getOrDefault(c.body.get("userId").getAsInt(), seedChannels())) {
                JsonObject ch = new JsonObject();
                ch.addProperty("categoryId", id);
                ch.addProperty("categoryName", channelName(id));
                ch.addProperty("sortNo", String.valueOf(++sortNo));
                ch.addProperty("cityCode", "-1".equals(id) ? text(c.body, "cityCode") : "");
                list.add(ch);
            }
            return obj("categoryList", list);
        });
        on("apiNews.action/40002", c -> obj("categoryList", seed.getAsJsonObject("news").get("groups").deepCopy()));
        on("apiNews.action/40003", c -> {
            JsonElement given = c.body.get("categoryList");
            JsonArray list = given.isJsonArray() ? given.getAsJsonArray() : JsonParser.parseString(given.getAsString()).getAsJsonArray();
            if (list.size() == 0) throw new Fail("至少保留一个频道");
            List<JsonObject> chosen = new ArrayList<>();
            for (JsonElement e : list) chosen.add(e.getAsJsonObject());
            chosen.sort((a, b) -> Integer.compare(a.get("sortNo").getAsInt(), b.get("sortNo").getAsInt()));
            List<String> ids = new ArrayList<>();
            for (JsonObject ch : chosen) {
                if (channelName(text(ch, "categoryId")) == null) throw new Fail("频道不存在");
                ids.add(text(ch, "categoryId"));
            }
            newsChannels.put(chosen.get(0).get("userId").getAsInt(), ids);
            return null;
        });
        on("apiNews.action/40005", c -> {
            String category = text(c.body, "categoryId"), city = text(c.body, "cityCode");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : news) {
                if ("-1".equals(category) ? city.equals(text(a, "cityCode")) : category.equals(text(a, "categoryId"))) list.add(article(a, -1));
            }
            list.sort((a, b) -> !text(a, "topFlag").equals(text(b, "topFlag")) ? text(b, "topFlag").compareTo(text(a, "topFlag"))
                    : text(b, "createDate").compareTo(text(a, "createDate")));
            return obj("newList", page(list, c.body.get("page").getAsInt(), c.body.get("pageNum").getAsInt()));
        });
        on("apiNews.action/40012", c -> obj("newsEntity", article(newsArticle(text(c.body, "newsId")), c.body.get("userId").getAsInt())));
        on("apiNews.action/40006", c -> {
            String newsId = text(newsArticle(text(c.body, "newsId")), "id");
            int userId = c.body.get("userId").getAsInt();
            if (!collected(userId, newsId)) {
                JsonObject col = new JsonObject();
                col.addProperty("id", nextId(newsCollections, 1));
                col.addProperty("userId", userId);
                col.addProperty("newsId", newsId);
                col.addProperty("collectDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                newsCollections.add(0, col);
            }
            return null;
        });
        on("apiNews.action/40013", c -> {
            newsCollections.removeIf(o -> o.get("userId").getAsInt() == c.body.get("userId").getAsInt() && text(o, "newsId").equals(text(c.body, "newsId")));
            return null;
        });
        on("apiNews.action/40007", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject col : newsCollections) {
                if (col.get("userId").getAsInt() != c.body.get("userId").getAsInt()) continue;
                JsonObject a = article(newsArticle(text(col, "newsId")), -1), o = col.deepCopy();
                for (String k : new String[] {"title", "photo", "clientPhoto", "newsDetailUrl", "nickName", "categoryId"}) o.add(k, a.get(k));
                o.add("createDate", col.get("collectDate"));
                list.add(o);
            }
            return obj("collectList", page(list, c.body.get("page").getAsInt(), c.body.get("pageNum").getAsInt()));
        });
        on("apiNews.action/40008", c -> {
            Set<String> ids = new HashSet<>(Arrays.asList(text(c.body, "ids").split(",")));
            if (!newsCollections.removeIf(o -> ids.contains(text(o, "id")))) throw new Fail("收藏不存在");
            return null;
        });
        on("apiNews.action/40009", c -> {
            String newsId = text(newsArticle(text(c.body, "newsId")), "id");
            if (text(c.body, "content").trim().isEmpty()) throw new Fail("请输入评论内容");
            JsonObject m = new JsonObject();
            m.addProperty("id", nextId(newsComments, 1001));
            m.addProperty("newsId", newsId);
            m.addProperty("userId", c.body.get("userId").getAsInt());
            for (String k : new String[] {"toUserId", "toCommentId"}) m.addProperty(k, isInt(c.body.get(k)) ? c.body.get(k).getAsInt() : 0);
            m.add("content", c.body.get("content"));
            m.addProperty("commentDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            newsComments.add(m);
            return null;
        });
        on("apiNews.action/40010", c -> {
            String newsId = text(c.body, "newsId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : newsComments) {
                if (!text(m, "newsId").equals(newsId)) continue;
                JsonObject o = m.deepCopy(), to = null;
                for (JsonObject r : newsComments) if (!text(m, "toCommentId").equals(newsId) && r.get("id").equals(m.get("toCommentId"))) to = r;
                o.addProperty("nickName", nick(m.get("userId").getAsInt()));
                o.addProperty("userImgUrl", users.containsKey(m.get("userId").getAsInt()) ? text(users.get(m.get("userId").getAsInt()), "headPicUrl") : "");
                o.addProperty("f_id", to == null ? 0 : to.get("id").getAsInt());
                o.addProperty("f_userId", to == null ? 0 : to.get("userId").getAsInt());
                o.addProperty("f_nickName", to == null ? "" : nick(to.get("userId").getAsInt()));
                o.addProperty("f_content", to == null ? "" : text(to, "content"));
                list.add(o);
            }
            list.sort((a, b) -> text(b, "commentDate").equals(text(a, "commentDate")) ? Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt())
                    : text(b, "commentDate").compareTo(text(a, "commentDate")));
            return obj("commentList", page(list, c.body.get("page").getAsInt(), c.body.get("pageNum").getAsInt()));
        });
        on("apiNews.action/40011", c -> {
            if (text(c.body, "sourceId").isEmpty() || text(c.body, "reportType").isEmpty()) throw new Fail("举报内容不完整");
            JsonObject r = c.body.deepCopy();
            r.addProperty("reportDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            newsReports.add(r);
            return null;
        });
        route("news/pic/", c -> send(c.exchange, 200, "image/png", placeholder));
    }

    private static byte[] readPlaceholder() throws IOException {
        InputStream in = Backend.class.getResourceAsStream("/news-pic.png");
        if (in == null) in = new FileInputStream("stubs/server/news-pic.png");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream pic = in) { byte[] b = new byte[4096]; for (int n; (n = pic.read(b)) > 0; ) out.write(b, 0, n); }
        return out.toByteArray();
    }

    /** The channels a user who has not edited them gets. */
    private List<String> seedChannels() {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonObject("news").getAsJsonArray("myChannels")) ids.add(e.getAsString());
        return ids;
    }

    /** A channel's name, "本地" for -1; null for no such channel. */
    private String channelName(String categoryId) {
        if ("-1".equals(categoryId)) return "本地";
        for (JsonElement g : seed.getAsJsonObject("news").getAsJsonArray("groups")) {
            for (JsonElement ch : g.getAsJsonObject().getAsJsonArray("containCategoryList")) {
                if (text(ch.getAsJsonObject(), "categoryId").equals(categoryId)) return text(ch.getAsJsonObject(), "categoryName");
            }
        }
        return null;
    }

    private JsonObject newsArticle(String id) {
        for (JsonObject a : news) if (text(a, "id").equals(id)) return a;
        throw new Fail("资讯不存在");
    }

    /** An article as the app reads it (NewsListBean), with its counts and whether the viewer collected it. */
    private JsonObject article(JsonObject a, int viewer) {
        JsonObject o = a.deepCopy();
        String id = text(a, "id");
        o.addProperty("categoryName", channelName(text(a, "categoryId")));
        o.addProperty("nickName", nick(a.get("userId").getAsInt()));
        o.add("clientPhoto", a.get("photo"));
        o.addProperty("newsDetailUrl", "http://h5.app.example/news/" + id + ".html");
        o.addProperty("shareUrl", "http://h5.app.example/news/share/" + id + ".html");
        o.addProperty("commentNum", String.valueOf(newsComments.stream().filter(m -> text(m, "newsId").equals(id)).count()));
        o.addProperty("collectNum", String.valueOf(newsCollections.stream().filter(m -> text(m, "newsId").equals(id)).count()));
        o.addProperty("isCollect", collected(viewer, id) ? "1" : "0");
        o.add("updateDate", a.get("createDate"));
        return o;
    }

    private boolean collected(int userId, String newsId) {
        for (JsonObject o : newsCollections) if (o.get("userId").getAsInt() == userId && text(o, "newsId").equals(newsId)) return true;
        return false;
    }

    private String nick(int userId) {
        return users.containsKey(userId) ? text(users.get(userId), "nickName") : "";
    }

    private static int nextId(List<JsonObject> list, int first) {
        int id = first;
        for (JsonObject o : list) id = Math.max(id, o.get("id").getAsInt() + 1);
        return id;
    }

    private void resetNews() {
        JsonObject seeded = seed.getAsJsonObject("news");
        news.clear();
        for (JsonElement e : seeded.getAsJsonArray("articles")) news.add(e.getAsJsonObject().deepCopy());
        newsComments.clear();
        for (JsonElement e : seeded.getAsJsonArray("comments")) newsComments.add(e.getAsJsonObject().deepCopy());
        newsCollections.clear();
        for (JsonElement e : seeded.getAsJsonArray("collections")) newsCollections.add(e.getAsJsonObject().deepCopy());
        newsReports.clear();
        newsChannels.clear();
    }

    /** The channels 40001 answers a user, by categoryId in order. */
    public synchronized List<String> newsChannelsOf(int userId) { return new ArrayList<>(newsChannels.getOrDefault(userId, seedChannels())); }

    /** The articles a user collected (40006, 40007), newest first, by id. */
    public synchronized List<String> newsCollectedBy(int userId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject o : newsCollections) if (o.get("userId").getAsInt() == userId) ids.add(text(o, "newsId"));
        return ids;
    }

    /** The comments on an article as stored (40009), oldest first. */
    public synchronized List<JsonObject> newsCommentsOn(String newsId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : newsComments) if (text(m, "newsId").equals(newsId)) list.add(m.deepCopy());
        return list;
    }

    /** The reports 40011 received, as sent, with their date. */
    public synchronized List<JsonObject> newsReports() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : newsReports) list.add(r.deepCopy());
        return list;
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
        for (JsonObject p : shows) if (p.get("userId").getAsInt() == userId) list.add(talent.view(p, userId));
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

    /** A member as the app reads it (UserData): everything but the password digest, with the card's address and the city as cityCode. */
    private static JsonObject entity(JsonObject u) {
        JsonObject e = u.deepCopy();
        e.remove("password");
        e.addProperty("qRCode", CARD_URL + u.get("userId").getAsString());
        if (u.has("liveCity")) e.add("cityCode", u.get("liveCity"));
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

    /** The endpoint registered for a fragment, e.g. to put it back after a test's own. */
    public synchronized Route route(String fragment) { return routes.get(fragment); }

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
            // https on port 8080 too (getGoods): hosts.txt gives the host the app calls that way the address 127.0.0.2
            HttpsServer https8080 = HttpsServer.create(new InetSocketAddress("127.0.0.2", 8080), 50);
            https8080.setHttpsConfigurator(new HttpsConfigurator(ssl));
            servers.add(https8080);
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
        for (JsonObject u : users.values()) AVUser.saveUser(text(u, "leanCloudUserName"), text(u, "nickName"));
        validCodes.clear();
        uploads.clear();
        codeSerial = 0;
        attachments.clear();
        for (JsonElement e : seed.getAsJsonArray("attachments")) attachments.add(e.getAsJsonObject().deepCopy());
        // The seeded photos and video thumbnails have no files: the placeholder picture stands in for them.
        for (JsonObject a : attachments) {
            String file = text(a, "fileUrl").substring(UPLOAD_URL.length());
            if (a.get("fileType").getAsInt() == 0) uploads.put(file, placeholder);
            if (a.get("fileType").getAsInt() < 2) uploads.put(file + "_thumb.png", placeholder);
        }
        shows.clear();
        for (JsonElement e : seed.getAsJsonArray("shows")) shows.add(e.getAsJsonObject().deepCopy());
        collects.clear();
        for (JsonElement e : seed.getAsJsonArray("collects")) {
            collects.computeIfAbsent(e.getAsJsonObject().get("toUserId").getAsInt(), k -> new HashSet<>()).add(e.getAsJsonObject().get("userId").getAsInt());
        }
        resumeMedia.clear();
        jobs.reset();
        groups.reset();
        activities.reset();
        talent.reset();
        red.reset();
        redHome.reset();
        mine.reset();
        mall.reset();
        recruit.reset();
        publish.reset();
        matches.reset();
        partner.reset();
        resumeSearch.reset();
        resetNews();
        for (JsonElement e : seed.getAsJsonArray("circle")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            Map<Integer, String> likes = new LinkedHashMap<>();
            for (JsonElement u : p.remove("likedBy").getAsJsonArray()) likes.put(u.getAsInt(), p.get("createDate").getAsString());
            circles.add(p);
            circleLikes.put(p.get("id").getAsInt(), likes);
        }
    }

    /** True when no request is being answered and the last answer ended this many milliseconds ago or earlier. */
    public boolean quietFor(long millis) {
        return answering.get() == 0 && System.nanoTime() - lastAnswer >= millis * 1_000_000;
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

    /** A member as 20015 and 20023 answer it (what a login stores), by user id. */
    public synchronized JsonObject userEntity(int userId) { return entity(user(userId)); }

    /** A member's profile as the server keeps it, by user id. */
    public synchronized JsonObject member(int userId) { return user(userId).deepCopy(); }

    /** A member's attachment (photo, video, audio) by id, or null once deleted. */
    public synchronized JsonObject attachmentById(int id) {
        for (JsonObject a : attachments) if (a.get("id").getAsInt() == id) return a.deepCopy();
        return null;
    }

    /** A member's attachments of one file type (0 photo, 1 video, 2 audio), private ones too, newest first. */
    public synchronized List<JsonObject> attachmentsOf(int userId, int fileType) { return attachmentsOf(userId, fileType, true); }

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

    /** The other version's account endpoints (SMS codes sent, sessions). */
    public RedEndpoints red() { return red; }

    public RedHomeEndpoints redHome() { return redHome; }

    public MineEndpoints mine() { return mine; }

    public PublishEndpoints publish() { return publish; }

    public PartnerEndpoints partner() { return partner; }

    public MallEndpoints mall() { return mall; }

    public ResumeSearchEndpoints resumeSearch() { return resumeSearch; }

    /** The companies a member shields (80030 adds, 80031 removes), by company id. */
    public synchronized Set<Integer> shieldedCompanies(int userId) { return jobs.shieldedBy(userId); }

    /** A same-city activity as stored, with "applies", "comments" and "collectedBy"; null once deleted. */
    public synchronized JsonObject activity(int activityId) { return activities.stored(activityId); }

    /** The activities in a member's "my activities" (organised or signed up for). */
    public synchronized List<Integer> myActivities(int userId) { return activities.mineOf(userId); }

    /** A company's profile as 90013 answers it, or null. */
    public synchronized JsonObject companyProfile(int companyId) { return jobs.companyProfile(companyId); }

    /** The chat group of that name (without the app's marker) as stored, with its "members" user ids; null if none. */
    public synchronized JsonObject chatGroup(String name) { return groups.group(name); }

    /** A chat group's notices, newest first. */
    public synchronized List<JsonObject> groupNotices(int groupId) { return groups.noticesOf(groupId); }

    /** The users who like a talent post (30002 adds, 30003 removes). */
    public synchronized List<Integer> talentLikers(int postsId) { return talent.likers(postsId); }

    /** The comments on a talent post (30004 adds, 30006 deletes), newest first. */
    public synchronized List<JsonObject> talentComments(int postsId) { return talent.commentsOn(postsId); }

    /** A talent topic's posts (30007 adds), newest first, with their pictures. */
    public synchronized List<JsonObject> talentPosts(int topicId) { return talent.postsOf(topicId); }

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
        answering.incrementAndGet();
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
            lastAnswer = System.nanoTime();
            answering.decrementAndGet();
        }
    }

    /** An L1/L2 envelope request: dispatch on "<last path segment>/<header.businessId>". */
    private JsonObject envelope(Call c, String params) {
        try {
            JsonObject p = JsonParser.parseString(params).getAsJsonObject();
            if (p.has("header") && p.get("header").isJsonObject()) c.header = p.getAsJsonObject("header");
            JsonElement body = p.get("body");
            if (body != null && body.isJsonPrimitive()) body = JsonParser.parseString("1".equals(text(c.header, "zipFlag")) ? RedEndpoints.decompress(body.getAsString()) : body.getAsString()); // L2 sends "{}", V1 compressed bodies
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
        else if (type.startsWith("application/json")) c.fields.put("params", new String(data, StandardCharsets.UTF_8)); // V1 {header,body}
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
