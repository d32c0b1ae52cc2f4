/*
 * Part of the replacement backend (see Backend.java): finding members by phone and adding friends. 20016 answers,
 * for each of the given phones (comma-separated) that a member has, that member and whether the asking user is
 * already their friend; 20009 makes the two users friends (each listed in the other's 20008). Members and
 * friendships are the Backend's (data.json "users", "friends").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class FriendEndpoints {

    private final Map<Integer, JsonObject> users;
    private final List<JsonObject> friends;

    FriendEndpoints(Backend backend, Map<Integer, JsonObject> users, List<JsonObject> friends) {
        this.users = users;
        this.friends = friends;
        backend.on("apiUser.action/20016", c -> {
            int userId = c.body.get("userId").getAsInt();
            JsonArray found = new JsonArray();
            for (String phone : text(c.body, "phones").split(",")) {
                for (JsonObject u : users.values()) {
                    if (phone.trim().isEmpty() || !phone.trim().equals(text(u, "phone"))) continue;
                    JsonObject o = new JsonObject();
                    o.add("nickName", u.get("nickName"));
                    o.add("phone", u.get("phone"));
                    o.add("leanCloudId", u.get("leanCloudId"));
                    o.addProperty("clientHeadPicUrl", text(u, "headPicUrl"));
                    o.addProperty("isFriend", friendship(userId, u.get("userId").getAsInt()) != null ? "1" : "0");
                    found.add(o);
                }
            }
            return Backend.obj("userPhone", found);
        });
        backend.on("apiUser.action/20009", c -> {
            JsonObject me = users.get(c.body.get("userId").getAsInt());
            JsonObject friend = byLeanCloudId(text(c.body, "friendLeanCloudId"));
            if (me == null || friend == null) throw new Backend.Fail("用户不存在");
            if (me == friend) throw new Backend.Fail("不能添加自己为好友");
            int myId = me.get("userId").getAsInt(), friendId = friend.get("userId").getAsInt();
            if (friendship(myId, friendId) != null) throw new Backend.Fail("你们已经是好友");
            JsonObject mine = add(me, friend);
            add(friend, me);
            return Backend.obj("userFriend", mine.deepCopy());
        });
    }

    private JsonObject friendship(int userId, int friendId) {
        for (JsonObject f : friends) {
            if (f.get("userId").getAsInt() == userId && f.get("friendId").getAsInt() == friendId) return f;
        }
        return null;
    }

    private JsonObject byLeanCloudId(String leanCloudId) {
        for (JsonObject u : users.values()) if (leanCloudId.equals(text(u, "leanCloudId"))) return u;
        return null;
    }

    /** The friend in the user's list, under the friend's nickname (sorted by its first letter, "#" when it is no Latin letter). */
    private JsonObject add(JsonObject user, JsonObject friend) {
        int id = 1;
        for (JsonObject f : friends) id = Math.max(id, f.get("id").getAsInt() + 1);
        String name = text(friend, "nickName");
        char first = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        JsonObject f = new JsonObject();
        f.addProperty("id", id);
        f.add("userId", user.get("userId"));
        f.add("friendId", friend.get("userId"));
        f.addProperty("aliasName", name);
        f.addProperty("nameFirstChar", first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
        f.add("userLeanCloudId", user.get("leanCloudId"));
        f.add("friendLeanCloudId", friend.get("leanCloudId"));
        f.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        friends.add(f);
        return f;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
