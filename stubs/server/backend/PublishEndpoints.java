/*
 * Part of the replacement backend (see Backend.java): the other version's publishing area. REST replies
 * {"status","message","data"} (RedEndpoints.rest): resumeCenter/v1/addResumeNeedInfo.action stores a recruitment need
 * (name and a valid phone required) under the session's member, or the userId field without a session;
 * v1/dataConfig/findDataConfigListByType.action lists data.json "dataConfigs" of a type; pay/i/v1/
 * createRecruitmentServiceOrder.action (session needed) adds an unpaid recruiting order (workType 3, orderStatus 1000)
 * for one of the type 4 plans' amounts to the members' orders (MineEndpoints) and answers it. Envelope apiPlan.action:
 * 500007 pages a member's plan cases (data.json "planCases", newest refresh first) with the member's planner
 * introduction ("planIntroduces"); 500010 acts on one of the member's cases by flag: 1 deletes, 2 refreshes (moves it
 * first), 3 sets openFlag.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class PublishEndpoints {

    private final Backend backend;
    private final List<JsonObject> needs = new ArrayList<>();
    private final List<JsonObject> cases = new ArrayList<>();

    PublishEndpoints(Backend backend) {
        this.backend = backend;
        RedEndpoints red = backend.red();
        red.rest("resumeCenter/v1/addResumeNeedInfo.action", (c, userId) -> {
            String name = field(c, "name").trim(), phone = field(c, "phone").trim();
            if (name.isEmpty()) return RedEndpoints.reply(1, "请填写姓名", null);
            if (!phone.matches("1\\d{10}")) return RedEndpoints.reply(1, "手机号码不正确", null);
            JsonObject need = new JsonObject();
            need.addProperty("userId", userId != null ? String.valueOf(userId) : field(c, "userId"));
            need.addProperty("name", name);
            need.addProperty("phone", phone);
            need.addProperty("need", field(c, "need"));
            need.addProperty("createDate", now());
            synchronized (this) {
                needs.add(need);
            }
            return RedEndpoints.reply(0, "提交成功", null);
        });
        red.rest("v1/dataConfig/findDataConfigListByType.action", (c, userId) ->
                RedEndpoints.reply(0, "操作成功", configs(field(c, "type"))));
        red.rest("pay/i/v1/createRecruitmentServiceOrder.action", (c, userId) -> {
            if (userId == null) return RedEndpoints.reply(RedEndpoints.NO_SESSION, "登录已失效，请重新登录", null);
            if (field(c, "buyStartTime").isEmpty()) return RedEndpoints.reply(1, "请选择开始日期", null);
            JsonObject plan = null;
            for (JsonElement e : configs("4")) {
                if (e.getAsJsonObject().get("money").getAsString().equals(field(c, "moneyAmount"))) plan = e.getAsJsonObject();
            }
            if (plan == null) return RedEndpoints.reply(1, "套餐不存在", null);
            JsonObject order = new JsonObject(), entry = new JsonObject();
            order.addProperty("orderGroupNumber", "XHN" + System.currentTimeMillis() + backend.mine().orders().size());
            order.addProperty("userId", userId);
            order.addProperty("workType", 3);
            order.addProperty("shopName", "小红娘猎聘");
            order.addProperty("orderName", "小红娘猎聘" + plan.get("monthsName").getAsString());
            order.addProperty("orderContent", "开始日期 " + field(c, "buyStartTime"));
            order.addProperty("orderAllAmount", Float.parseFloat(plan.get("money").getAsString()));
            order.addProperty("orderStatus", 1000);
            order.addProperty("orderStatusName", "待付款");
            order.addProperty("allNumber", "1");
            order.addProperty("expressPrice", "0.00");
            order.addProperty("createDate", now());
            for (String k : new String[] {"orderName", "orderContent"}) entry.add(k, order.get(k));
            entry.add("orderAmount", order.get("orderAllAmount"));
            entry.addProperty("number", "1");
            entry.addProperty("workFileUrl", "");
            JsonArray entries = new JsonArray();
            entries.add(entry);
            order.add("payOrderEntityList", entries);
            backend.mine().add(order);
            return RedEndpoints.reply(0, "下单成功", order.deepCopy());
        });
        backend.on("apiPlan.action/500007", c -> {
            int user = c.body.get("userId").getAsInt();
            List<JsonObject> mine = new ArrayList<>();
            synchronized (this) {
                for (JsonObject p : cases) if (p.get("userId").getAsInt() == user) mine.add(p);
            }
            mine.sort((a, b) -> b.get("refreshDate").getAsString().compareTo(a.get("refreshDate").getAsString()));
            int size = Math.max(1, c.body.get("pageNum").getAsInt());
            int from = (Math.max(1, c.body.get("page").getAsInt()) - 1) * size;
            JsonArray data = new JsonArray();
            for (int i = from; i < Math.min(mine.size(), from + size); i++) data.add(mine.get(i).deepCopy());
            JsonObject body = Backend.obj("data", data);
            body.add("planIntroduce", backend.seed().getAsJsonObject("planIntroduces").get(String.valueOf(user)));
            return body;
        });
        backend.on("apiPlan.action/500010", c -> {
            JsonObject p = planCase(c.body.get("userId").getAsInt(), c.body.get("id").getAsInt());
            switch (c.body.get("flag").getAsInt()) {
                case 1:
                    synchronized (this) {
                        cases.remove(p);
                    }
                    break;
                case 2:
                    p.addProperty("refreshDate", now());
                    break;
                case 3:
                    p.addProperty("openFlag", c.body.get("openFlag").getAsInt());
                    break;
                default:
                    throw new Backend.Fail("未知操作");
            }
            return null;
        });
    }

    synchronized void reset() {
        needs.clear();
        cases.clear();
        for (JsonElement e : backend.seed().getAsJsonArray("planCases")) cases.add(e.getAsJsonObject());
    }

    /** The recruitment needs stored, oldest first. */
    public synchronized List<JsonObject> needs() {
        return new ArrayList<>(needs);
    }

    /** A member's plan cases as stored, in no particular order. */
    public synchronized List<JsonObject> planCases(int userId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject p : cases) if (p.get("userId").getAsInt() == userId) mine.add(p);
        return mine;
    }

    private synchronized JsonObject planCase(int userId, int id) {
        for (JsonObject p : cases) {
            if (p.get("id").getAsInt() == id && p.get("userId").getAsInt() == userId) return p;
        }
        throw new Backend.Fail("案例不存在");
    }

    private JsonArray configs(String type) {
        JsonArray found = new JsonArray();
        for (JsonElement e : backend.seed().getAsJsonArray("dataConfigs")) {
            if (e.getAsJsonObject().get("type").getAsString().equals(type)) found.add(e);
        }
        return found;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String field(Backend.Call c, String key) {
        String v = c.fields.get(key);
        return v == null ? "" : v;
    }
}
