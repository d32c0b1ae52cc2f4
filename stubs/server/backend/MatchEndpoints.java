/*
 * Part of the replacement backend (see Backend.java): the other version's matches (比赛, learnSkill), REST replies
 * {"status","message","data"} (RedEndpoints.rest), seeded from data.json "matches". Matches, participants and
 * organisers are listed by match type (type 0: all) and city (empty or -1: all), paged by offset (the page, from 1)
 * and pageNum, or indexPage/pageSize; the exposed lists hold the entries marked "exposed"; search*ByFilter keep those
 * whose title or name holds the keyword. A member's own matches are those listing them among "participantIds"
 * (needs a session). A match's works are the "works" with its matchId; an organiser's matches carry its orgId.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class MatchEndpoints {

    private final Backend backend;
    private JsonObject store;

    MatchEndpoints(Backend backend) {
        this.backend = backend;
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
