/*
 * Part of the replacement backend (see Backend.java): same-city activities (apiActivity.action). Creating one (50001),
 * the list of a city by page (50002), signing up within the maximum (50003), my activities and deleting them (50005,
 * 50004, 50015), the detail (50011), comments (50008, 50009), collecting (50007), the activity types (50010), an
 * organiser's counts and activities (50012, 50013), an activity's pictures (50014); and Baidu's place suggestion for
 * the address picker, answered from data.json "places". Seeded from data.json "activities" and "activityTypes"; the
 * cost types are the data DB's data_config rows of type ACTIVITY_COST.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ActivityEndpoints {

    static final String SHARE_URL = "http://h5.app.example/activity.html?activityId=";

    private final Backend backend;
    private final Map<String, byte[]> uploads;
    /** Activities (with "attachmentList"), sign-ups, "my activities" records (flag 0 organiser, 1 signed up), comments, collections. */
    private final List<JsonObject> activities = new ArrayList<>(), applies = new ArrayList<>(), mine = new ArrayList<>(),
            comments = new ArrayList<>(), collects = new ArrayList<>();
    private int serial;
    /** From the seed: the activity types, the data DB's data config rows, the places. */
    private JsonArray types, dataConfig, places;

    ActivityEndpoints(Backend backend, Map<String, byte[]> uploads) {
        this.backend = backend;
        this.uploads = uploads;
        backend.on("apiActivity.action/50001", c -> {
            String title = text(c.body, "title").trim();
            if (title.isEmpty()) throw new Backend.Fail("请输入活动名称");
            if (!text(c.body, "applyMaxNum").matches("\\d+") || Integer.parseInt(text(c.body, "applyMaxNum")) < 1) throw new Backend.Fail("请输入限制人数");
            int userId = Integer.parseInt(text(c.body, "userId"));
            backend.userEntity(userId);
            JsonObject a = new JsonObject();
            int id = 1;
            for (JsonObject o : activities) id = Math.max(id, o.get("id").getAsInt() + 1);
            a.addProperty("id", id);
            a.addProperty("title", title);
            for (String k : new String[] {"remark", "activeAddress", "contactName", "contactPhone", "longitude", "latitude"}) a.addProperty(k, text(c.body, k));
            for (String k : new String[] {"startTime", "endTime", "applyEndTime"}) a.addProperty(k, time(text(c.body, k)));
            a.addProperty("cityCode", number(c.body, "cityCode"));
            a.addProperty("userCityCode", number(c.body, "userCityCode"));
            a.addProperty("costTypeId", number(c.body, "costTypeId"));
            a.addProperty("applyMaxNum", Integer.parseInt(text(c.body, "applyMaxNum")));
            a.addProperty("activeType", text(c.body, "activeType"));
            a.addProperty("createUserId", userId);
            a.addProperty("createDate", now());
            a.addProperty("coverPhoto", "");
            JsonArray pictures = new JsonArray();
            JsonElement album = c.body.get("attachmentList");
            if (album != null && album.isJsonPrimitive()) album = JsonParser.parseString(album.getAsString());
            if (album != null && album.isJsonArray()) {
                for (JsonElement e : album.getAsJsonArray()) pictures.add(picture(e.getAsJsonObject().get("fileUrl").getAsString()));
            }
            for (Backend.Part p : c.files) {
                if ("photo".equals(p.name)) {
                    a.addProperty("coverPhoto", store("activity" + id + "-cover.png", p.data));
                } else if ("attachments".equals(p.name)) {
                    Matcher m = Pattern.compile("image_(\\d+)\\.png").matcher(p.filename);
                    pictures.add(picture(store("activity" + id + "-" + (m.matches() ? m.group(1) : "" + serial) + ".png", p.data)));
                }
            }
            a.add("attachmentList", pictures);
            activities.add(a);
            mine(userId, id, 0);
            return null;
        });
        backend.on("apiActivity.action/50002", c -> {
            int userId = c.body.get("userId").getAsInt(), city = c.body.get("cityCode").getAsInt();
            boolean ended = c.body.get("queryFlag").getAsInt() == 1;
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : activities) {
                if ((city == 0 || a.get("cityCode").getAsInt() == city) && ended(a) == ended) list.add(view(a, userId));
            }
            list.sort((x, y) -> text(y, "createDate").compareTo(text(x, "createDate")));
            return Backend.obj("activityList", page(list, c.body.get("page").getAsInt(), c.body.get("pageNum").getAsInt()));
        });
        backend.on("apiActivity.action/50003", c -> {
            JsonObject a = activity(Integer.parseInt(text(c.body, "activityId")));
            int userId = Integer.parseInt(text(c.body, "userId"));
            backend.userEntity(userId);
            if (ended(a) || text(a, "applyEndTime").compareTo(now()) < 0) throw new Backend.Fail("报名已截止");
            if (applied(a, userId)) throw new Backend.Fail("您已报名该活动");
            if (applyNum(a) >= a.get("applyMaxNum").getAsInt()) throw new Backend.Fail("报名人数已满");
            JsonObject s = new JsonObject();
            s.add("activityId", a.get("id"));
            s.addProperty("userId", userId);
            for (String k : new String[] {"age", "gender", "remark", "contactName", "contactPhone"}) s.addProperty(k, text(c.body, k));
            s.addProperty("applyDate", now());
            applies.add(s);
            mine(userId, a.get("id").getAsInt(), 1);
            return null;
        });
        backend.on("apiActivity.action/50004", c -> {
            Set<String> ids = new HashSet<>(Arrays.asList(text(c.body, "id").split(",")));
            mine.removeIf(r -> ids.contains(r.get("id").getAsString()));
            return null;
        });
        backend.on("apiActivity.action/50005", c -> {
            int userId = Integer.parseInt(text(c.body, "userId"));
            JsonArray unEnd = new JsonArray(), end = new JsonArray();
            for (JsonObject r : mine) {
                if (r.get("userId").getAsInt() != userId) continue;
                JsonObject a = activity(r.get("activityId").getAsInt()), o = brief(a);
                o.add("id", r.get("id"));
                o.addProperty("activityFlag", r.get("flag").getAsInt() == 0 ? "我发起的" : "我报名的");
                (ended(a) ? end : unEnd).add(o);
            }
            JsonObject lists = new JsonObject();
            lists.add("unEndList", unEnd);
            lists.add("endList", end);
            return lists;
        });
        backend.on("apiActivity.action/50015", c -> {
            String text = text(c.body, "delActivityList");
            if (text.isEmpty()) return null;
            for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
                JsonObject r = null;
                for (JsonObject m : mine) if (m.get("id").getAsString().equals(text(e.getAsJsonObject(), "id"))) r = m;
                if (r == null) throw new Backend.Fail("活动不存在");
                JsonObject record = r;
                int activityId = record.get("activityId").getAsInt();
                if (record.get("flag").getAsInt() == 0) {
                    activities.remove(activity(activityId));
                    applies.removeIf(s -> s.get("activityId").getAsInt() == activityId);
                    mine.removeIf(m -> m.get("activityId").getAsInt() == activityId);
                } else {
                    applies.removeIf(s -> s.get("activityId").getAsInt() == activityId && s.get("userId").equals(record.get("userId")));
                    mine.remove(record);
                }
            }
            return null;
        });
        backend.on("apiActivity.action/50007", c -> {
            JsonObject a = activity(c.body.get("activityId").getAsInt());
            int userId = c.body.get("userId").getAsInt();
            backend.userEntity(userId);
            for (JsonObject k : collects) if (k.get("userId").getAsInt() == userId && k.get("activityId").equals(a.get("id"))) return null;
            JsonObject k = new JsonObject();
            k.addProperty("userId", userId);
            k.add("activityId", a.get("id"));
            k.addProperty("collectDate", now());
            collects.add(k);
            return null;
        });
        backend.on("apiActivity.action/50008", c -> {
            JsonObject a = activity(c.body.get("activityId").getAsInt());
            int userId = c.body.get("userId").getAsInt();
            backend.userEntity(userId);
            if (text(c.body, "content").trim().isEmpty()) throw new Backend.Fail("请输入评论内容");
            JsonObject to = comment(a, c.body.get("toCommentId").getAsInt());
            JsonObject k = new JsonObject();
            k.addProperty("id", ++serial);
            k.add("activityId", a.get("id"));
            k.addProperty("userId", userId);
            k.addProperty("toUserId", to != null && to.get("userId").equals(c.body.get("toUserId")) ? to.get("userId").getAsInt() : a.get("createUserId").getAsInt());
            k.addProperty("toCommentId", to != null && to.get("userId").equals(c.body.get("toUserId")) ? to.get("id").getAsInt() : 0);
            k.addProperty("content", text(c.body, "content"));
            k.addProperty("commentDate", now());
            comments.add(k);
            return null;
        });
        backend.on("apiActivity.action/50009", c -> {
            JsonObject a = activity(c.body.get("activityId").getAsInt());
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject k : comments) {
                if (!k.get("activityId").equals(a.get("id"))) continue;
                JsonObject o = k.deepCopy(), to = comment(a, k.get("toCommentId").getAsInt());
                JsonObject u = backend.userEntity(k.get("userId").getAsInt());
                o.add("nickName", u.get("nickName"));
                o.add("userImgUrl", u.get("headPicUrl"));
                o.addProperty("f_id", to == null ? 0 : to.get("id").getAsInt());
                o.addProperty("f_userId", to == null ? 0 : to.get("userId").getAsInt());
                o.addProperty("f_nickName", to == null ? "" : backend.userEntity(to.get("userId").getAsInt()).get("nickName").getAsString());
                o.addProperty("f_userImgUrl", to == null ? "" : text(backend.userEntity(to.get("userId").getAsInt()), "headPicUrl"));
                o.addProperty("f_content", to == null ? "" : text(to, "content"));
                list.add(o);
            }
            list.sort((x, y) -> Integer.compare(y.get("id").getAsInt(), x.get("id").getAsInt()));
            return Backend.obj("commentList", page(list, c.body.get("page").getAsInt(), c.body.get("pageNum").getAsInt()));
        });
        backend.on("apiActivity.action/50010", c -> Backend.obj("typeList", types.deepCopy()));
        backend.on("apiActivity.action/50011", c -> {
            JsonObject a = activity(c.body.get("activityId").getAsInt());
            JsonObject r = Backend.obj("activityEntity", view(a, c.body.get("userId").getAsInt()));
            r.add("createUserInfo", backend.userEntity(a.get("createUserId").getAsInt()));
            return r;
        });
        backend.on("apiActivity.action/50012", c -> {
            int of = Integer.parseInt(text(c.body, "createUserId")), count = 0, people = 0;
            for (JsonObject a : activities) {
                if (a.get("createUserId").getAsInt() != of) continue;
                count++;
                people += applyNum(a);
            }
            JsonObject r = new JsonObject();
            r.addProperty("activityNum", count);
            r.addProperty("peopleNum", people);
            return r;
        });
        backend.on("apiActivity.action/50013", c -> {
            int of = Integer.parseInt(text(c.body, "createUserId"));
            JsonArray unEnd = new JsonArray(), end = new JsonArray();
            for (JsonObject a : activities) if (a.get("createUserId").getAsInt() == of) (ended(a) ? end : unEnd).add(brief(a));
            JsonObject lists = new JsonObject();
            lists.add("unEndList", unEnd);
            lists.add("endList", end);
            return lists;
        });
        backend.on("apiActivity.action/50014", c -> {
            JsonObject a = activity(c.body.get("activityId").getAsInt());
            if (a.get("createUserId").getAsInt() != c.body.get("userId").getAsInt()) throw new Backend.Fail("只有发起人可以修改活动图片");
            Set<String> ids = new HashSet<>(Arrays.asList(text(c.body, "delIds").split(",")));
            JsonArray kept = new JsonArray();
            for (JsonElement e : a.getAsJsonArray("attachmentList")) if (!ids.contains(e.getAsJsonObject().get("id").getAsString())) kept.add(e);
            for (Backend.Part p : c.files) {
                if ("attachments".equals(p.name) || "photo".equals(p.name)) kept.add(picture(store("activity" + a.get("id").getAsInt() + "-" + (serial + 1) + ".png", p.data)));
            }
            a.add("attachmentList", kept);
            c.retMessage = "成功";
            return null;
        });
        backend.route("place/v2/suggestion", c -> {
            // Only the query is read here, while Baidu's place suggestion service also requires a
            // region and an access key and searches its own place data.
            String query = String.valueOf(c.fields.get("query"));
            JsonArray result = new JsonArray();
            for (JsonElement e : places) {
                JsonObject p = e.getAsJsonObject();
                if (!(text(p, "name") + text(p, "address") + text(p, "district")).contains(query)) continue;
                JsonObject s = new JsonObject(), location = new JsonObject();
                s.add("name", p.get("name"));
                location.add("lat", p.get("latitude"));
                location.add("lng", p.get("longitude"));
                s.add("location", location);
                s.addProperty("uid", "place" + p.get("id").getAsInt());
                s.add("province", p.get("province"));
                s.add("city", p.get("city"));
                s.add("district", p.get("district"));
                s.add("business", p.get("address"));
                result.add(s);
            }
            JsonObject r = new JsonObject();
            r.addProperty("status", 0);
            r.addProperty("message", "ok");
            r.add("result", result);
            Backend.send(c.exchange, 200, "application/json;charset=UTF-8", Backend.GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
        });
    }

    void reset() {
        activities.clear();
        applies.clear();
        mine.clear();
        comments.clear();
        collects.clear();
        serial = 100;
        JsonObject seed = backend.seed();
        types = seed.getAsJsonArray("activityTypes");
        dataConfig = seed.getAsJsonObject("db").getAsJsonArray("data_config");
        places = seed.getAsJsonArray("places");
        for (JsonElement e : seed.getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            JsonArray signedUp = a.remove("appliedBy").getAsJsonArray(), seedComments = a.remove("comments").getAsJsonArray();
            if (!a.has("attachmentList")) a.add("attachmentList", new JsonArray());
            activities.add(a);
            mine(a.get("createUserId").getAsInt(), a.get("id").getAsInt(), 0);
            for (JsonElement u : signedUp) {
                JsonObject s = new JsonObject();
                s.add("activityId", a.get("id"));
                s.add("userId", u);
                s.addProperty("applyDate", a.get("createDate").getAsString());
                applies.add(s);
                mine(u.getAsInt(), a.get("id").getAsInt(), 1);
            }
            for (JsonElement k : seedComments) {
                JsonObject o = k.getAsJsonObject();
                o.addProperty("id", ++serial);
                o.add("activityId", a.get("id"));
                if (!o.has("toCommentId")) o.addProperty("toCommentId", 0);
                o.addProperty("toUserId", a.get("createUserId").getAsInt());
                comments.add(o);
            }
        }
    }

    /** An activity as the server keeps it with its sign-ups, comments and who collected it; null once deleted. */
    JsonObject stored(int activityId) {
        for (JsonObject a : activities) {
            if (a.get("id").getAsInt() != activityId) continue;
            JsonObject o = a.deepCopy();
            JsonArray s = new JsonArray(), k = new JsonArray(), by = new JsonArray();
            for (JsonObject x : applies) if (x.get("activityId").getAsInt() == activityId) s.add(x.deepCopy());
            for (JsonObject x : comments) if (x.get("activityId").getAsInt() == activityId) k.add(x.deepCopy());
            for (JsonObject x : collects) if (x.get("activityId").getAsInt() == activityId) by.add(x.get("userId"));
            o.add("applies", s);
            o.add("comments", k);
            o.add("collectedBy", by);
            return o;
        }
        return null;
    }

    /** The activities in a user's "my activities" list, by id. */
    List<Integer> mineOf(int userId) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject r : mine) if (r.get("userId").getAsInt() == userId) ids.add(r.get("activityId").getAsInt());
        return ids;
    }

    private JsonObject activity(int id) {
        for (JsonObject a : activities) if (a.get("id").getAsInt() == id) return a;
        throw new Backend.Fail("活动不存在");
    }

    private JsonObject comment(JsonObject a, int id) {
        for (JsonObject k : comments) if (k.get("id").getAsInt() == id && k.get("activityId").equals(a.get("id"))) return k;
        return null;
    }

    private void mine(int userId, int activityId, int flag) {
        int id = 1;
        for (JsonObject r : mine) id = Math.max(id, r.get("id").getAsInt() + 1);
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("userId", userId);
        r.addProperty("activityId", activityId);
        r.addProperty("flag", flag);
        mine.add(r);
    }

    /** An activity as 50002 and 50011 answer it (ActivityDTO), seen by a user. */
    private JsonObject view(JsonObject a, int userId) {
        JsonObject o = a.deepCopy();
        o.add("activityId", a.get("id"));
        o.addProperty("applyNum", applyNum(a));
        o.addProperty("isApply", applied(a, userId) ? "1" : "0");
        o.addProperty("isApplyEnd", text(a, "applyEndTime").compareTo(now()) < 0 ? "1" : "0");
        o.addProperty("activeStatus", ended(a) ? "1" : "0");
        o.addProperty("costValue", costValue(a));
        o.addProperty("activityShareUrl", SHARE_URL + a.get("id").getAsInt());
        o.add("typeList", types(a));
        return o;
    }

    /** An activity as 50005 and 50013 list it. */
    private JsonObject brief(JsonObject a) {
        JsonObject o = new JsonObject();
        o.add("activityId", a.get("id"));
        o.add("id", a.get("id"));
        for (String k : new String[] {"coverPhoto", "title", "startTime", "endTime", "applyEndTime", "activeAddress", "applyMaxNum", "createUserId"}) o.add(k, a.get(k));
        o.add("typeList", types(a));
        o.addProperty("applyNum", applyNum(a));
        return o;
    }

    private JsonArray types(JsonObject a) {
        Set<String> ids = new HashSet<>(Arrays.asList(text(a, "activeType").split(",")));
        JsonArray list = new JsonArray();
        for (JsonElement e : types) if (ids.contains(e.getAsJsonObject().get("id").getAsString())) list.add(e.deepCopy());
        return list;
    }

    private String costValue(JsonObject a) {
        for (JsonElement e : dataConfig) {
            JsonObject d = e.getAsJsonObject();
            if ("ACTIVITY_COST".equals(text(d, "type")) && text(d, "codeId").equals(text(a, "costTypeId"))) return text(d, "value");
        }
        return "";
    }

    private int applyNum(JsonObject a) {
        int n = 0;
        for (JsonObject s : applies) if (s.get("activityId").equals(a.get("id"))) n++;
        return n;
    }

    private boolean applied(JsonObject a, int userId) {
        for (JsonObject s : applies) if (s.get("activityId").equals(a.get("id")) && s.get("userId").getAsInt() == userId) return true;
        return false;
    }

    private static boolean ended(JsonObject a) {
        return text(a, "endTime").compareTo(now()) < 0;
    }

    private JsonObject picture(String url) {
        JsonObject p = new JsonObject();
        p.addProperty("id", ++serial);
        p.addProperty("attachmentId", serial);
        p.addProperty("fileType", 0);
        p.addProperty("fileUrl", url);
        p.addProperty("clientFileUrl", url);
        return p;
    }

    /** Keeps an uploaded picture (and the same as its "_thumb.png", which lists show); returns its address. */
    private String store(String file, byte[] data) {
        uploads.put(file, data);
        uploads.put(file + "_thumb.png", data);
        return Backend.UPLOAD_URL + file;
    }

    /** The app sends "yyyy-MM-dd HH:mm"; the server keeps seconds. */
    private static String time(String t) {
        return t.length() == 16 ? t + ":00" : t;
    }

    private static int number(JsonObject o, String key) {
        return text(o, key).matches("\\d+") ? Integer.parseInt(text(o, key)) : 0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonArray page(List<JsonObject> list, int page, int pageNum) {
        JsonArray a = new JsonArray();
        list.stream().skip(Math.max(0, (page - 1L) * pageNum)).limit(pageNum).forEach(a::add);
        return a;
    }

    private static String text(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
