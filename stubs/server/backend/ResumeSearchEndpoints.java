/*
 * Part of the replacement backend (see Backend.java): the other version's résumé search for employers (V1 envelopes
 * on apiEmploy.action / apiResume.action, the same paths JobEndpoints answers but other businessIds) and the
 * collected résumés. 90075 answers the search's starting area for a city code (a city of the data DB's area table:
 * itself, dataType 2; a province: dataType 1; a district: its city; anything else the whole country, "-1"). 90076
 * filters data.json "resumeSearch.resumes" by cityCode (-1 or empty: any; cityFlag 1: the code is a province's),
 * positionId (a job_class id) and knowledgeId (a WORK_SKILL codeId; -1: any) and the salary, age and work-age bounds
 * of resumeSortJsonObject (empty: no bound); resumeSort 2 sorts by distance from its point, else newest refresh
 * first; paged by page/pageNum; isVipCompany is "1" for the companies in "resumeSearch.vipCompanies". 80062 is a
 * résumé's share content; 90025 collects a résumé for the caller's own company, 90027 deletes a collection,
 * resumeCollect/i/v1/findResumeCollect.action (REST) tells whether a company collected a résumé.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ResumeSearchEndpoints {

    static final String LOOK_URL = "http://h5.app.example/resume/look.html?resumeId=%d&isVip=";

    private final Backend backend;
    private final List<JsonObject> resumes = new ArrayList<>(), collects = new ArrayList<>();
    private final Map<Integer, JsonObject> areas = new HashMap<>();
    private JsonArray vipCompanies;
    private int serial;

    ResumeSearchEndpoints(Backend backend) {
        this.backend = backend;
        for (JsonElement e : backend.seed().getAsJsonObject("db").getAsJsonArray("area")) {
            areas.put(e.getAsJsonObject().get("cityCode").getAsInt(), e.getAsJsonObject());
        }
        backend.on("apiEmploy.action/90075", c -> {
            JsonObject area = areas.get(c.body.get("cityCode").getAsInt());
            JsonObject parent = area == null ? null : areas.get(area.get("parentCode").getAsInt());
            if (parent != null && parent.get("parentCode").getAsInt() != 0) area = parent; // a district: its city
            JsonObject o = new JsonObject();
            o.addProperty("data", area == null ? "-1" : area.get("cityCode").getAsString());
            o.addProperty("dataType", area != null && area.get("parentCode").getAsInt() != 0 ? 2 : 1);
            o.add("dataName", area == null ? new JsonPrimitive("全国") : area.get("cityName"));
            return o;
        });
        backend.on("apiEmploy.action/90076", c -> {
            JsonObject sort = c.body.has("resumeSortJsonObject") ? c.body.getAsJsonObject("resumeSortJsonObject") : new JsonObject();
            String city = text(c.body, "cityCode"), position = text(c.body, "positionId"), skill = text(c.body, "knowledgeId");
            boolean province = "1".equals(text(sort, "cityFlag"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject r : resumes) {
                if (!any(city) && !city.equals(province ? areas.get(r.get("cityCode").getAsInt()).get("parentCode").getAsString() : r.get("cityCode").getAsString())) continue;
                if (!any(position) && !position.equals(r.get("positionId").getAsString())) continue;
                if (!any(skill) && !skill.equals(r.get("knowledgeId").getAsString())) continue;
                if (!within(r, "expectSalary", sort, "minExpectSalary", "maxExpectSalary")) continue;
                if (!within(r, "age", sort, "minAge", "maxAge") || !within(r, "jobAge", sort, "minJobAge", "maxJobAge")) continue;
                found.add(r);
            }
            if ("2".equals(text(sort, "resumeSort"))) {
                double lat = Double.parseDouble(text(sort, "latitude")), lon = Double.parseDouble(text(sort, "longitude"));
                found.sort((a, b) -> Double.compare(dist(a, lat, lon), dist(b, lat, lon)));
            } else {
                found.sort((a, b) -> text(b, "clientRefreshDate").compareTo(text(a, "clientRefreshDate")));
            }
            int size = Math.max(1, c.body.get("pageNum").getAsInt()), from = (Math.max(1, c.body.get("page").getAsInt()) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(found.size(), from + size); i++) {
                JsonObject o = found.get(i).deepCopy();
                o.addProperty("resumeLookUrl", String.format(LOOK_URL, o.get("id").getAsInt()));
                page.add(o);
            }
            JsonObject body = Backend.obj("resume", page);
            body.addProperty("isVipCompany", vipCompanies.contains(c.body.get("companyId")) ? "1" : "0");
            return body;
        });
        backend.on("apiResume.action/80062", c -> {
            JsonObject r = resume(c.body.get("resumeId").getAsInt()), o = new JsonObject();
            o.add("shareImg", r.get("clientResumePhoto"));
            o.addProperty("shareTitle", text(r, "realName") + "的简历");
            o.addProperty("shareContent", "求职意向：" + text(r, "likejobs"));
            o.addProperty("shareUrl", String.format(LOOK_URL, r.get("id").getAsInt()));
            return o;
        });
        backend.on("apiEmploy.action/90025", c -> {
            int resumeId = resume(c.body.get("resumeId").getAsInt()).get("id").getAsInt();
            JsonObject company = backend.companyProfile(c.body.get("companyId").getAsInt());
            if (company == null || company.get("userId").getAsInt() != c.body.get("userId").getAsInt()) throw new Backend.Fail("公司不存在");
            if (collected(company.get("id").getAsInt(), resumeId) != null) throw new Backend.Fail("已收藏过该简历");
            JsonObject k = new JsonObject();
            k.addProperty("id", ++serial);
            k.addProperty("resumeId", resumeId);
            k.add("companyId", company.get("id"));
            k.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            collects.add(k);
            c.retMessage = "收藏成功";
            return Backend.obj("resumeCollect", k.deepCopy());
        });
        backend.on("apiEmploy.action/90027", c -> {
            String id = text(c.body, "resumeCollectId"), company = text(c.body, "companyId");
            if (!collects.removeIf(k -> text(k, "id").equals(id) && text(k, "companyId").equals(company))) throw new Backend.Fail("收藏不存在");
            c.retMessage = "取消收藏成功";
            return null;
        });
        backend.red().rest("resumeCollect/i/v1/findResumeCollect.action", (c, userId) -> {
            JsonObject k = collected(Integer.parseInt(c.fields.get("companyId")), Integer.parseInt(c.fields.get("resumeId")));
            JsonObject data = new JsonObject();
            data.addProperty("collectFlag", k == null ? "0" : "1");
            if (k != null) data.add("id", k.get("id"));
            return RedEndpoints.reply(0, "操作成功", data);
        });
    }

    synchronized void reset() {
        JsonObject seed = backend.seed().getAsJsonObject("resumeSearch");
        resumes.clear();
        for (JsonElement e : seed.getAsJsonArray("resumes")) resumes.add(e.getAsJsonObject());
        vipCompanies = seed.getAsJsonArray("vipCompanies");
        collects.clear();
        serial = 0;
    }

    /** The résumés a company collected (90025), by résumé id. */
    public synchronized List<Integer> collectedBy(int companyId) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject k : collects) if (k.get("companyId").getAsInt() == companyId) ids.add(k.get("resumeId").getAsInt());
        return ids;
    }

    private JsonObject collected(int companyId, int resumeId) {
        for (JsonObject k : collects) if (k.get("companyId").getAsInt() == companyId && k.get("resumeId").getAsInt() == resumeId) return k;
        return null;
    }

    private JsonObject resume(int id) {
        for (JsonObject r : resumes) if (r.get("id").getAsInt() == id) return r;
        throw new Backend.Fail("简历不存在");
    }

    /** r's value lies within the sort's bounds; an empty or missing bound does not limit. */
    private static boolean within(JsonObject r, String key, JsonObject sort, String min, String max) {
        double v = r.get(key).getAsDouble();
        String lo = text(sort, min), hi = text(sort, max);
        return (lo.isEmpty() || v >= Double.parseDouble(lo)) && (hi.isEmpty() || v <= Double.parseDouble(hi));
    }

    private static double dist(JsonObject r, double lat, double lon) {
        double dLat = r.get("latitude").getAsDouble() - lat, dLon = (r.get("longitude").getAsDouble() - lon) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLon * dLon;
    }

    private static boolean any(String code) {
        return code.isEmpty() || "-1".equals(code);
    }

    private static String text(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
