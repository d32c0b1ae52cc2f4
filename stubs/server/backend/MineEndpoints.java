/*
 * Part of the replacement backend (see Backend.java): the other version's customer-service page and "mine" tab, REST
 * replies {"status","message","data"} (RedEndpoints.rest). customservice.action answers the service page kept in
 * data.json "mine.csPage"; findOrderList.action pages a member's orders by workType (-1 all), pageSize and indexPage
 * from the one store of members' orders (data.json "mine.orders" and the orders the recruiting service and the shop's
 * group-buy add, newest first), where apiPay.action 22000 (MallEndpoints) finds them too; apiPay.action 22006 answers one order by its number, 22007 cancels an
 * unpaid one and 22004 deletes it; resumeCount.action counts the résumés a member downloaded, received and collected
 * ("mine.resumes"); apiUserHome.action 16018 gives the invitation share of a type ("mine.shares"); apiUser.action 20034
 * stores a feedback; loginOut.action ends the member's sessions and is recorded. findUserInfo.action and
 * updateUserInfo.action read and change a member's profile; findPostsList.action lists the posts a member published
 * and took part in ("mine.posts"). The member's album ("mine.photos", newest first): findPersonalPhotoList.action pages
 * a member's photos by pageNum (page size) and page; addPersonalPhoto.action gives each file of uploadFileArray a slot
 * (uploadFileUrl, which apiUpload.action 10002 fills) and lists it first; deletePersonalPhoto.action deletes one's own.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public final class MineEndpoints {

    private final Backend backend;
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final List<Integer> logouts = new ArrayList<>();
    private final List<JsonObject> photos = new ArrayList<>();

    MineEndpoints(Backend backend, java.util.Map<Integer, JsonObject> users) {
        this.backend = backend;
        RedEndpoints red = backend.red();
        red.rest("i/v1/user/findUserInfo.action", (c, userId) -> {
            if (userId == null) return RedEndpoints.reply(RedEndpoints.NO_SESSION, "登录已失效，请重新登录", null);
            JsonObject u = users.get(number(c, "userId", 0));
            if (u == null) return RedEndpoints.reply(1, "用户不存在", null);
            JsonObject info = new JsonObject();
            info.addProperty("id", u.get("userId").getAsInt());
            for (String k : new String[] {"nickName", "positionName", "introduce", "leanCloudUserName", "appearPlace", "hobby", "createDate"}) {
                if (u.has(k)) info.add(k, u.get(k));
            }
            info.add("clientThumbHeadPicUrl", u.get("headPicUrl"));
            return RedEndpoints.reply(0, "操作成功", info);
        });
        red.rest("v1/user/updateUserInfo.action", (c, userId) -> {
            JsonObject u = users.get(number(c, "id", 0));
            if (u == null) return RedEndpoints.reply(1, "用户不存在", null);
            for (String k : new String[] {"nickName", "introduce"}) {
                if (c.fields.containsKey(k)) u.addProperty(k, c.fields.get(k));
            }
            return RedEndpoints.reply(0, "保存成功", null);
        });
        red.rest("v1/posts/findPostsList.action", (c, userId) -> {
            int user = number(c, "userId", 0);
            JsonObject lists = new JsonObject();
            for (String k : new String[] {"releaseList", "takeInList"}) lists.add(k, new JsonArray());
            for (JsonElement e : seed().getAsJsonArray("posts")) {
                JsonObject post = e.getAsJsonObject();
                if (post.get("userId").getAsInt() == user) lists.getAsJsonArray(post.get("released").getAsBoolean() ? "releaseList" : "takeInList").add(post);
            }
            return RedEndpoints.reply(0, "操作成功", lists);
        });
        red.rest("v1/userattachment/findPersonalPhotoList.action", (c, userId) -> {
            int user = number(c, "userId", 0), size = Math.max(1, number(c, "pageNum", 20)), skip = (Math.max(1, number(c, "page", 1)) - 1) * size;
            JsonArray data = new JsonArray();
            synchronized (this) {
                for (JsonObject p : photos) {
                    if (p.get("userId").getAsInt() == user && skip-- <= 0 && data.size() < size) data.add(p);
                }
            }
            return RedEndpoints.reply(0, "操作成功", data);
        });
        red.rest("i/v1/userattachment/addPersonalPhoto.action", (c, userId) -> {
            if (userId == null) return RedEndpoints.reply(RedEndpoints.NO_SESSION, "登录已失效，请重新登录", null);
            JsonArray data = new JsonArray();
            synchronized (this) {
                int id = 0;
                for (JsonObject p : photos) id = Math.max(id, p.get("attachmentId").getAsInt());
                for (JsonElement e : JsonParser.parseString(c.fields.getOrDefault("uploadFileArray", "[]")).getAsJsonArray()) {
                    JsonObject p = new JsonObject();
                    p.addProperty("userId", userId);
                    p.addProperty("attachmentId", ++id);
                    p.addProperty("uploadFileUrl", "album" + id + "." + text(e.getAsJsonObject(), "fileThumb"));
                    p.addProperty("clientFileUrl", Backend.UPLOAD_URL + p.get("uploadFileUrl").getAsString());
                    photos.add(data.size(), p);
                    data.add(p);
                }
            }
            return RedEndpoints.reply(0, "上传成功", data);
        });
        red.rest("i/v1/userattachment/deletePersonalPhoto.action", (c, userId) -> {
            if (userId == null) return RedEndpoints.reply(RedEndpoints.NO_SESSION, "登录已失效，请重新登录", null);
            int id = number(c, "id", 0);
            synchronized (this) {
                if (!photos.removeIf(p -> p.get("attachmentId").getAsInt() == id && p.get("userId").getAsInt() == userId)) return RedEndpoints.reply(1, "照片不存在", null);
            }
            return RedEndpoints.reply(0, "删除成功", null);
        });
        red.rest("v1/page/customservice.action", (c, userId) -> RedEndpoints.reply(0, "操作成功", seed().get("csPage")));
        red.rest("v1/order/findOrderList.action", (c, userId) -> {
            int user = number(c, "userId", 0), workType = number(c, "workType", -1);
            int size = Math.max(1, number(c, "pageSize", 20)), page = Math.max(1, number(c, "indexPage", 1));
            JsonArray mine = new JsonArray();
            synchronized (this) {
                for (JsonObject o : orders) {
                    if (o.get("userId").getAsInt() == user && (workType == -1 || o.get("workType").getAsInt() == workType)) mine.add(o);
                }
            }
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) data.add(mine.get(i));
            return RedEndpoints.reply(0, "操作成功", data);
        });
        red.rest("resumeCenter/i/v1/resumeCount.action", (c, userId) -> {
            if (userId == null) return RedEndpoints.reply(RedEndpoints.NO_SESSION, "登录已失效，请重新登录", null);
            JsonObject counts = new JsonObject();
            for (String k : new String[] {"down", "received", "collection"}) counts.addProperty(k + "ResumeCount", 0);
            for (JsonElement e : seed().getAsJsonArray("resumes")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("userId").getAsInt() != userId) continue;
                for (String k : new String[] {"down", "received", "collection"}) counts.addProperty(k + "ResumeCount", r.getAsJsonArray(k).size());
            }
            return RedEndpoints.reply(0, "操作成功", counts);
        });
        red.rest("v1/user/loginOut.action", (c, userId) -> {
            int user = number(c, "userId", 0);
            synchronized (this) {
                logouts.add(user);
            }
            red.endSessionsOf(user);
            return RedEndpoints.reply(0, "已退出", null);
        });
        backend.on("apiUserHome.action/16018", c -> {
            JsonElement share = seed().getAsJsonObject("shares").get(c.body.has("type") ? c.body.get("type").getAsString() : "");
            if (share == null) throw new Backend.Fail("没有这类分享");
            return share.getAsJsonObject();
        });
        backend.on("apiUser.action/20034", c -> {
            if (text(c.body, "content").trim().isEmpty()) throw new Backend.Fail("反馈内容不能为空");
            synchronized (this) {
                feedbacks.add(c.body.deepCopy());
            }
            c.retMessage = "提交成功";
            return null;
        });
        backend.on("apiPay.action/22006", c -> Backend.obj("data", order(text(c.body, "orderGroupNumber")).deepCopy()));
        backend.on("apiPay.action/22007", c -> {
            JsonObject o = order(text(c.body, "orderGroupNumber"));
            if (o.get("orderStatus").getAsInt() != 1000) throw new Backend.Fail("只能取消未付款的订单");
            o.addProperty("orderStatus", -2000);
            o.addProperty("orderStatusName", "已取消");
            return null;
        });
        backend.on("apiPay.action/22004", c -> {
            JsonObject o = order(text(c.body, "orderGroupNumber"));
            synchronized (this) {
                orders.remove(o);
            }
            return null;
        });
    }

    synchronized void reset() {
        orders.clear();
        for (JsonElement e : seed().getAsJsonArray("orders")) orders.add(e.getAsJsonObject());
        feedbacks.clear();
        logouts.clear();
        photos.clear();
        for (JsonElement e : seed().getAsJsonArray("photos")) photos.add(e.getAsJsonObject().deepCopy());
    }

    /** The feedbacks 20034 stored, oldest first. */
    public synchronized List<JsonObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** A member's album as the server keeps it, newest first. */
    public synchronized List<JsonObject> photos(int userId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject p : photos) if (p.get("userId").getAsInt() == userId) mine.add(p);
        return mine;
    }

    /** The members who logged out, in order. */
    public synchronized List<Integer> logouts() {
        return new ArrayList<>(logouts);
    }

    /** Adds a member's new order to the store, first (newest). */
    public synchronized void add(JsonObject order) {
        orders.add(0, order);
    }

    /** All members' orders as the server keeps them, newest first. */
    public synchronized List<JsonObject> orders() {
        return new ArrayList<>(orders);
    }

    /** An order as the server keeps it, by its number. */
    public synchronized JsonObject order(String orderGroupNumber) throws Backend.Fail {
        for (JsonObject o : orders) {
            if (o.get("orderGroupNumber").getAsString().equals(orderGroupNumber)) return o;
        }
        throw new Backend.Fail("订单不存在");
    }

    private JsonObject seed() {
        return backend.seed().getAsJsonObject("mine");
    }

    private static String text(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static int number(Backend.Call c, String key, int otherwise) {
        String v = c.fields.get(key);
        return v != null && v.matches("-?\\d+") ? Integer.parseInt(v) : otherwise;
    }
}
