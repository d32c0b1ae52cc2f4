/*
 * Part of the replacement backend (see Backend.java): the other version's photoelectric partner area (光电合作), REST
 * replies {"status","message","data"} (RedEndpoints.rest). The partner page's items (index.action, data.json
 * "partnerIndex": type 1 banner, 2 category tiles, 3 analysis, 4 hot topics), its share content by type
 * ("partnerShare"), the hot-topic posts ("partnerPosts") and the service stations ("partnerShops", filtered by type,
 * creditLevel and cityCode, empty or -1: any), each paged by indexPage/pageSize. A station's detail carries its first
 * five comments; comments ("partnerComments") list newest first, each with its replies (parentId) oldest first as
 * pCommentList. addShopComment stores a comment (parentId -1) or a reply to one, refuses an empty text, and answers
 * the refreshed page like getMoreShopComment.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PartnerEndpoints {

    private final Backend backend;
    private final Map<Integer, JsonObject> users;
    private final List<JsonObject> posts = new ArrayList<>(), shops = new ArrayList<>(), comments = new ArrayList<>();
    private int serial;

    PartnerEndpoints(Backend backend, Map<Integer, JsonObject> users) {
        this.backend = backend;
        this.users = users;
        RedEndpoints red = backend.red();
        red.rest("v1/partner/index.action", (c, userId) ->
                RedEndpoints.reply(0, "操作成功", backend.seed().getAsJsonArray("partnerIndex").deepCopy()));
        red.rest("v1/partner/getPartnerShareContent.action", (c, userId) -> {
            JsonElement share = backend.seed().getAsJsonObject("partnerShare").get(field(c, "type"));
            return share == null ? RedEndpoints.reply(1, "没有分享内容", null) : RedEndpoints.reply(0, "操作成功", share.deepCopy());
        });
        red.rest("v1/partner/getPostsList.action", (c, userId) -> RedEndpoints.reply(0, "操作成功", page(c, posts)));
        red.rest("v1/partner/getShopList.action", (c, userId) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject s : shops) {
                if (matches(c, "type", s) && matches(c, "creditLevel", s) && matches(c, "cityCode", s)) found.add(s);
            }
            return RedEndpoints.reply(0, "操作成功", page(c, found));
        });
        red.rest("v1/partner/getShopDetail.action", (c, userId) -> {
            JsonObject shop = shop(number(c, "id", 0));
            if (shop == null) return RedEndpoints.reply(1, "服务站不存在", null);
            JsonObject o = shop.deepCopy();
            JsonArray list = commentsOf(shop.get("id").getAsInt());
            JsonArray first = new JsonArray();
            for (int i = 0; i < Math.min(5, list.size()); i++) first.add(list.get(i));
            o.add("commentList", first);
            return RedEndpoints.reply(0, "操作成功", o);
        });
        red.rest("v1/partner/getMoreShopComment.action", (c, userId) -> {
            if (shop(number(c, "shopId", 0)) == null) return RedEndpoints.reply(1, "服务站不存在", null);
            return RedEndpoints.reply(0, "操作成功", page(c, commentsOf(number(c, "shopId", 0))));
        });
        red.rest("v1/partner/addShopComment.action", (c, userId) -> {
            int shopId = number(c, "shopId", 0);
            JsonObject user = users.get(number(c, "userId", 0));
            String text = field(c, "comment").trim();
            if (shop(shopId) == null) return RedEndpoints.reply(1, "服务站不存在", null);
            if (user == null) return RedEndpoints.reply(1, "请先登录", null);
            if (text.isEmpty()) return RedEndpoints.reply(1, "评论内容不能为空", null);
            int parentId = field(c, "parentId").matches("\\d+") ? Integer.parseInt(field(c, "parentId")) : -1;
            JsonObject o = new JsonObject();
            o.addProperty("id", ++serial);
            o.addProperty("shopId", shopId);
            o.addProperty("userId", user.get("userId").getAsInt());
            o.addProperty("nickName", user.get("nickName").getAsString());
            o.addProperty("clientHeadPicUrl", user.has("headPicUrl") ? user.get("headPicUrl").getAsString() : "");
            o.addProperty("comment", text);
            o.addProperty("starLevel", Math.max(1, Math.min(5, number(c, "starLevel", 5))));
            o.addProperty("parentId", parentId);
            comments.add(o);
            return RedEndpoints.reply(0, "评论成功", page(c, commentsOf(shopId)));
        });
    }

    synchronized void reset() {
        posts.clear();
        shops.clear();
        comments.clear();
        for (JsonElement e : backend.seed().getAsJsonArray("partnerPosts")) posts.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : backend.seed().getAsJsonArray("partnerShops")) shops.add(e.getAsJsonObject().deepCopy());
        serial = 0;
        for (JsonElement e : backend.seed().getAsJsonArray("partnerComments")) {
            comments.add(e.getAsJsonObject().deepCopy());
            serial = Math.max(serial, e.getAsJsonObject().get("id").getAsInt());
        }
    }

    /** The stored comments of the shop (as the test reads what the app stored). */
    public synchronized List<JsonObject> comments(int shopId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : comments) if (o.get("shopId").getAsInt() == shopId) l.add(o.deepCopy());
        return l;
    }

    private JsonObject shop(int id) {
        for (JsonObject s : shops) if (s.get("id").getAsInt() == id) return s;
        return null;
    }

    private JsonArray commentsOf(int shopId) {
        JsonArray list = new JsonArray();
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject top = comments.get(i);
            if (top.get("shopId").getAsInt() != shopId || top.get("parentId").getAsInt() > 0) continue;
            JsonObject o = top.deepCopy();
            JsonArray replies = new JsonArray();
            for (JsonObject r : comments) {
                if (r.get("parentId").getAsInt() == top.get("id").getAsInt()) {
                    JsonObject reply = new JsonObject();
                    reply.add("comment", r.get("comment"));
                    replies.add(reply);
                }
            }
            o.add("pCommentList", replies);
            list.add(o);
        }
        return list;
    }

    private static boolean matches(Backend.Call c, String key, JsonObject o) {
        String v = field(c, key);
        return v.isEmpty() || "-1".equals(v) || v.equals(o.get(key).getAsString());
    }

    private static JsonArray page(Backend.Call c, Iterable<? extends JsonElement> all) {
        List<JsonElement> l = new ArrayList<>();
        for (JsonElement e : all) l.add(e);
        int size = Math.max(1, number(c, "pageSize", 20));
        int from = (Math.max(1, number(c, "indexPage", 1)) - 1) * size;
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(l.size(), from + size); i++) data.add(l.get(i).deepCopy());
        return data;
    }

    private static String field(Backend.Call c, String key) {
        String v = c.fields.get(key);
        return v == null ? "" : v;
    }

    private static int number(Backend.Call c, String key, int otherwise) {
        return field(c, key).matches("-?\\d+") ? Integer.parseInt(field(c, key)) : otherwise;
    }
}
