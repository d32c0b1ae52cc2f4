/*
 * Part of the replacement backend (see Backend.java): the other version's résumé centre. Each member has at most one
 * résumé, kept on the member (users' "resumeCentre", so a reset forgets it; the member's resumeId names it):
 * createMyResume.action makes it with the work, education, training and honour entries sent along, editMyResume.action
 * changes its fields, findMyResume.action answers it ({} when the session's member has no résumé of that id) with the
 * names of its data-config codes (WORK_AGE, EDUCATION, SALARY), the age and the entries' display dates (yyyy.MM).
 * Education, training and honour entries are created, edited and deleted by REST (session needed); work entries by
 * apiResume.action 80067 (add), 80068 (edit), 80069 (delete). Dates are stored as yyyy-MM-dd; a work end "至今" stays
 * so. A photo gets an upload slot (fileUrl) as makeUserInfo's avatar does. resume/index.html?resumeId= (the seeded
 * RESUME_URL) serves a résumé as a page.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.Map;
import java.util.UUID;

final class ResumeCentreEndpoints {

    private static final String[] FIELDS = {"realName", "gender", "isMarry", "birthDate", "phone", "jobAge", "jobType",
        "likeJobsId", "likeJobs", "likeCitysCode", "likeCitys", "expectSalary", "fringeBenefitsId", "fringeBenefits",
        "resumeStatus", "education", "knowledgeId", "knowledge"};
    private static final String WORK = "experiencelist", EDU = "resumeEducationExperienceEntityList",
        TRAIN = "resumeTrainExperienceEntityList", HONOR = "resumeHonorExperienceEntityList";

    private final Map<Integer, JsonObject> users;
    private final JsonObject db;

    ResumeCentreEndpoints(Backend backend, Map<Integer, JsonObject> users) {
        this.users = users;
        this.db = backend.seed().getAsJsonObject("db");
        RedEndpoints red = backend.red();
        red.rest("resumeCenter/i/v1/createMyResume.action", (c, userId) -> {
            if (userId == null) return RedEndpoints.reply(RedEndpoints.NO_SESSION, "登录已失效，请重新登录", null);
            JsonObject u = users.get(userId);
            if (u.has("resumeCentre")) return RedEndpoints.reply(1, "您已创建过简历", null);
            int id = 1000;
            for (JsonObject o : users.values()) if (o.has("resumeId")) id = Math.max(id, o.get("resumeId").getAsInt());
            JsonObject r = new JsonObject();
            r.addProperty("id", ++id);
            setFields(r, c.fields);
            String[][] lists = {{WORK, "experienceJSONArray"}, {EDU, "resumeEducationExperienceEntityJSONArray"},
                {TRAIN, "resumeTrainExperienceEntityJSONArray"}, {HONOR, "resumeHonorExperienceEntityJSONArray"}};
            for (String[] l : lists) {
                r.add(l[0], new JsonArray());
                String sent = c.fields.get(l[1]);
                if (sent == null || sent.isEmpty()) continue;
                for (JsonElement e : JsonParser.parseString(sent).getAsJsonArray()) add(r, l[0], e.getAsJsonObject());
            }
            u.add("resumeCentre", r);
            u.addProperty("resumeId", id);
            JsonObject data = new JsonObject();
            data.addProperty("resumeId", id);
            JsonArray slots = photo(r, userId, c.fields.get("resumePhotoFileUrlJSONArray"));
            if (slots != null) data.add("resumePhotoUploadFileEntity", slots);
            return RedEndpoints.reply(0, "简历创建成功", data);
        });
        red.rest("resumeCenter/i/v1/editMyResume.action", (c, userId) -> {
            JsonObject r = mine(userId, c.fields.get("id"));
            if (r == null) return noResume(userId);
            setFields(r, c.fields);
            return RedEndpoints.reply(0, "简历保存成功", photo(r, userId, c.fields.get("resumePhotoFileUrlJSONArray")));
        });
        red.rest("resumeCenter/i/v1/findMyResume.action", (c, userId) -> {
            if (userId == null) return RedEndpoints.reply(RedEndpoints.NO_SESSION, "登录已失效，请重新登录", null);
            JsonObject r = mine(userId, c.fields.get("resumeId"));
            return RedEndpoints.reply(0, "操作成功", r == null ? new JsonObject() : view(r));
        });
        backend.route("resume/index.html", c -> {
            String id = c.fields.get("resumeId");
            JsonObject r = id == null || !id.matches("\\d+") ? null : byId(Integer.parseInt(id));
            String html = r == null ? "<html><body><p>简历不存在</p></body></html>" : page(view(r));
            Backend.send(c.exchange, r == null ? 404 : 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        });
        entries(red, "resumeEducationExperience/i/v1/", "EducationExperience", EDU);
        entries(red, "resumeTrainExperience/i/v1/", "ResumeTrainExperience", TRAIN);
        entries(red, "resumeHonorExperience/i/v1/", "ResumeHonorExperience", HONOR);
        backend.on("apiResume.action/80067", c -> {
            JsonObject r = byId(c.body.get("resumeId").getAsInt());
            if (r == null) throw new Backend.Fail("简历不存在");
            add(r, WORK, c.body);
            c.retMessage = "添加成功";
            return null;
        });
        backend.on("apiResume.action/80068", c -> {
            JsonObject[] found = entry(WORK, c.body.get("id").getAsInt());
            if (found == null) throw new Backend.Fail("工作经历不存在");
            setEntry(found[1], c.body);
            c.retMessage = "修改成功";
            return null;
        });
        backend.on("apiResume.action/80069", c -> {
            JsonObject[] found = entry(WORK, c.body.get("id").getAsInt());
            if (found == null) throw new Backend.Fail("工作经历不存在");
            found[0].getAsJsonArray(WORK).remove(found[1]);
            c.retMessage = "删除成功";
            return null;
        });
    }

    /** create<Name>.action (resumeId), edit<Name>.action (id) and delete<Name>.action (id) of one kind of entry. */
    private void entries(RedEndpoints red, String prefix, String name, String list) {
        red.rest(prefix + "create" + name + ".action", (c, userId) -> {
            JsonObject r = mine(userId, c.fields.get("resumeId"));
            if (r == null) return noResume(userId);
            JsonObject e = new JsonObject();
            for (Map.Entry<String, String> f : c.fields.entrySet()) e.addProperty(f.getKey(), f.getValue());
            add(r, list, e);
            return RedEndpoints.reply(0, "添加成功", null);
        });
        red.rest(prefix + "edit" + name + ".action", (c, userId) -> {
            JsonObject[] found = ownEntry(userId, list, c.fields.get("id"));
            if (found == null) return noResume(userId);
            JsonObject e = new JsonObject();
            for (Map.Entry<String, String> f : c.fields.entrySet()) e.addProperty(f.getKey(), f.getValue());
            setEntry(found[1], e);
            return RedEndpoints.reply(0, "修改成功", null);
        });
        red.rest(prefix + "delete" + name + ".action", (c, userId) -> {
            JsonObject[] found = ownEntry(userId, list, c.fields.get("id"));
            if (found == null) return noResume(userId);
            found[0].getAsJsonArray(list).remove(found[1]);
            return RedEndpoints.reply(0, "删除成功", null);
        });
    }

    private static JsonObject noResume(Integer userId) {
        return userId == null ? RedEndpoints.reply(RedEndpoints.NO_SESSION, "登录已失效，请重新登录", null)
            : RedEndpoints.reply(1, "简历不存在", null);
    }

    /** The session member's résumé if it has this id. */
    private JsonObject mine(Integer userId, String id) {
        JsonObject r = userId == null ? null : users.get(userId).getAsJsonObject("resumeCentre");
        return r != null && String.valueOf(r.get("id").getAsInt()).equals(id) ? r : null;
    }

    private JsonObject byId(int id) {
        for (JsonObject u : users.values()) {
            JsonObject r = u.getAsJsonObject("resumeCentre");
            if (r != null && r.get("id").getAsInt() == id) return r;
        }
        return null;
    }

    /** The résumé and its entry of this id in the list, or null. */
    private JsonObject[] entry(String list, int id) {
        for (JsonObject u : users.values()) {
            JsonObject r = u.getAsJsonObject("resumeCentre");
            if (r == null) continue;
            for (JsonElement e : r.getAsJsonArray(list)) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) return new JsonObject[] {r, e.getAsJsonObject()};
            }
        }
        return null;
    }

    private JsonObject[] ownEntry(Integer userId, String list, String id) {
        if (userId == null || id == null || !id.matches("\\d+")) return null;
        JsonObject[] found = entry(list, Integer.parseInt(id));
        return found != null && found[0] == users.get(userId).getAsJsonObject("resumeCentre") ? found : null;
    }

    /** Adds an entry under a new id (one numbering for all entries). */
    private void add(JsonObject r, String list, JsonObject sent) {
        int id = 0;
        for (JsonObject u : users.values()) {
            JsonObject o = u.getAsJsonObject("resumeCentre");
            if (o == null) continue;
            for (String l : new String[] {WORK, EDU, TRAIN, HONOR}) {
                for (JsonElement e : o.getAsJsonArray(l)) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            }
        }
        JsonObject e = new JsonObject();
        e.addProperty("id", id + 1);
        setEntry(e, sent);
        r.getAsJsonArray(list).add(e);
    }

    private void setEntry(JsonObject e, JsonObject sent) {
        for (String k : new String[] {"companyName", "workContent", "knowledgeCode", "knowledgeName", "schoolName",
            "educationCode", "majorName", "className", "honorName"}) {
            if (sent.has(k) && !sent.get(k).isJsonNull()) e.addProperty(k, sent.get(k).getAsString());
        }
        for (String k : new String[] {"startTime", "inStartTime", "outEndTime", "beginDate", "endDate", "honorTime"}) {
            if (sent.has(k)) e.addProperty(k, date(sent.get(k).getAsString()));
        }
        if (sent.has("endTime")) {
            e.addProperty("endTime", date(sent.get("endTime").getAsString()));
            e.addProperty("endTimeStr", date(sent.get("endTime").getAsString()));
        }
        if (sent.has("positionId")) {
            int position = sent.get("positionId").getAsInt();
            e.addProperty("positionId", position);
            for (JsonElement j : db.getAsJsonArray("job_class")) {
                if (j.getAsJsonObject().get("id").getAsInt() == position) e.add("positionName", j.getAsJsonObject().get("name"));
            }
        }
    }

    private static void setFields(JsonObject r, Map<String, String> sent) {
        for (String k : FIELDS) if (sent.containsKey(k)) r.addProperty(k, sent.get(k));
    }

    /** An upload slot for the photo the request announces (its extension in fileThumb), or null. */
    private static JsonArray photo(JsonObject r, int userId, String announced) {
        if (announced == null || announced.isEmpty()) return null;
        JsonArray slots = new JsonArray();
        for (JsonElement e : JsonParser.parseString(announced).getAsJsonArray()) {
            JsonObject file = e.getAsJsonObject();
            String name = "resume-" + userId + "-" + UUID.randomUUID() + "." + file.get("fileThumb").getAsString();
            file.addProperty("fileUrl", name);
            file.addProperty("clientFileUrl", Backend.UPLOAD_URL + name);
            r.addProperty("clientResumePhoto", Backend.UPLOAD_URL + name);
            slots.add(file);
        }
        return slots;
    }

    /** The résumé page RESUME_URL names: the name, wanted jobs and cities, salary and work age. */
    private static String page(JsonObject r) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>简历</title></head><body>");
        for (String k : new String[] {"realName", "likeJobs", "likeCitys", "expectSalaryName", "jobAgeName"}) {
            String v = r.has(k) && !r.get(k).isJsonNull() ? r.get(k).getAsString() : "";
            html.append("<p>").append(v.replace("&", "&amp;").replace("<", "&lt;")).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    /** The résumé as findMyResume answers it: the names of its codes, the age and the entries' display dates. */
    private JsonObject view(JsonObject stored) {
        JsonObject r = stored.deepCopy();
        r.addProperty("jobAgeName", config("WORK_AGE", r, "jobAge"));
        r.addProperty("educationName", config("EDUCATION", r, "education"));
        r.addProperty("expectSalaryName", config("SALARY", r, "expectSalary"));
        if (r.has("birthDate")) r.addProperty("age", Period.between(LocalDate.parse(r.get("birthDate").getAsString()), LocalDate.now()).getYears());
        for (JsonElement e : r.getAsJsonArray(EDU)) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("educationCodeValue", config("EDUCATION", o, "educationCode"));
            o.addProperty("inStartTimeValue", month(o.get("inStartTime")));
            o.addProperty("outEndTimeValue", month(o.get("outEndTime")));
        }
        for (JsonElement e : r.getAsJsonArray(HONOR)) {
            e.getAsJsonObject().addProperty("honorTimeValue", month(e.getAsJsonObject().get("honorTime")));
        }
        return r;
    }

    private String config(String type, JsonObject o, String key) {
        String code = o.has(key) ? o.get(key).getAsString() : "";
        for (JsonElement e : db.getAsJsonArray("data_config")) {
            JsonObject row = e.getAsJsonObject();
            if (type.equals(row.get("type").getAsString()) && code.equals(row.get("codeId").getAsString())) return row.get("value").getAsString();
        }
        return "";
    }

    /** "2015-9-1" or "2015-9" → "2015-09-01"; "至今…" → "至今". */
    private static String date(String sent) {
        if (sent.startsWith("至今")) return "至今";
        String[] p = sent.split("-");
        return String.format("%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]), p.length > 2 ? Integer.parseInt(p[2]) : 1);
    }

    private static String month(JsonElement date) {
        return date == null ? "" : date.getAsString().substring(0, 7).replace('-', '.');
    }
}
