/*
 * Part of the replacement backend (see Backend.java): the other version's recruiting area, REST replies
 * {"status","message","data"} (RedEndpoints.rest). The job seekers' position list (findJob/v1/queryPositionList.action)
 * filters the positions of data.json "recruitJobs" by positionId and salaryId (-1: any) and by cityCode (-1 or empty:
 * the whole country; with cityFlag "1" the code is a province's, else a city's), newest first, paged by page/pageNum.
 * The recruiting service's positions (v1/resuemPosi/list.action: ids and names; detail.action: one position with its
 * prices by member type, by id) come from data.json "xhnPositions".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class RecruitEndpoints {

    private final Backend backend;
    private final List<JsonObject> positions = new ArrayList<>();
    private final List<JsonObject> servicePositions = new ArrayList<>();

    RecruitEndpoints(Backend backend) {
        this.backend = backend;
        RedEndpoints red = backend.red();
        red.rest("findJob/v1/queryPositionList.action", (c, userId) -> {
            String positionId = field(c, "positionId"), salaryId = field(c, "salaryId"), cityCode = field(c, "cityCode");
            String cityKey = "1".equals(field(c, "cityFlag")) ? "provinceCode" : "cityCode";
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : positions) {
                if (!any(positionId) && !positionId.equals(p.get("positionId").getAsString())) continue;
                if (!any(salaryId) && !salaryId.equals(p.get("salaryId").getAsString())) continue;
                if (!any(cityCode) && !cityCode.equals(p.get(cityKey).getAsString())) continue;
                found.add(p);
            }
            found.sort((a, b) -> b.get("clientRefreshDate").getAsString().compareTo(a.get("clientRefreshDate").getAsString()));
            int size = Math.max(1, number(c, "pageNum", 20));
            int from = (Math.max(1, number(c, "page", 1)) - 1) * size;
            JsonArray data = new JsonArray();
            for (int i = from; i < Math.min(found.size(), from + size); i++) data.add(found.get(i).deepCopy());
            return RedEndpoints.reply(0, "操作成功", data);
        });
        red.rest("v1/resuemPosi/list.action", (c, userId) -> {
            JsonArray data = new JsonArray();
            for (JsonObject p : servicePositions) {
                JsonObject row = new JsonObject();
                row.add("id", p.get("id"));
                row.add("positionName", p.get("positionName"));
                data.add(row);
            }
            return RedEndpoints.reply(0, "操作成功", data);
        });
        red.rest("v1/resuemPosi/detail.action", (c, userId) -> {
            for (JsonObject p : servicePositions) {
                if (p.get("id").getAsString().equals(field(c, "id"))) return RedEndpoints.reply(0, "操作成功", p.deepCopy());
            }
            return RedEndpoints.reply(1, "职位不存在", null);
        });
    }

    synchronized void reset() {
        servicePositions.clear();
        for (JsonElement e : backend.seed().getAsJsonArray("xhnPositions")) servicePositions.add(e.getAsJsonObject());
        positions.clear();
        for (JsonElement e : backend.seed().getAsJsonArray("recruitJobs")) positions.add(e.getAsJsonObject());
    }

    private static boolean any(String code) {
        return code.isEmpty() || "-1".equals(code);
    }

    private static String field(Backend.Call c, String key) {
        String v = c.fields.get(key);
        return v == null ? "" : v;
    }

    private static int number(Backend.Call c, String key, int otherwise) {
        return field(c, key).matches("\\d+") ? Integer.parseInt(field(c, key)) : otherwise;
    }
}
