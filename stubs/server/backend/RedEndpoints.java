/*
 * Part of the replacement backend (see Backend.java): the other version's ("Mrrck"/"Red") account. REST replies are
 * {"status":int,"message":...,"data":...}. Login by phone and SMS code (getValidateCode makes a 4-digit code per phone;
 * the test reads it as the phone's owner would), by QQ or WeChat openId; each login opens a session whose id
 * (data.token.uUID) the app sends back as the cookie JSESSIONID. Paths under /api/i/ need that session and answer
 * 2010 without it. A first login makes a member with an incomplete profile (saveFlag "0,0,0"); makeUserInfo keeps
 * each step (industry, then nickname and avatar) and gives the avatar its upload slot, which apiUpload.action 10002
 * fills. Members are the Backend's (data.json "users"; seeded members count as complete).
 * The app's other envelopes, for the areas that add them: shop POSTs (shophttpPost) succeed with HTTP 200 and fail
 * with an HTTP error status, both with a JSON body holding "msg"; mall GETs read plain JSON.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

public final class RedEndpoints {

    /** The status of a reply to a request without a live session. */
    public static final int NO_SESSION = 2010;

    private final Backend backend;
    private final Map<Integer, JsonObject> users;
    private final Map<String, byte[]> uploads;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Random random = new Random();

    RedEndpoints(Backend backend, Map<Integer, JsonObject> users, Map<String, byte[]> uploads) {
        this.backend = backend;
        this.users = users;
        this.uploads = uploads;
        rest("v1/user/getValidateCode.action", (c, userId) -> {
            String phone = field(c, "phone");
            if (!phone.matches("1\\d{10}")) return reply(1, "手机号码不正确", null);
            codes.put(phone, String.format("%04d", random.nextInt(10000)));
            return reply(0, "验证码已发送", null);
        });
        rest("v1/user/loginMobile.action", (c, userId) -> {
            String phone = field(c, "phone");
            if (!checkCode(phone, field(c, "validateCode"))) return reply(1, "验证码错误", null);
            JsonObject u = byField("phone", phone);
            if (u == null) {
                u = newMember();
                u.addProperty("phone", phone);
            }
            return login(u);
        });
        rest("v1/user/loginQQ.action", (c, userId) -> thirdLogin(c, "qqOpenId"));
        rest("v1/user/loginWeixin.action", (c, userId) -> thirdLogin(c, "wxOpenId"));
        rest("v1/user/updateUserAddPhoneByUserId.action", (c, userId) -> {
            String phone = field(c, "phone");
            if (!checkCode(phone, field(c, "validateCode"))) return reply(1, "验证码错误", null);
            JsonObject owner = byField("phone", phone);
            JsonObject u = users.get(Integer.parseInt(field(c, "id")));
            if (u == null) return reply(1, "用户不存在", null);
            if (owner != null && owner != u) return reply(1, "该手机号已绑定其他账号", null);
            u.addProperty("phone", phone);
            return reply(0, "绑定成功", null);
        });
        rest("i/v1/user/makeUserInfo.action", (c, userId) -> {
            if (userId == null) return reply(NO_SESSION, "登录已失效，请重新登录", null);
            if (!String.valueOf(userId).equals(field(c, "id"))) return reply(1, "只能修改自己的资料", null);
            JsonObject u = users.get(userId);
            u.addProperty("saveFlag", field(c, "saveFlag"));
            if (!field(c, "nickName").isEmpty()) u.addProperty("nickName", field(c, "nickName"));
            if (field(c, "position").matches("\\d+")) {
                int position = Integer.parseInt(field(c, "position"));
                u.addProperty("position", position);
                for (JsonElement e : backend.seed().getAsJsonObject("db").getAsJsonArray("job_class")) {
                    if (e.getAsJsonObject().get("id").getAsInt() == position) u.add("positionName", e.getAsJsonObject().get("name"));
                }
            }
            JsonArray slots = new JsonArray();
            if (!field(c, "fileUrlJson").isEmpty()) {
                JsonObject file = JsonParser.parseString(field(c, "fileUrlJson")).getAsJsonObject();
                String name = "avatar-" + userId + "-" + UUID.randomUUID() + "." + file.get("fileThumb").getAsString();
                file.addProperty("fileUrl", name);
                file.addProperty("clientFileUrl", Backend.UPLOAD_URL + name);
                u.addProperty("headPicUrl", Backend.UPLOAD_URL + name);
                slots.add(file);
            }
            return reply(0, "保存成功", slots);
        });
        backend.on("apiUpload.action/10002", c -> {
            if (c.files.isEmpty()) throw new Backend.Fail("没有文件");
            for (JsonElement e : (c.body.get("fileUrlJSONArray").isJsonArray() ? c.body.get("fileUrlJSONArray")
                    : JsonParser.parseString(c.body.get("fileUrlJSONArray").getAsString())).getAsJsonArray()) {
                uploads.put(e.getAsJsonObject().get("fileUrl").getAsString(), c.files.get(0).data);
            }
            c.retMessage = "上传成功";
            return null;
        });
    }

    void reset() {
        codes.clear();
        sessions.clear();
    }

    /** The code getValidateCode last sent to a phone, or null. */
    public synchronized String code(String phone) {
        return codes.get(phone);
    }

    /** The member's sessions end (logout). */
    public synchronized void endSessionsOf(int userId) {
        sessions.values().removeIf(id -> id == userId);
    }

    /** The server forgets every session, as after a restart. */
    public synchronized void endSessions() {
        sessions.clear();
    }

    /** The member a session token (data.token.uUID) belongs to, or null. */
    public synchronized Integer sessionUser(String token) {
        return sessions.get(token);
    }

    /** A REST endpoint: gets the request and the session's user id (null without a live session). */
    interface Rest { JsonObject handle(Backend.Call c, Integer userId) throws Exception; }

    /** Registers a REST endpoint (also for the other version's other areas): its reply is sent as JSON. */
    void rest(String fragment, Rest r) {
        backend.route(fragment, c -> {
            JsonObject reply;
            synchronized (backend) {
                synchronized (this) {
                    reply = r.handle(c, sessions.get(cookie(c, "JSESSIONID")));
                }
            }
            Backend.send(c.exchange, 200, "application/json;charset=UTF-8", Backend.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        });
    }

    private JsonObject thirdLogin(Backend.Call c, String key) throws Exception {
        String openId = field(c, "openId");
        if (openId.isEmpty()) return reply(1, "缺少openId", null);
        JsonObject u = byField(key, openId);
        if (u == null) {
            u = newMember();
            u.addProperty(key, openId);
            u.addProperty("nickName", field(c, "nickName"));
            u.addProperty("headPicUrl", field(c, "thirdPicUrl"));
            u.addProperty("gender", field(c, "sex"));
        }
        return login(u);
    }

    private boolean checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }

    private JsonObject newMember() throws Exception {
        int userId = Collections.max(users.keySet()) + 1;
        JsonObject u = new JsonObject();
        u.addProperty("userId", userId);
        u.addProperty("nickName", "");
        u.addProperty("headPicUrl", "");
        u.addProperty("leanCloudUserName", "user" + userId);
        u.addProperty("leanCloudId", Backend.leanCloudId("user" + userId));
        u.addProperty("saveFlag", "0,0,0");
        users.put(userId, u);
        return u;
    }

    /** Opens a session and answers the member as the app keeps it (UserModel.UserInfo). */
    private JsonObject login(JsonObject u) {
        int userId = u.get("userId").getAsInt();
        String token = UUID.randomUUID().toString();
        sessions.put(token, userId);
        JsonObject info = u.deepCopy();
        info.remove("password");
        info.addProperty("id", userId);
        JsonObject t = new JsonObject();
        t.addProperty("uUID", token);
        t.addProperty("userId", userId);
        info.add("token", t);
        if (!info.has("saveFlag")) info.addProperty("saveFlag", "1,1,1");
        info.add("clientThumbHeadPicUrl", u.get("headPicUrl"));
        return reply(0, "登录成功", info);
    }

    private JsonObject byField(String key, String value) {
        for (JsonObject u : users.values()) {
            if (u.has(key) && value.equals(u.get(key).getAsString())) return u;
        }
        return null;
    }

    static JsonObject reply(int status, String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", message);
        r.add("data", data);
        return r;
    }

    private static String field(Backend.Call c, String key) {
        String v = c.fields.get(key);
        return v == null ? "" : v;
    }

    private static String cookie(Backend.Call c, String name) {
        String header = c.exchange.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) return kv[1];
            }
        }
        return "";
    }

    /** The app's CompressUtil in reverse: Base64, then gzip. */
    static String decompress(String body) {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(body)))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalArgumentException("bad compressed body", e);
        }
    }
}
