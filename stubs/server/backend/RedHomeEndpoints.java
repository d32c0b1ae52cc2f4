/*
 * Part of the replacement backend (see Backend.java): the other version's home feed and its PC-login QR confirmation,
 * REST replies {"status","message","data"} (RedEndpoints.rest). The banners (by sortNo), the page layouts by requestPage,
 * the headline topics paged by nextPageNum/pageSize (nextPageNumber wraps to 1 after the last page) and the goods paged
 * by page/count ({"items":[{"fields":...}]}) come from data.json "redHome". scanQRCode.action confirms the PC login a
 * scanned QR code stands for (its url) for a member; the confirmations are kept by url.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RedHomeEndpoints {

    private final Backend backend;
    private final Map<String, Integer> pcLogins = new HashMap<>();

    RedHomeEndpoints(Backend backend, Map<Integer, JsonObject> users) {
        this.backend = backend;
        RedEndpoints red = backend.red();
        red.rest("v1/banner/info.action", (c, userId) -> {
            List<JsonElement> banners = new ArrayList<>();
            seed().getAsJsonArray("banners").forEach(banners::add);
            banners.sort((a, b) -> a.getAsJsonObject().get("sortNo").getAsInt() - b.getAsJsonObject().get("sortNo").getAsInt());
            JsonArray data = new JsonArray();
            banners.forEach(data::add);
            return RedEndpoints.reply(0, "操作成功", data);
        });
        red.rest("v1/page/layouts.action", (c, userId) -> {
            JsonObject page = seed().getAsJsonObject("pages").getAsJsonObject(field(c, "requestPage"));
            if (page == null) return RedEndpoints.reply(1, "页面不存在", null);
            return RedEndpoints.reply(0, "操作成功", page);
        });
        red.rest("v1/posts/topics.action", (c, userId) -> {
            JsonArray posts = seed().getAsJsonArray("topics");
            int size = Math.max(1, number(c, "pageSize", 5));
            int pages = Math.max(1, (posts.size() + size - 1) / size);
            int page = Math.min(Math.max(1, number(c, "nextPageNum", 1)), pages);
            JsonObject data = new JsonObject();
            data.add("newPostList", slice(posts, (page - 1) * size, size));
            data.addProperty("nextPageNumber", page % pages + 1);
            return RedEndpoints.reply(0, "操作成功", data);
        });
        backend.route("app/home/getGoods", c -> {
            int count = Math.max(1, number(c, "count", 10));
            JsonObject reply = Backend.obj("items", slice(seed().getAsJsonArray("goods"), (Math.max(1, number(c, "page", 1)) - 1) * count, count));
            Backend.send(c.exchange, 200, "application/json;charset=UTF-8", Backend.GSON.toJson(reply).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        red.rest("v1/user/scanQRCode.action", (c, userId) -> {
            String url = field(c, "url");
            if (url.isEmpty()) return RedEndpoints.reply(1, "二维码无效", null);
            if (!field(c, "userId").matches("\\d+") || !users.containsKey(Integer.parseInt(field(c, "userId")))) {
                return RedEndpoints.reply(1, "用户不存在", null);
            }
            synchronized (this) {
                pcLogins.put(url, Integer.parseInt(field(c, "userId")));
            }
            return RedEndpoints.reply(0, "电脑端已登录", null);
        });
    }

    synchronized void reset() {
        pcLogins.clear();
    }

    /** The member who confirmed the PC login of a scanned url, or null. */
    public synchronized Integer pcLogin(String url) {
        return pcLogins.get(url);
    }

    private JsonObject seed() {
        return backend.seed().getAsJsonObject("redHome");
    }

    private static JsonArray slice(JsonArray all, int from, int count) {
        JsonArray part = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + count); i++) part.add(all.get(i));
        return part;
    }

    private static String field(Backend.Call c, String key) {
        String v = c.fields.get(key);
        return v == null ? "" : v;
    }

    private static int number(Backend.Call c, String key, int otherwise) {
        return field(c, key).matches("\\d+") ? Integer.parseInt(field(c, key)) : otherwise;
    }
}
