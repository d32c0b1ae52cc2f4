/*
 * Part of the replacement backend (see Backend.java): jobs and résumés. The job list (80009), my applications (80026),
 * company search and the companies a member shields (80028-80031), the résumés near a company (90037), and a company's
 * profile as its owner edits it (90013, 90038, 90004, 90006, 90003). Seeded from data.json "jobs", "applies",
 * "jobCollects", "shields", "resumes"; companies are the Backend's (data.json "companies", by owner).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class JobEndpoints {

    /** Résumés farther than this from the company's point are not near it (90037). */
    static final double NEAR_KM = 50;

    private final Backend backend;
    private final Map<Integer, JsonObject> companies;
    private final Map<String, byte[]> uploads;
    private final List<JsonObject> jobs = new ArrayList<>(), applies = new ArrayList<>(), collects = new ArrayList<>(),
            shields = new ArrayList<>(), resumes = new ArrayList<>();
    private int serial;

    JobEndpoints(Backend backend, Map<Integer, JsonObject> companies, Map<String, byte[]> uploads) {
        this.backend = backend;
        this.companies = companies;
        this.uploads = uploads;
        backend.on("apiResume.action/80009", c -> {
            int userId = c.body.get("userId").getAsInt();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject j : jobs) {
                JsonObject o = j.deepCopy();
                JsonObject company = company(j.get("companyId").getAsInt());
                o.add("companyName", company == null ? null : company.get("companyName"));
                if (userId > 0) {
                    o.addProperty("isCollect", has(collects, userId, "jobId", j) ? "1" : "0");
                    o.addProperty("status", has(applies, userId, "jobId", j) ? "1" : "0");
                }
                list.add(o);
            }
            list.sort((a, b) -> text(b, "createDate").compareTo(text(a, "createDate")));
            return Backend.obj("jobList", page(list, c.body.get("page").getAsInt(), c.body.get("pageNum").getAsInt()));
        });
        backend.on("apiResume.action/80026", c -> {
            int userId = c.body.get("userId").getAsInt();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : applies) {
                if (a.get("userId").getAsInt() != userId) continue;
                JsonObject o = a.deepCopy();
                for (JsonObject j : jobs) {
                    if (!j.get("id").equals(a.get("jobId"))) continue;
                    o.add("jobName", j.get("jobName"));
                    JsonObject company = company(j.get("companyId").getAsInt());
                    if (company != null) o.add("companyName", company.get("companyName"));
                }
                list.add(o);
            }
            list.sort((a, b) -> text(b, "createDate").compareTo(text(a, "createDate")));
            return Backend.obj("applyList", array(list));
        });
        backend.on("apiResume.action/80028", c -> {
            String name = text(c.body, "companyName").trim();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject company : companies.values()) {
                if (!name.isEmpty() && text(company, "companyName").contains(name)) list.add(brief(company, company.get("id")));
            }
            return Backend.obj("companyList", array(list));
        });
        backend.on("apiResume.action/80029", c -> {
            int userId = c.body.get("userId").getAsInt();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject s : shields) {
                JsonObject company = company(s.get("companyId").getAsInt());
                if (s.get("userId").getAsInt() == userId && company != null) list.add(brief(company, s.get("id")));
            }
            return Backend.obj("shieldList", array(list));
        });
        backend.on("apiResume.action/80030", c -> {
            int userId = c.body.get("userId").getAsInt();
            for (String id : text(c.body, "companyIds").split(",")) {
                if (!id.matches("\\d+") || company(Integer.parseInt(id)) == null) throw new Backend.Fail("公司不存在");
                boolean shielded = false;
                for (JsonObject s : shields) shielded |= s.get("userId").getAsInt() == userId && s.get("companyId").getAsString().equals(id);
                if (shielded) continue;
                JsonObject s = new JsonObject();
                s.addProperty("id", ++serial);
                s.addProperty("userId", userId);
                s.addProperty("companyId", Integer.parseInt(id));
                shields.add(s);
            }
            return null;
        });
        backend.on("apiResume.action/80031", c -> {
            Set<String> ids = new HashSet<>(Arrays.asList(text(c.body, "shieldIds").split(",")));
            if (!shields.removeIf(s -> ids.contains(s.get("id").getAsString()))) throw new Backend.Fail("记录不存在");
            return null;
        });
        backend.on("apiEmploy.action/90037", c -> {
            JsonObject company = company(c.body.get("companyId").getAsInt());
            if (company == null) throw new Backend.Fail("公司不存在");
            double lat = c.body.get("latitude").getAsDouble(), lon = c.body.get("longitude").getAsDouble();
            company.addProperty("latitude", lat);
            company.addProperty("longitude", lon);
            List<JsonObject> near = new ArrayList<>();
            for (JsonObject r : resumes) if (km(lat, lon, r) <= NEAR_KM) near.add(r.deepCopy());
            near.sort((a, b) -> Double.compare(km(lat, lon, a), km(lat, lon, b)));
            return Backend.obj("resume", array(near));
        });
        backend.on("apiEmploy.action/90013", c -> Backend.obj("company", profile(owned(c.body))));
        backend.on("apiEmploy.action/90038", c -> {
            JsonObject company = owned(c.body);
            for (String k : new String[] {"website", "address", "qq", "weiXin", "bossType", "bossTypeName"}) {
                if (c.body.has(k)) company.addProperty(k, text(c.body, k));
            }
            return Backend.obj("company", profile(company));
        });
        backend.on("apiEmploy.action/90004", c -> {
            JsonObject company = owned(c.body);
            JsonArray photos = photos(company);
            for (Backend.Part p : c.files) {
                if (!"photo".equals(p.name) || p.data.length == 0) continue;
                JsonObject a = new JsonObject();
                a.addProperty("id", String.valueOf(++serial));
                a.addProperty("clientFileUrl", upload("company" + company.get("id").getAsInt() + "-" + serial + ".png", p.data));
                photos.add(a);
            }
            return Backend.obj("company", profile(company));
        });
        backend.on("apiEmploy.action/90006", c -> {
            JsonObject company = owned(c.body);
            Set<String> ids = new HashSet<>(Arrays.asList(text(c.body, "attachmentIds").split(",")));
            JsonArray photos = photos(company), kept = new JsonArray();
            for (JsonElement e : photos) if (!ids.contains(text(e.getAsJsonObject(), "id"))) kept.add(e);
            if (kept.size() == photos.size()) throw new Backend.Fail("照片不存在");
            company.add("attachmentList", kept);
            return Backend.obj("company", profile(company));
        });
        backend.on("apiEmploy.action/90003", c -> {
            JsonObject company = owned(c.body);
            Backend.Part photo = null, video = null;
            for (Backend.Part p : c.files) {
                if ("photo".equals(p.name) && p.data.length > 0) photo = p;
                if ("video".equals(p.name) && p.data.length > 0) video = p;
            }
            if (video == null) throw new Backend.Fail("请上传视频");
            String base = "company" + company.get("id").getAsInt() + "-video" + (++serial);
            company.addProperty("clientVideo", upload(base + ".mp4", video.data));
            company.addProperty("clientVideoPhoto", photo == null ? "" : upload(base + ".png", photo.data));
            company.addProperty("videoSeconds", text(c.body, "videoSeconds"));
            return Backend.obj("company", profile(company));
        });
    }

    /** Back to data.json. */
    void reset() {
        JsonObject seed = backend.seed();
        for (Object[] list : new Object[][] {{jobs, "jobs"}, {applies, "applies"}, {collects, "jobCollects"}, {shields, "shields"}, {resumes, "resumes"}}) {
            @SuppressWarnings("unchecked") List<JsonObject> l = (List<JsonObject>) list[0];
            l.clear();
            for (JsonElement e : seed.getAsJsonArray((String) list[1])) l.add(e.getAsJsonObject());
        }
        serial = 1000;
    }

    /** The companies a member shields, by company id. */
    Set<Integer> shieldedBy(int userId) {
        Set<Integer> ids = new HashSet<>();
        for (JsonObject s : shields) if (s.get("userId").getAsInt() == userId) ids.add(s.get("companyId").getAsInt());
        return ids;
    }

    /** A company as its profile (90013) shows it, or null. */
    JsonObject companyProfile(int companyId) {
        JsonObject company = company(companyId);
        return company == null ? null : profile(company);
    }

    private JsonObject company(int companyId) {
        for (JsonObject company : companies.values()) if (company.get("id").getAsInt() == companyId) return company;
        return null;
    }

    /** The company of body.companyId, which must be body.userId's. */
    private JsonObject owned(JsonObject body) {
        JsonObject company = company(body.get("companyId").getAsInt());
        if (company == null || company != companies.get(body.get("userId").getAsInt())) throw new Backend.Fail("公司不存在");
        return company;
    }

    /** The profile fields the app reads; the name is shown from website, so an unset website is the company's name. */
    private static JsonObject profile(JsonObject company) {
        JsonObject o = company.deepCopy();
        if (!o.has("website")) o.add("website", company.get("companyName"));
        for (String k : new String[] {"qq", "weiXin", "cityCode", "address", "bossType", "bossTypeName", "clientVideo", "clientVideoPhoto"}) {
            if (!o.has(k)) o.addProperty(k, "");
        }
        if (!o.has("attachmentList")) o.add("attachmentList", new JsonArray());
        return o;
    }

    private static JsonArray photos(JsonObject company) {
        if (!company.has("attachmentList")) company.add("attachmentList", new JsonArray());
        return company.getAsJsonArray("attachmentList");
    }

    private String upload(String file, byte[] data) {
        uploads.put(file, data);
        return Backend.UPLOAD_URL + file;
    }

    private static JsonObject brief(JsonObject company, JsonElement id) {
        JsonObject o = new JsonObject();
        o.add("id", id);
        o.add("companyId", company.get("id"));
        o.add("companyName", company.get("companyName"));
        return o;
    }

    private static boolean has(List<JsonObject> list, int userId, String key, JsonObject job) {
        for (JsonObject o : list) if (o.get("userId").getAsInt() == userId && o.get(key).equals(job.get("id"))) return true;
        return false;
    }

    /** Great-circle distance in km from (lat, lon) to a résumé's point. */
    private static double km(double lat, double lon, JsonObject r) {
        double la = Math.toRadians(r.get("latitude").getAsDouble()), lb = Math.toRadians(lat);
        double dLat = la - lb, dLon = Math.toRadians(r.get("longitude").getAsDouble() - lon);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(la) * Math.cos(lb) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private static JsonArray page(List<JsonObject> list, int page, int pageNum) {
        JsonArray a = new JsonArray();
        list.stream().skip(Math.max(0, (page - 1L) * pageNum)).limit(pageNum).forEach(a::add);
        return a;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private static String text(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
