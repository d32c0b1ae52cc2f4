/*
 * Part of the replacement backend (see Backend.java): the chat groups (apiJobChat.action). Create (60004), look up by
 * id or LeanCloud conversation (60013, 60023), edit (60021), dismiss (60022); my groups (60033), the library's groups
 * (60014), groups by city within a province (60029) and of one city (60030); join (60005), add members (60028), kick
 * (60006), quit (60007); notices (60010, 60008, 60009) and collected messages (60017); members by LeanCloud id
 * (apiUser.action 20012). Each group has a LeanCloud conversation made through the IM service's REST side (the
 * stand-in's LeanCloudRest), whose members follow the group's. Group names carry the app's "_#sichat#" marker.
 * Seeded from data.json "groups", "groupNotices", "groupCollects".
 */
package backend;

import com.avos.avoscloud.im.v2.LeanCloudRest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class GroupEndpoints {

    static final String MARKER = "_#sichat#";
    static final String QR_URL = "http://h5.app.example/group.html?groupId=";

    private final Backend backend;
    private final Map<Integer, JsonObject> users;
    private final Map<String, byte[]> uploads;
    /** Groups by id; each keeps its members' user ids in "members", the owner first. */
    private final Map<Integer, JsonObject> groups = new LinkedHashMap<>();
    private final List<JsonObject> notices = new ArrayList<>(), collects = new ArrayList<>();
    private final Map<String, String> areas = new HashMap<>();
    private int serial;

    GroupEndpoints(Backend backend, Map<Integer, JsonObject> users, Map<String, byte[]> uploads) {
        this.backend = backend;
        this.users = users;
        this.uploads = uploads;
        backend.on("apiJobChat.action/60004", c -> {
            int userId = c.body.get("userId").getAsInt();
            String name = text(c.body, "groupName").trim();
            if (name.isEmpty()) throw new Backend.Fail("群名称不能为空");
            JsonObject g = new JsonObject();
            g.addProperty("groupId", ++serial);
            g.addProperty("groupName", name.endsWith(MARKER) ? name : name + MARKER);
            for (String k : new String[] {"remark", "introduction", "libGroupId", "provinceCode", "cityCode", "maxMemberNum"}) g.addProperty(k, text(c.body, k));
            g.addProperty("groupUserId", userId);
            g.addProperty("groupPhoto", photo(c, g));
            g.addProperty("createDate", now());
            g.addProperty("updateDate", now());
            JsonArray members = new JsonArray();
            members.add(userId);
            g.add("members", members);
            g.addProperty("leanCloudId", conversation(g));
            groups.put(serial, g);
            JsonObject made = new JsonObject();
            made.addProperty("Id", String.valueOf(serial));
            made.addProperty("groupId", String.valueOf(serial));
            made.addProperty("groupUserId", String.valueOf(userId));
            made.add("nickName", user(userId).get("nickName"));
            for (String k : new String[] {"groupPhoto", "createDate", "updateDate"}) made.add(k, g.get(k));
            made.addProperty("addStatus", 1);
            made.addProperty("delStatus", 0);
            return Backend.obj("chatGroup", made);
        });
        backend.on("apiJobChat.action/60013", c -> Backend.obj("chatGroup", view(group(c.body.get("groupId").getAsInt()), 0)));
        backend.on("apiJobChat.action/60023", c -> {
            for (JsonObject g : groups.values()) {
                if (g.get("leanCloudId").getAsString().equals(text(c.body, "leanCloudId"))) return Backend.obj("chatGroup", view(g, 0));
            }
            throw new Backend.Fail("群不存在");
        });
        backend.on("apiJobChat.action/60021", c -> {
            JsonObject g = group(c.body.get("groupId").getAsInt());
            if (!text(c.body, "groupName").isEmpty()) {
                g.addProperty("groupName", text(c.body, "groupName"));
                g.addProperty("remark", text(c.body, "remark"));
                LeanCloudRest.rename(g.get("leanCloudId").getAsString(), text(c.body, "groupName"));
            }
            String url = photo(c, g);
            if (!url.isEmpty()) g.addProperty("groupPhoto", url);
            g.addProperty("updateDate", now());
            return null;
        });
        backend.on("apiJobChat.action/60022", c -> {
            JsonObject g = group(c.body.get("groupId").getAsInt());
            if (g.get("groupUserId").getAsInt() != c.body.get("userId").getAsInt()) throw new Backend.Fail("只有群主可以解散该群");
            LeanCloudRest.removeMembers(g.get("leanCloudId").getAsString(), LeanCloudRest.members(g.get("leanCloudId").getAsString()));
            groups.remove(g.get("groupId").getAsInt());
            return null;
        });
        backend.on("apiJobChat.action/60033", c -> {
            int userId = c.body.get("userId").getAsInt();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject g : groups.values()) if (isMember(g, userId)) mine.add(view(g, userId));
            return Backend.obj("chatGroupList", page(mine, c.body));
        });
        backend.on("apiJobChat.action/60014", c -> {
            String lib = text(c.body, "libGroupId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : groups.values()) {
                if (lib.isEmpty() || Arrays.asList(text(g, "libGroupId").split(",")).contains(lib)) list.add(view(g, c.body.get("userId").getAsInt()));
            }
            return Backend.obj("chatGroupList", page(list, c.body));
        });
        backend.on("apiJobChat.action/60030", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : groups.values()) {
                if (text(g, "cityCode").equals(text(c.body, "cityCode"))) list.add(view(g, c.body.get("userId").getAsInt()));
            }
            return Backend.obj("chatGroupList", page(list, c.body));
        });
        backend.on("apiJobChat.action/60029", c -> {
            int userId = c.body.get("userId").getAsInt();
            String province = text(c.body, "provinceCode");
            Map<String, JsonObject> cities = new TreeMap<>();
            for (JsonObject g : groups.values()) {
                JsonObject city = cities.computeIfAbsent(text(g, "cityCode"), code -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", code);
                    o.addProperty("cityCode", code);
                    o.addProperty("cityName", areaName(code));
                    o.add("chatGroupList", new JsonArray());
                    return o;
                });
                city.getAsJsonArray("chatGroupList").add(view(g, userId));
            }
            JsonObject located = null;
            JsonArray others = new JsonArray();
            for (JsonObject city : cities.values()) {
                if (located == null && city.get("cityCode").getAsString().startsWith(province.substring(0, Math.min(2, province.length())))) located = city;
                else others.add(city);
            }
            if (located == null) {
                located = new JsonObject();
                located.addProperty("id", province);
                located.addProperty("cityCode", province);
                located.addProperty("cityName", areaName(province));
                located.add("chatGroupList", new JsonArray());
            }
            JsonObject r = new JsonObject();
            r.add("locatProvinceGroup", located);
            r.add("provinceGroupList", others);
            return r;
        });
        backend.on("apiJobChat.action/60005", c -> {
            JsonObject g = group(c.body.get("groupId").getAsInt());
            int userId = c.body.get("userId").getAsInt();
            if (isMember(g, userId)) throw new Backend.Fail("您已是该群成员");
            join(g, Collections.singletonList(userId));
            return null;
        });
        backend.on("apiJobChat.action/60028", c -> {
            JsonObject g = group(c.body.get("groupId").getAsInt());
            List<Integer> ids = new ArrayList<>();
            for (String id : text(c.body, "userId").split(",")) if (!id.trim().isEmpty() && !isMember(g, Integer.parseInt(id.trim()))) ids.add(Integer.parseInt(id.trim()));
            join(g, ids);
            return null;
        });
        backend.on("apiJobChat.action/60006", c -> {
            JsonObject g = group(c.body.get("groupId").getAsInt());
            if (!text(user(g.get("groupUserId").getAsInt()), "leanCloudId").equals(text(c.body, "groupUserLeanCloudId"))) throw new Backend.Fail("只有群主可以删除成员");
            leave(g, c.body.get("userId").getAsInt());
            return null;
        });
        backend.on("apiJobChat.action/60007", c -> {
            JsonObject g = group(c.body.get("groupId").getAsInt());
            if (!isMember(g, c.body.get("userId").getAsInt())) throw new Backend.Fail("您不是该群成员");
            leave(g, c.body.get("userId").getAsInt());
            return null;
        });
        backend.on("apiJobChat.action/60010", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject n : notices) if (n.get("groupId").getAsString().equals(text(c.body, "groupId"))) list.add(n);
            return Backend.obj("noticeList", page(list, c.body));
        });
        backend.on("apiJobChat.action/60008", c -> {
            group(c.body.get("groupId").getAsInt());
            JsonObject n = new JsonObject();
            n.addProperty("id", ++serial);
            n.add("groupId", c.body.get("groupId"));
            n.add("userId", c.body.get("userId"));
            n.addProperty("content", text(c.body, "content"));
            n.addProperty("remark", text(c.body, "remark"));
            n.addProperty("updateDate", now());
            notices.add(0, n);
            return null;
        });
        backend.on("apiJobChat.action/60009", c -> {
            if (!notices.removeIf(n -> n.get("id").getAsString().equals(text(c.body, "id")))) throw new Backend.Fail("公告不存在");
            return null;
        });
        backend.on("apiJobChat.action/60017", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : collects) {
                if (!m.get("groupId").getAsString().equals(text(c.body, "groupId"))) continue;
                JsonObject o = m.deepCopy(), from = user(m.get("userId").getAsInt());
                o.add("oUserNickName", from.get("nickName"));
                o.add("oUserImgUrl", from.get("headPicUrl"));
                list.add(o);
            }
            return Backend.obj("collectList", page(list, c.body));
        });
        backend.on("apiUser.action/20012", c -> {
            Map<String, JsonObject> byLean = new HashMap<>();
            for (JsonObject u : users.values()) byLean.put(text(u, "leanCloudId"), u);
            JsonArray list = new JsonArray();
            for (String id : text(c.body, "leanCloudId").split(",")) {
                JsonObject u = byLean.get(id.trim());
                if (u == null) continue;
                JsonObject e = new JsonObject();
                e.addProperty("userId", u.get("userId").getAsString());
                e.add("leanCloudId", u.get("leanCloudId"));
                e.add("nickName", u.get("nickName"));
                e.add("headPicUrl", u.get("headPicUrl"));
                list.add(e);
            }
            return Backend.obj("userEntity", list);
        });
    }

    void reset() {
        JsonObject seed = backend.seed();
        groups.clear();
        notices.clear();
        collects.clear();
        serial = 100;
        areas.clear();
        for (JsonElement e : seed.getAsJsonObject("db").getAsJsonArray("area")) {
            areas.put(e.getAsJsonObject().get("cityCode").getAsString(), e.getAsJsonObject().get("cityName").getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            g.addProperty("leanCloudId", conversation(g));
            g.addProperty("groupPhoto", "");
            groups.put(g.get("groupId").getAsInt(), g);
        }
        for (JsonElement e : seed.getAsJsonArray("groupNotices")) notices.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("groupCollects")) collects.add(e.getAsJsonObject());
    }

    /** A group as stored (a copy), or null. */
    JsonObject group(String name) {
        for (JsonObject g : groups.values()) if (text(g, "groupName").replace(MARKER, "").equals(name)) return g.deepCopy();
        return null;
    }

    /** The notices of a group, newest first. */
    List<JsonObject> noticesOf(int groupId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : notices) if (n.get("groupId").getAsInt() == groupId) list.add(n.deepCopy());
        return list;
    }

    private JsonObject group(int groupId) {
        JsonObject g = groups.get(groupId);
        if (g == null) throw new Backend.Fail("群不存在");
        return g;
    }

    private JsonObject user(int userId) {
        JsonObject u = users.get(userId);
        if (u == null) throw new Backend.Fail("用户不存在");
        return u;
    }

    /** The group's conversation, made by its owner with the members, named as the group. */
    private String conversation(JsonObject g) {
        List<String> members = new ArrayList<>();
        for (JsonElement m : g.getAsJsonArray("members")) members.add(text(user(m.getAsInt()), "leanCloudId"));
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("type", 1);
        attrs.put("name", text(g, "groupName"));
        return LeanCloudRest.createConversation(members.get(0), members, attrs);
    }

    private static boolean isMember(JsonObject g, int userId) {
        for (JsonElement m : g.getAsJsonArray("members")) if (m.getAsInt() == userId) return true;
        return false;
    }

    private void join(JsonObject g, List<Integer> userIds) {
        if (g.getAsJsonArray("members").size() + userIds.size() > Integer.parseInt(text(g, "maxMemberNum"))) throw new Backend.Fail("该群人数已满");
        List<String> lean = new ArrayList<>();
        for (int id : userIds) {
            lean.add(text(user(id), "leanCloudId"));
            g.getAsJsonArray("members").add(id);
        }
        LeanCloudRest.addMembers(g.get("leanCloudId").getAsString(), lean);
    }

    private void leave(JsonObject g, int userId) {
        JsonArray members = g.getAsJsonArray("members");
        for (int i = 0; i < members.size(); i++) if (members.get(i).getAsInt() == userId) members.remove(i--);
        LeanCloudRest.removeMembers(g.get("leanCloudId").getAsString(), Collections.singletonList(text(user(userId), "leanCloudId")));
    }

    /** What the app reads of a group; joinGroupStatus 1 when that user is a member, else 2. */
    private JsonObject view(JsonObject g, int userId) {
        JsonObject o = g.deepCopy();
        o.remove("members");
        o.addProperty("id", g.get("groupId").getAsString());
        o.addProperty("memberNum", String.valueOf(g.getAsJsonArray("members").size()));
        o.add("nickName", user(g.get("groupUserId").getAsInt()).get("nickName"));
        o.addProperty("cityName", areaName(text(g, "cityCode")));
        o.addProperty("qRCode", QR_URL + g.get("groupId").getAsString());
        o.addProperty("noticeNum", noticesOf(g.get("groupId").getAsInt()).size());
        int collected = 0;
        for (JsonObject m : collects) if (m.get("groupId").getAsInt() == g.get("groupId").getAsInt()) collected++;
        o.addProperty("collectNum", collected);
        if (userId > 0) o.addProperty("joinGroupStatus", isMember(g, userId) ? 1 : 2);
        return o;
    }

    /** The uploaded "photo" part kept as the group's picture, or "" when there is none. */
    private String photo(Backend.Call c, JsonObject g) {
        for (Backend.Part p : c.files) {
            if (!"photo".equals(p.name) || p.data.length == 0) continue;
            String file = "group" + g.get("groupId").getAsString() + "-" + System.nanoTime() + ".png";
            uploads.put(file, p.data);
            return Backend.UPLOAD_URL + file;
        }
        return "";
    }

    private String areaName(String code) {
        return areas.getOrDefault(code, "");
    }

    private static JsonArray page(List<JsonObject> list, JsonObject body) {
        int page = Math.max(1, body.get("page").getAsInt());
        long size = body.get("pageNum").getAsLong();
        JsonArray out = new JsonArray();
        for (long i = (page - 1) * size; i < list.size() && i < page * size; i++) out.add(list.get((int) i));
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String text(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
