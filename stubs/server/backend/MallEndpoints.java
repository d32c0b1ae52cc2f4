/*
 * Part of the replacement backend (see Backend.java): the other version's mall and shop (data.json "mall"). Mall GETs
 * answer plain JSON: the slides, the first-level categories, the five bottom-bar entries, a category's second-level
 * categories (productLevelTwoCategory/<id>), a category's products keyed by the category ({"<n>":[...]}) and the
 * group-buy (oss/21group.php: seconds until it starts and ends, counted from the last reset, and its products).
 * Shop POSTs answer {"msg":...} with HTTP 200, or an HTTP 400 with the reason in "msg": login/user/getid gives a
 * member with a live session (uuid) a shop user id; mkcheckout/address/SaveWithId stores an address and lists
 * answers one (by id, else the latest); order/save21 adds an unpaid group-buy order (workType 16) of a product to the
 * member's orders (MineEndpoints); mkpay/index/index21 answers its amount and order number; apiPay.action 22000 answers
 * the Alipay order text or the WeChat pay parameters for any member's order there; mkpay/pay/shopnotify records that the
 * app came back from paying. An order is paid only when the payment service confirms it (confirmPayment). mkcheckout/index/index21 is the shop's result page.
 * Customer service (REST): getCustomServiceUserInfo.action lists the customer-service staff ("customers": customerType
 * the group types each serves), createGroup.action makes a customer-service group with its creator as member;
 * apiGroup.action 18017 lists the service groups a member is in (each with its kind, groupType), 18024 answers one,
 * 18044 adds members to it, 18009 removes members (userIds, comma separated) and 18029 dismisses it (its creator only).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MallEndpoints {

    private final Backend backend;
    private final Map<Integer, Integer> shopUsers = new HashMap<>();
    private final List<JsonObject> addresses = new ArrayList<>();
    private final List<JsonObject> groups = new ArrayList<>();
    private long startsAt, endsAt;

    MallEndpoints(Backend backend) {
        this.backend = backend;
        get("rest/V1/getSlides", c -> seed().get("slides"));
        get("rest/V1/productLevelOneCategory", c -> seed().get("categories"));
        get("rest/V1/getBottomBar", c -> seed().get("bottomBar"));
        get("rest/V1/productLevelTwoCategory/", c -> {
            JsonElement subs = seed().getAsJsonObject("subCategories").get(c.path.substring(c.path.lastIndexOf('/') + 1));
            return subs == null ? new JsonArray() : subs;
        });
        get("mkgroup/lists/product", c -> {
            String category = field(c, "category");
            JsonArray list = new JsonArray();
            for (JsonElement e : seed().getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                if (p.remove("category").getAsString().equals(category)) list.add(p);
            }
            return Backend.obj(category, list);
        });
        get("oss/21group.php", c -> {
            JsonObject g = new JsonObject();
            long now = System.currentTimeMillis() / 1000;
            synchronized (this) {
                g.addProperty("start_time", Math.max(0, startsAt - now));
                g.addProperty("end_time", Math.max(0, endsAt - now));
            }
            g.add("products", seed().getAsJsonObject("groupBuy").get("products"));
            return g;
        });
        shop("login/user/getid", c -> {
            Integer member = backend.red().sessionUser(field(c, "uuid"));
            if (member == null || !String.valueOf(member).equals(field(c, "userId"))) throw new Backend.Fail("请重新登录");
            return new JsonPrimitive(String.valueOf(shopUsers.computeIfAbsent(member, m -> 1000 + m)));
        });
        shop("mkcheckout/address/SaveWithId", c -> {
            int user = shopUser(c);
            for (String k : new String[] {"firstname", "telephone", "region", "city", "street[]"}) {
                if (field(c, k).isEmpty()) throw new Backend.Fail("地址不完整");
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", String.valueOf(addresses.size() + 1));
            a.addProperty("user_id", user);
            a.addProperty("name", field(c, "firstname"));
            a.addProperty("phone", field(c, "telephone"));
            a.addProperty("region", field(c, "region"));
            a.addProperty("city", field(c, "city"));
            a.addProperty("street", field(c, "street[]"));
            addresses.add(a);
            return a.get("id");
        });
        shop("mkcheckout/address/lists", c -> {
            JsonObject found = address(shopUser(c), field(c, "address"));
            return found == null ? new JsonPrimitive("") : found;
        });
        shop("mkcheckout/order/save21", c -> {
            int user = shopUser(c);
            JsonObject product = null;
            for (JsonElement e : seed().getAsJsonObject("groupBuy").getAsJsonArray("products")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(field(c, "id"))) product = e.getAsJsonObject();
            }
            if (product == null) throw new Backend.Fail("商品不存在");
            if (!field(c, "num").matches("[1-9]\\d*")) throw new Backend.Fail("数量不正确");
            if (field(c, "address").isEmpty() || address(user, field(c, "address")) == null) throw new Backend.Fail("请选择收货地址");
            JsonObject o = new JsonObject(), entry = new JsonObject();
            int id = shopOrders().size() + 1;
            o.addProperty("id", String.valueOf(id));
            o.addProperty("orderGroupNumber", "PT" + (20000 + id));
            o.addProperty("user_id", user);
            o.add("productId", product.get("id"));
            o.addProperty("num", Integer.parseInt(field(c, "num")));
            o.addProperty("address", field(c, "address"));
            o.addProperty("notes", field(c, "notes"));
            o.addProperty("paid", false);
            o.addProperty("notified", false);
            // as the member's order list shows it
            for (Map.Entry<Integer, Integer> m : shopUsers.entrySet()) if (m.getValue() == user) o.addProperty("userId", m.getKey());
            o.addProperty("workType", 16);
            o.addProperty("shopName", "老板拼拼团");
            o.addProperty("shopUrl", "https://shop.example/mkgroup/lists/index?webview=mall&type=ppt");
            o.add("orderName", product.get("title"));
            o.addProperty("orderDetailUrl", "https://shop.example/order/" + o.get("orderGroupNumber").getAsString() + ".html?webview=mall");
            o.addProperty("orderStatus", 1000);
            o.addProperty("orderStatusName", "待付款");
            o.addProperty("allNumber", field(c, "num"));
            o.addProperty("orderAllAmount", new BigDecimal(product.get("price").getAsString()).multiply(new BigDecimal(field(c, "num"))));
            o.addProperty("expressPrice", "0.00");
            o.addProperty("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            entry.add("orderContent", product.get("title"));
            entry.add("orderAmount", product.get("price"));
            entry.addProperty("number", field(c, "num"));
            entry.add("workFileUrl", product.get("img"));
            JsonArray entries = new JsonArray();
            entries.add(entry);
            o.add("payOrderEntityList", entries);
            backend.mine().add(o);
            return o.get("id");
        });
        shop("mkpay/index/index21", c -> {
            JsonObject o = order("id", field(c, "order"));
            if (o == null || o.get("user_id").getAsInt() != shopUser(c)) throw new Backend.Fail("订单不存在");
            if (backend.red().sessionUser(field(c, "token")) == null) throw new Backend.Fail("请重新登录");
            JsonObject data = new JsonObject();
            data.add("orderAllAmount", o.get("orderAllAmount"));
            data.add("orderGroupNumber", o.get("orderGroupNumber"));
            return Backend.obj("data", data);
        });
        shop("mkpay/pay/shopnotify", c -> {
            JsonObject o = order("orderGroupNumber", field(c, "orderId"));
            if (o == null) throw new Backend.Fail("订单不存在");
            o.addProperty("notified", true);
            return new JsonPrimitive(o.get("paid").getAsBoolean() ? "已支付" : "未支付");
        });
        backend.on("apiPay.action/22000", c -> {
            JsonObject o = backend.mine().order(text(c.body, "orderGroupNumber"));
            if ("1".equals(text(c.body, "payType"))) {
                // The Alipay order text this stub builds holds only out_trade_no, total_fee and
                // subject, with no partner, seller or sign fields, unlike the order string the
                // Alipay app payment takes, which carries the merchant's identity and a signature
                // over the other fields.
                return Backend.obj("data", new JsonPrimitive("out_trade_no=\"" + o.get("orderGroupNumber").getAsString()
                        + "\"&total_fee=\"" + o.get("orderAllAmount").getAsString() + "\"&subject=\"" + o.get("orderName").getAsString() + "\""));
            }
            JsonObject wx = new JsonObject();
            // appid, partnerid, noncestr and sign are each the key name joined to the order number
            // here, and prepayid is "wx" plus that number, unlike WeChat Pay, where prepayid comes
            // from WeChat's order service and sign is a signature computed over the other
            // parameters; "Sign=WXPay" and the timestamp in seconds are as WeChat Pay expects.
            for (String k : new String[] {"appid", "partnerid", "noncestr", "sign"}) wx.addProperty(k, k + "-" + o.get("orderGroupNumber").getAsString());
            wx.addProperty("prepayid", "wx" + o.get("orderGroupNumber").getAsString());
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("package", "Sign=WXPay");
            return Backend.obj("data", wx);
        });
        RedEndpoints red = backend.red();
        red.rest("v1/customerServiceInfo/getCustomServiceUserInfo.action", (c, userId) -> RedEndpoints.reply(0, "操作成功", seed().get("customers")));
        red.rest("v1/group/createGroup.action", (c, userId) -> {
            if (!field(c, "userId").matches("\\d+") || field(c, "groupName").isEmpty()) return RedEndpoints.reply(1, "建群失败", null);
            JsonObject g = new JsonObject();
            synchronized (this) {
                g.addProperty("id", 5001 + groups.size());
                g.addProperty("otherId", "team" + (5001 + groups.size()));
                for (String k : new String[] {"groupName", "groupType", "remark", "cityCode", "provinceCode"}) g.addProperty(k, field(c, k));
                g.addProperty("userId", Integer.parseInt(field(c, "userId")));
                g.addProperty("nickName", field(c, "nickName"));
                g.addProperty("clientThumbGroupPhoto", "");
                JsonObject owner = new JsonObject();
                owner.add("userId", g.get("userId"));
                owner.add("nickName", g.get("nickName"));
                owner.addProperty("leanCloudUserName", field(c, "leanCloudUserName"));
                JsonArray members = new JsonArray();
                members.add(owner);
                g.add("groupUserList", members);
                g.addProperty("memberNum", 1);
                groups.add(g);
            }
            return RedEndpoints.reply(0, "建群成功", Backend.obj("groupInfo", g.deepCopy()));
        });
        backend.on("apiGroup.action/18044", c -> {
            synchronized (this) {
                JsonObject g = group(text(c.body, "groupId"));
                if (g == null) throw new Backend.Fail("群不存在");
                for (JsonElement e : c.body.getAsJsonArray("groupUserList")) {
                    JsonObject m = e.getAsJsonObject(), member = new JsonObject();
                    boolean known = false;
                    for (JsonElement u : g.getAsJsonArray("groupUserList")) known |= text(u.getAsJsonObject(), "userId").equals(text(m, "userId"));
                    if (known) continue;
                    member.addProperty("userId", Integer.parseInt(text(m, "userId")));
                    member.add("nickName", m.get("nickName"));
                    g.getAsJsonArray("groupUserList").add(member);
                }
                g.addProperty("memberNum", g.getAsJsonArray("groupUserList").size());
            }
            return null;
        });
        backend.on("apiGroup.action/18017", c -> {
            JsonArray mine = new JsonArray();
            synchronized (this) {
                for (JsonObject g : groups) {
                    for (JsonElement u : g.getAsJsonArray("groupUserList")) {
                        if (text(u.getAsJsonObject(), "userId").equals(text(c.body, "loginUserId"))) mine.add(g.deepCopy());
                    }
                }
            }
            return Backend.obj("group", mine);
        });
        backend.on("apiGroup.action/18024", c -> {
            synchronized (this) {
                JsonObject g = group(text(c.body, "groupId"));
                if (g == null) throw new Backend.Fail("群不存在");
                return Backend.obj("group", g.deepCopy());
            }
        });
        backend.on("apiGroup.action/18009", c -> {
            synchronized (this) {
                JsonObject g = group(text(c.body, "groupId"));
                if (g == null) throw new Backend.Fail("群不存在");
                List<String> ids = java.util.Arrays.asList(text(c.body, "userIds").split(","));
                JsonArray members = new JsonArray();
                for (JsonElement u : g.getAsJsonArray("groupUserList")) {
                    if (!ids.contains(text(u.getAsJsonObject(), "userId"))) members.add(u);
                }
                g.add("groupUserList", members);
                g.addProperty("memberNum", members.size());
            }
            return null;
        });
        backend.on("apiGroup.action/18029", c -> {
            synchronized (this) {
                JsonObject g = group(text(c.body, "groupId"));
                if (g == null) throw new Backend.Fail("群不存在");
                if (!text(g, "userId").equals(text(c.body, "userId"))) throw new Backend.Fail("只有群主可以解散群");
                groups.remove(g);
            }
            return null;
        });
        backend.route("mkcheckout/index/index21", c -> {
            boolean paid = "1".equals(field(c, "success"));
            String html = "<html><head><meta charset=\"utf-8\"><title>" + (paid ? "支付成功" : "支付未完成") + "</title></head><body><h1>"
                    + (paid ? "支付成功" : "支付未完成") + "</h1><p>订单号：" + field(c, "order").replaceAll("[^\\w]", "") + "</p></body></html>";
            Backend.send(c.exchange, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    synchronized void reset() {
        shopUsers.clear();
        addresses.clear();
        groups.clear();
        long now = System.currentTimeMillis() / 1000;
        startsAt = now + seed().getAsJsonObject("groupBuy").get("startsIn").getAsLong();
        endsAt = now + seed().getAsJsonObject("groupBuy").get("endsIn").getAsLong();
    }

    /** The orders a shop user saved, newest first. */
    public synchronized List<JsonObject> ordersOf(int shopUserId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : shopOrders()) if (o.get("user_id").getAsInt() == shopUserId) mine.add(o.deepCopy());
        return mine;
    }

    /** The shop's orders among the members' orders. */
    private List<JsonObject> shopOrders() {
        List<JsonObject> shop = new ArrayList<>();
        for (JsonObject o : backend.mine().orders()) if (o.has("user_id")) shop.add(o);
        return shop;
    }

    /** The shop user id of a member, or null before login/user/getid. */
    public synchronized Integer shopUserOf(int userId) {
        return shopUsers.get(userId);
    }

    /** The payment service's notice that an order is paid. */
    public synchronized void confirmPayment(String orderGroupNumber) {
        order("orderGroupNumber", orderGroupNumber).addProperty("paid", true);
    }

    private interface Answer { JsonElement answer(Backend.Call c) throws Exception; }

    private void get(String fragment, Answer a) {
        backend.route(fragment, c -> Backend.send(c.exchange, 200, "application/json;charset=UTF-8",
                Backend.GSON.toJson(a.answer(c)).getBytes(StandardCharsets.UTF_8)));
    }

    private void shop(String fragment, Answer a) {
        backend.route(fragment, c -> {
            int status = 200;
            JsonObject reply;
            synchronized (backend) {
                synchronized (this) {
                    try {
                        reply = Backend.obj("msg", a.answer(c));
                    } catch (Backend.Fail f) {
                        status = 400;
                        reply = Backend.obj("msg", new JsonPrimitive(f.getMessage()));
                    }
                }
            }
            Backend.send(c.exchange, status, "application/json;charset=UTF-8", Backend.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        });
    }

    private int shopUser(Backend.Call c) {
        String id = field(c, "user_id");
        if (!id.matches("\\d+") || !shopUsers.containsValue(Integer.parseInt(id))) throw new Backend.Fail("用户不存在");
        return Integer.parseInt(id);
    }

    private JsonObject address(int user, String id) {
        JsonObject found = null;
        for (JsonObject a : addresses) {
            if (a.get("user_id").getAsInt() == user && (id.isEmpty() || a.get("id").getAsString().equals(id))) found = a;
        }
        return found;
    }

    /** A customer-service group made by createGroup.action, by id (null when there is none). */
    private JsonObject group(String id) {
        for (JsonObject g : groups) if (g.get("id").getAsString().equals(id)) return g;
        return null;
    }

    private JsonObject order(String key, String value) {
        for (JsonObject o : shopOrders()) if (o.get(key).getAsString().equals(value)) return o;
        return null;
    }

    private JsonObject seed() {
        return backend.seed().getAsJsonObject("mall");
    }

    private static String text(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String field(Backend.Call c, String key) {
        String v = c.fields.get(key);
        return v == null ? "" : v;
    }
}
