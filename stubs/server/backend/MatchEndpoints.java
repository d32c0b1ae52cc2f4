/*
 * Part of the replacement backend (see Backend.java): the other version's matches (比赛, learnSkill), REST replies
 * {"status","message","data"} (RedEndpoints.rest), seeded from data.json "matches". Matches, participants and
 * organisers are listed by match type (type 0: all) and city (empty or -1: all), paged by offset (the page, from 1)
 * and pageNum, or indexPage/pageSize; the exposed lists hold the entries marked "exposed"; search*ByFilter keep those
 * whose title or name holds the keyword. A member's own matches are those listing them among "participantIds"
 * (needs a session). A match's works are the "works" with its matchId; an organiser's matches carry its orgId.
 * Members' pages: a member (Backend users, with "profiles" city and résumé page) has "userWorks"; "follows" holds
 * who (userId) follows whom (friendId), "likes" who liked which userWork. Follow lists by flag (1/3 whom the user
 * follows, 2/4 the user's fans); following (and a member's page) needs a session.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class MatchEndpoints {

    private final Backend backend;
    private final Map<Integer, JsonObject> users;
    private JsonObject store;

    MatchEndpoints(Backend backend, Map<Integer, JsonObject> users) {
        this.backend = backend;
        this.users = users;
        RedEndpoints red = backend.red();
        red.rest("learnSkill/fetchMatchTypes.action", (c, u) -> ok(store.getAsJsonArray("types")));
        red.rest("learnSkill/learnSkillBannerList.action", (c, u) -> ok(store.getAsJsonArray("banners")));
        red.rest("learnSkill/findAllMatches.action", (c, u) -> ok(page(c, filter(c, "matches", false, null))));
        red.rest("learnSkill/findAllParticipants.action", (c, u) -> ok(page(c, filter(c, "participants", false, null))));
        red.rest("learnSkill/findAllOrganizers.action", (c, u) -> ok(page(c, filter(c, "organizers", false, null))));
        red.rest("learnSkill/findExposedMatches.action", (c, u) -> ok(page(c, filter(c, "matches", true, null))));
        red.rest("learnSkill/findExposedParticipants.action", (c, u) -> ok(page(c, filter(c, "participants", true, null))));
        red.rest("learnSkill/findMatchOrganizerList.action", (c, u) -> ok(page(c, filter(c, "organizers", true, null))));
        red.rest("learnSkill/searchMatchesByFilter.action", (c, u) -> ok(page(c, filter(c, "matches", false, "title"))));
        red.rest("learnSkill/searchParticipantsByFilter.action", (c, u) -> ok(page(c, filter(c, "participants", false, "nickName"))));
        red.rest("learnSkill/searchOrganizersByFilter.action", (c, u) -> ok(page(c, filter(c, "organizers", false, "name"))));
        red.rest("LearnSkill/findParticipantMatchesByUserId.action", (c, u) -> {
            if (u == null) return RedEndpoints.reply(RedEndpoints.NO_SESSION, "登录已失效，请重新登录", null);
            JsonArray mine = new JsonArray();
            for (JsonElement e : store.getAsJsonArray("matches")) {
                if (e.getAsJsonObject().getAsJsonArray("participantIds").contains(new com.google.gson.JsonPrimitive(u))) mine.add(e);
            }
            return ok(mine);
        });
        red.rest("learnSkill/findMatchVideoAndPhotoByMatchId.action", (c, u) -> ok(page(c, byField("works", "matchId", field(c, "moduleId")))));
        red.rest("learnSkill/findMatchListByOrgId.action", (c, u) -> ok(page(c, byField("matches", "orgId", field(c, "orgId")))));
        red.rest("LearnSkill/fetchParticipantInformation.action", (c, u) -> {
            if (u == null) return RedEndpoints.reply(RedEndpoints.NO_SESSION, "登录已失效，请重新登录", null);
            int id = number(c, "userId", -1);
            JsonObject m = users.get(id);
            if (m == null) return RedEndpoints.reply(1, "用户不存在", null);
            JsonObject info = new JsonObject(), profile = store.getAsJsonObject("profiles").getAsJsonObject(String.valueOf(id));
            info.addProperty("id", id);
            for (String k : new String[] {"nickName", "positionName", "introduce"}) info.addProperty(k, text(m, k));
            info.addProperty("clientThumbHeadPicUrl", text(m, "headPicUrl"));
            info.addProperty("cityName", profile == null ? "" : text(profile, "cityName"));
            info.addProperty("clientResumeUrl", profile == null ? "" : text(profile, "clientResumeUrl"));
            info.addProperty("followingTimes", byField("follows", "userId", String.valueOf(id)).size());
            info.addProperty("followedTimes", byField("follows", "friendId", String.valueOf(id)).size());
            info.addProperty("likingTimes", byField("likes", "userId", String.valueOf(id)).size());
            int liked = 0;
            for (JsonElement w : byField("userWorks", "userId", String.valueOf(id))) liked += likes(w);
            info.addProperty("likedTimes", liked);
            return ok(info);
        });
        red.rest("learnSkill/findUserAttachmentListByUserId.action", (c, u) -> ok(page(c, works(byField("userWorks", "userId", field(c, "userId"))))));
        red.rest("learnSkill/fetchLikingList.action", (c, u) -> {
            JsonArray liked = new JsonArray();
            for (JsonElement l : byField("likes", "userId", field(c, "userId"))) liked.addAll(byField("userWorks", "id", l.getAsJsonObject().get("workId").getAsString()));
            return ok(page(c, works(liked)));
        });
        red.rest("learnSkill/fetchLikedList.action", (c, u) -> {
            JsonArray liked = new JsonArray();
            for (JsonElement w : byField("userWorks", "userId", field(c, "userId"))) if (likes(w) > 0) liked.add(w);
            return ok(page(c, works(liked)));
        });
        red.rest("learnSkill/findFollowListByUserId.action", (c, u) -> {
            boolean fans = "2".equals(field(c, "flag")) || "4".equals(field(c, "flag"));
            JsonArray rows = new JsonArray();
            for (JsonElement e : byField("follows", fans ? "friendId" : "userId", field(c, "userId"))) {
                String other = e.getAsJsonObject().get(fans ? "userId" : "friendId").getAsString();
                JsonObject m = users.get(Integer.parseInt(other));
                if (m == null || !text(m, "nickName").contains(field(c, "likeKeyWorld"))) continue;
                JsonObject row = new JsonObject();
                row.addProperty("userId", Integer.parseInt(other));
                row.addProperty("aliasName", text(m, "nickName"));
                row.addProperty("clientHeadPicUrl", text(m, "headPicUrl"));
                row.addProperty("introduce", text(m, "introduce"));
                row.addProperty("fansCount", byField("follows", "friendId", other).size());
                row.addProperty("worksCount", byField("userWorks", "userId", other).size());
                rows.add(row);
            }
            return ok(page(c, rows));
        });
        red.rest("learnSkill/addFollowFriend.action", (c, u) -> {
            if (u == null) return RedEndpoints.reply(RedEndpoints.NO_SESSION, "登录已失效，请重新登录", null);
            int friend = number(c, "friendId", -1);
            if (friend == u) return RedEndpoints.reply(1, "不能关注自己", null);
            if (!users.containsKey(friend)) return RedEndpoints.reply(1, "用户不存在", null);
            for (JsonElement e : byField("follows", "userId", String.valueOf(u))) {
                if (e.getAsJsonObject().get("friendId").getAsInt() == friend) return RedEndpoints.reply(1, "已关注", null);
            }
            JsonObject f = new JsonObject();
            f.addProperty("userId", u);
            f.addProperty("friendId", friend);
            store.getAsJsonArray("follows").add(f);
            return RedEndpoints.reply(0, "关注成功", null);
        });
    }

    private int likes(JsonElement work) {
        return byField("likes", "workId", work.getAsJsonObject().get("id").getAsString()).size();
    }

    /** The works as listed: with their author's name and head picture and their likes. */
    private JsonArray works(JsonArray found) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : found) {
            JsonObject w = e.getAsJsonObject().deepCopy(), m = users.get(w.get("userId").getAsInt());
            w.addProperty("nickName", m == null ? "" : text(m, "nickName"));
            w.addProperty("clientHeadPicUrl", m == null ? "" : text(m, "headPicUrl"));
            w.addProperty("likedTimes", likes(e));
            rows.add(w);
        }
        return rows;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    synchronized void reset() {
        store = backend.seed().getAsJsonObject("matches");
    }

    private JsonArray filter(Backend.Call c, String key, boolean exposed, String searchField) {
        String type = field(c, "type"), city = field(c, "cityCode"), keyword = field(c, "keyword");
        JsonArray found = new JsonArray();
        for (JsonElement e : store.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            if (!type.isEmpty() && !"0".equals(type) && !type.equals(o.get("typeId").getAsString())) continue;
            if (!city.isEmpty() && !"-1".equals(city) && !city.equals(o.get("cityCode").getAsString())) continue;
            if (exposed && !o.get("exposed").getAsBoolean()) continue;
            if (searchField != null && !o.get(searchField).getAsString().contains(keyword)) continue;
            found.add(o);
        }
        return found;
    }

    private JsonArray byField(String key, String fieldName, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : store.getAsJsonArray(key)) {
            if (e.getAsJsonObject().get(fieldName).getAsString().equals(value)) found.add(e);
        }
        return found;
    }

    private static JsonArray page(Backend.Call c, JsonArray all) {
        int size = number(c, "pageNum", number(c, "pageSize", 20));
        int from = (Math.max(1, number(c, "offset", number(c, "indexPage", 1))) - 1) * size;
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) data.add(all.get(i).deepCopy());
        return data;
    }

    private static JsonObject ok(JsonElement data) {
        return RedEndpoints.reply(0, "操作成功", data);
    }

    private static String field(Backend.Call c, String key) {
        String v = c.fields.get(key);
        return v == null ? "" : v;
    }

    private static int number(Backend.Call c, String key, int otherwise) {
        return field(c, key).matches("\\d+") ? Integer.parseInt(field(c, key)) : otherwise;
    }
}
