/*
 * Part of the replacement backend (see Backend.java): the talent show (秀才社区, apiShowPost.action) and the ads of
 * its section (apiCommon.action 10004). Posts are the Backend's talent posts (data.json "shows"), their pictures the
 * Backend's attachments with moduleType 1 and moduleId the post's id. Here: topics, ads by model and city, matches
 * by topic and city, likes (collects) and comments of posts; a topic's posts newest first (30001), its recommended
 * posts most liked first (30013), the history rank of all posts by likes (30015; the app always sends city 110000
 * and posts carry no city, so the rank is nationwide). Seeded from data.json "talentTopics", "talentAds",
 * "talentMatches", "talentLikes", "talentComments".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class TalentEndpoints {

    /** The page a post is shared as, and a rank row opens. */
    static final String POST_URL = "http://h5.app.example/talent/post.html?postsId=";
    private static final int RECOMMENDED = 10;

    private final Backend backend;
    private final List<JsonObject> posts, attachments;
    private final Map<String, byte[]> uploads;
    private final Map<Integer, String> topics = new HashMap<>();
    private final List<JsonObject> ads = new ArrayList<>(), matches = new ArrayList<>(), comments = new ArrayList<>();
    /** Per post: the users who like it with the date of the like, in that order. */
    private final Map<Integer, Map<Integer, String>> likes = new HashMap<>();
    private int serial;

    TalentEndpoints(Backend backend, List<JsonObject> posts, List<JsonObject> attachments, Map<String, byte[]> uploads) {
        this.backend = backend;
        this.posts = posts;
        this.attachments = attachments;
        this.uploads = uploads;
        backend.on("apiCommon.action/10004", c -> {
            Map<String, JsonArray> banners = new LinkedHashMap<>();
            for (JsonObject ad : ads) {
                if (!text(ad, "modelId").equals(text(c.body, "modelId"))) continue;
                if (!text(ad, "cityCode").isEmpty() && !text(ad, "cityCode").equals(text(c.body, "cityCode"))) continue;
                JsonObject o = new JsonObject();
                o.add("imgUrl", ad.get("imgUrl"));
                o.add("url", ad.get("url"));
                banners.computeIfAbsent(text(ad, "bannerId"), k -> new JsonArray()).add(o);
            }
            JsonArray list = new JsonArray();
            banners.forEach((id, adList) -> {
                JsonObject b = new JsonObject();
                b.addProperty("bannerId", id);
                b.add("adList", adList);
                list.add(b);
            });
            return Backend.obj("bannerList", list);
        });
        backend.on("apiShowPost.action/30001", c -> {
            int topicId = c.body.get("topicId").getAsInt(), viewer = c.body.get("userId").getAsInt();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : posts) if (topicOf(p) == topicId) list.add(view(p, viewer));
            list.sort((a, b) -> text(b, "createDate").compareTo(text(a, "createDate")));
            return Backend.obj("postList", page(list, c.body.get("page").getAsInt(), c.body.get("pageNum").getAsInt()));
        });
        backend.on("apiShowPost.action/30013", c -> {
            int topicId = c.body.get("topicId").getAsInt();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : byLikes()) if (topicOf(p) == topicId) list.add(view(p, -1));
            return Backend.obj("postList", page(list, 1, RECOMMENDED));
        });
        backend.on("apiShowPost.action/30002", c -> {
            int userId = c.body.get("userId").getAsInt();
            backend.member(userId);
            likesOf(post(c.body.get("postsId").getAsInt()).get("id").getAsInt()).putIfAbsent(userId, now());
            return null;
        });
        backend.on("apiShowPost.action/30003", c -> {
            likesOf(post(c.body.get("postsId").getAsInt()).get("id").getAsInt()).remove(c.body.get("userId").getAsInt());
            return null;
        });
        backend.on("apiShowPost.action/30014", c -> {
            int postsId = c.body.get("postsId").getAsInt();
            JsonObject post = post(postsId);
            List<JsonObject> list = new ArrayList<>();
            likesOf(postsId).forEach((userId, date) -> {
                JsonObject u = backend.member(userId), o = new JsonObject();
                o.addProperty("userId", userId);
                o.add("nickName", u.get("nickName"));
                o.addProperty("headPicUrl", text(u, "headPicUrl"));
                o.addProperty("collectDate", date);
                o.addProperty("postsId", postsId);
                o.addProperty("topicId", topicOf(post));
                list.add(0, o);
            });
            JsonObject detail = Backend.obj("collectPersonList", page(list, c.body.get("page").getAsInt(), c.body.get("pageNum").getAsInt()));
            detail.add("commentNum", view(post, -1).get("commentNum"));
            return detail;
        });
        backend.on("apiShowPost.action/30005", c -> {
            int postsId = c.body.get("postsId").getAsInt();
            post(postsId);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : comments) if (o.get("postsId").getAsInt() == postsId) list.add(commentView(o));
            list.sort((a, b) -> text(b, "commentDate").equals(text(a, "commentDate")) ? b.get("id").getAsInt() - a.get("id").getAsInt()
                    : text(b, "commentDate").compareTo(text(a, "commentDate")));
            return Backend.obj("commentList", page(list, c.body.get("page").getAsInt(), c.body.get("pageNum").getAsInt()));
        });
        backend.on("apiShowPost.action/30004", c -> {
            int postsId = c.body.get("postsId").getAsInt(), userId = c.body.get("userId").getAsInt();
            JsonObject post = post(postsId);
            backend.member(userId);
            if (text(c.body, "content").trim().isEmpty()) throw new Backend.Fail("请输入评论内容");
            JsonObject o = new JsonObject();
            o.addProperty("id", ++serial);
            o.addProperty("postsId", postsId);
            o.addProperty("topicId", topicOf(post));
            o.addProperty("userId", userId);
            o.addProperty("content", text(c.body, "content"));
            o.add("toUserId", c.body.get("toUserId"));
            o.add("toCommentId", c.body.get("toCommentId"));
            o.addProperty("commentDate", now());
            comments.add(o);
            return null;
        });
        backend.on("apiShowPost.action/30006", c -> {
            int postsId = c.body.get("postsId").getAsInt(), commentId = c.body.get("commentId").getAsInt();
            if (!comments.removeIf(o -> o.get("id").getAsInt() == commentId && o.get("postsId").getAsInt() == postsId)) {
                throw new Backend.Fail("评论不存在");
            }
            return null;
        });
        backend.on("apiShowPost.action/30007", c -> {
            JsonObject entity = c.body.getAsJsonObject("postsEntity");
            int userId = entity.get("userId").getAsInt(), id = 1, topicId = entity.get("topicId").getAsInt();
            backend.member(userId);
            if (!topics.containsKey(topicId)) throw new Backend.Fail("话题不存在");
            for (JsonObject p : posts) id = Math.max(id, p.get("id").getAsInt() + 1);
            String date = now() + ".0";
            // By place in the app's picture list: album pictures come with sortNo place + 1, new ones as files
            // image_<place + 1>.png; org.json may send the album list as its text.
            Map<Integer, String> pictures = new TreeMap<>();
            JsonElement album = c.body.get("attachmentList");
            if (album != null && album.isJsonPrimitive()) album = JsonParser.parseString(album.getAsString());
            if (album != null && album.isJsonArray()) {
                for (JsonElement e : album.getAsJsonArray()) {
                    JsonObject a = e.getAsJsonObject();
                    pictures.put(a.get("sortNo").getAsInt(), text(a, "clientFileUrl").isEmpty() ? text(a, "fileUrl") : text(a, "clientFileUrl"));
                }
            }
            for (Backend.Part p : c.files) {
                Matcher m = Pattern.compile("image_(\\d+)\\.png").matcher(p.filename);
                if (!"photo".equals(p.name) || !m.matches() || p.data.length == 0) continue;
                String file = "talent" + id + "-" + m.group(1) + ".png";
                uploads.put(file, p.data);
                uploads.put(file + "_thumb.png", p.data);
                pictures.put(Integer.parseInt(m.group(1)), Backend.UPLOAD_URL + file);
            }
            if (pictures.isEmpty()) throw new Backend.Fail("请选择图片");
            JsonObject post = new JsonObject();
            post.addProperty("id", id);
            post.addProperty("userId", userId);
            post.addProperty("topicId", topicId);
            for (String k : new String[] {"title", "content", "location", "devMode", "matchId", "longitude", "latitude"}) {
                post.addProperty(k, text(entity, k));
            }
            post.addProperty("createDate", date);
            posts.add(post);
            int attachmentId = 1;
            for (JsonObject a : attachments) attachmentId = Math.max(attachmentId, a.get("id").getAsInt() + 1);
            for (String url : pictures.values()) {
                JsonObject a = new JsonObject();
                a.addProperty("id", attachmentId++);
                a.addProperty("userId", userId);
                a.addProperty("fileType", 0);
                a.addProperty("moduleType", 1);
                a.addProperty("moduleId", id);
                a.addProperty("title", "");
                a.addProperty("remark", "");
                a.addProperty("isPublic", "0");
                a.addProperty("isResume", "0");
                a.addProperty("fileSeconds", 0);
                a.addProperty("createDate", date);
                a.addProperty("fileUrl", url);
                attachments.add(a);
            }
            return null;
        });
        backend.on("apiShowPost.action/30012", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject m : matches) {
                if (m.get("topicId").getAsInt() != c.body.get("topicId").getAsInt()) continue;
                if (!text(m, "cityCode").isEmpty() && !text(m, "cityCode").equals(text(c.body, "cityCode"))) continue;
                JsonObject o = new JsonObject();
                o.add("matchId", m.get("matchId"));
                o.add("matchName", m.get("matchName"));
                list.add(o);
            }
            return Backend.obj("matchList", list);
        });
        backend.on("apiShowPost.action/30015", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : byLikes()) {
                JsonArray pictures = pictures(p);
                JsonObject o = new JsonObject();
                o.addProperty("imgUrl", pictures.size() == 0 ? "" : text(pictures.get(0).getAsJsonObject(), "clientFileUrl"));
                o.addProperty("url", POST_URL + p.get("id").getAsInt());
                list.add(o);
            }
            return Backend.obj("rankList", page(list, Integer.parseInt(text(c.body, "page")), Integer.parseInt(text(c.body, "pageNum"))));
        });
    }

    /** Back to data.json. */
    void reset() {
        JsonObject seed = backend.seed();
        topics.clear();
        for (JsonElement e : seed.getAsJsonArray("talentTopics")) topics.put(e.getAsJsonObject().get("id").getAsInt(), text(e.getAsJsonObject(), "name"));
        for (Object[] list : new Object[][] {{ads, "talentAds"}, {matches, "talentMatches"}, {comments, "talentComments"}}) {
            @SuppressWarnings("unchecked") List<JsonObject> l = (List<JsonObject>) list[0];
            l.clear();
            for (JsonElement e : seed.getAsJsonArray((String) list[1])) l.add(e.getAsJsonObject());
        }
        likes.clear();
        for (JsonElement e : seed.getAsJsonArray("talentLikes")) {
            JsonObject l = e.getAsJsonObject();
            likesOf(l.get("postsId").getAsInt()).put(l.get("userId").getAsInt(), text(l, "collectDate"));
        }
        serial = 5000;
    }

    /** A post as the app reads it (TalentDTO): pictures, author, topic, counts and whether the viewer likes it. */
    JsonObject view(JsonObject p, int viewer) {
        int id = p.get("id").getAsInt();
        JsonObject o = p.deepCopy(), author = backend.member(p.get("userId").getAsInt());
        o.add("attachmentList", pictures(p));
        o.add("nickName", author.get("nickName"));
        o.addProperty("userImgUrl", text(author, "headPicUrl"));
        o.addProperty("topicId", topicOf(p));
        o.addProperty("topicName", topics.getOrDefault(topicOf(p), ""));
        o.addProperty("location", text(p, "location"));
        o.addProperty("collectNum", String.valueOf(likesOf(id).size()));
        long commentNum = comments.stream().filter(c -> c.get("postsId").getAsInt() == id).count();
        o.addProperty("commentNum", String.valueOf(commentNum));
        o.addProperty("isCollect", likesOf(id).containsKey(viewer) ? "1" : "0");
        o.addProperty("shareUrl", POST_URL + id);
        return o;
    }

    /** The users who like a post. */
    List<Integer> likers(int postsId) { return new ArrayList<>(likesOf(postsId).keySet()); }

    /** The comments on a post as the app reads them, newest first. */
    List<JsonObject> commentsOn(int postsId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : comments) if (o.get("postsId").getAsInt() == postsId) list.add(0, commentView(o));
        return list;
    }

    /** A topic's posts as the app reads them, newest first. */
    List<JsonObject> postsOf(int topicId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : posts) if (topicOf(p) == topicId) list.add(view(p, -1));
        list.sort((a, b) -> text(b, "createDate").compareTo(text(a, "createDate")));
        return list;
    }

    /** A comment with its author and, for a reply, the comment it answers (f_*; empty for a comment on the post). */
    private JsonObject commentView(JsonObject c) {
        JsonObject o = c.deepCopy(), author = backend.member(c.get("userId").getAsInt());
        o.add("nickName", author.get("nickName"));
        o.addProperty("userImgUrl", text(author, "headPicUrl"));
        JsonObject to = null;
        for (JsonObject r : comments) if (r != c && r.get("id").equals(c.get("toCommentId")) && r.get("postsId").equals(c.get("postsId"))) to = r;
        JsonObject toAuthor = to == null ? null : backend.member(to.get("userId").getAsInt());
        o.addProperty("f_id", to == null ? 0 : to.get("id").getAsInt());
        o.addProperty("f_userId", to == null ? 0 : to.get("userId").getAsInt());
        o.addProperty("f_nickName", to == null ? "" : text(toAuthor, "nickName"));
        o.addProperty("f_userImgUrl", to == null ? "" : text(toAuthor, "headPicUrl"));
        o.addProperty("f_content", to == null ? "" : text(to, "content"));
        return o;
    }

    private JsonArray pictures(JsonObject p) {
        JsonArray list = new JsonArray();
        for (JsonObject a : attachments) {
            if (!text(a, "moduleType").equals("1") || !text(a, "moduleId").equals(text(p, "id"))) continue;
            JsonObject o = a.deepCopy();
            o.add("attachmentId", a.get("id"));
            o.add("clientFileUrl", a.get("fileUrl"));
            list.add(o);
        }
        return list;
    }

    /** All posts, most liked first, newer first among equals. */
    private List<JsonObject> byLikes() {
        List<JsonObject> list = new ArrayList<>(posts);
        list.sort((a, b) -> {
            int d = likesOf(b.get("id").getAsInt()).size() - likesOf(a.get("id").getAsInt()).size();
            return d != 0 ? d : text(b, "createDate").compareTo(text(a, "createDate"));
        });
        return list;
    }

    private JsonObject post(int postsId) {
        for (JsonObject p : posts) if (p.get("id").getAsInt() == postsId) return p;
        throw new Backend.Fail("帖子不存在");
    }

    private Map<Integer, String> likesOf(int postsId) {
        return likes.computeIfAbsent(postsId, k -> new LinkedHashMap<>());
    }

    private static int topicOf(JsonObject p) {
        return p.has("topicId") ? p.get("topicId").getAsInt() : 0;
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
