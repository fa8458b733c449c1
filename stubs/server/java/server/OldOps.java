// Stand-in of the app's backend: the older calls named by serviceno on /bid/Service and /ims_new/ClientServlet
// (repair requests and quotes, free detection, technician and store data, images, password) and the
// diagnosis-report list, plus the check-code look-up and completion across the older order kinds.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Older repair orders (snake_case fields): state 0 open for quotes, 1 quoted by this shop, 2 chosen
 * (to serve), 3 done, -1 cancelled; "status" is the page asked for. The shop's offer on one carries its bid's
 * state (BID_STATES): the quote records list the offers by it, asked for by the record page's tab (tab i: the
 * i-th state). Free-detection appointments: state -6 waiting for the check, -5 checked (to quote).
 */
final class OldOps extends Ops {

    /** A bid's states as the records show them: 0 waiting for the owner's confirmation, 4 timed out, 5 cancelled, 7 taken. */
    private static final List<String> BID_STATES = Arrays.asList("0", "4", "5", "7");

    OldOps(Map<String, Op> map) {
        super(map);
        auth("Service:27", (r, user) -> {
            String city = r.str("city", "");
            String brand = r.str("brand", "");
            String fixed = r.str("is_the_price", "");
            JsonArray list = r.store.where("repairOrders", o -> num(o, "state") == 0 && !o.has("offer")
                    && (city.isEmpty() || city.equals(text(o, "city"))) && (brand.isEmpty() || text(o, "vehicle_info").contains(brand))
                    && (fixed.isEmpty() || fixed.equals(text(o, "is_the_price"))));
            return records(r, list);
        });
        auth("Service:28", (r, user) -> {
            String tab = r.str("state", "");
            JsonArray list = new JsonArray();
            for (JsonElement e : r.store.where("repairOrders", o -> o.has("offer") && BID_STATES.contains(text(o.getAsJsonObject("offer"), "state")))) {
                JsonObject record = e.getAsJsonObject().deepCopy();
                String state = text(record.getAsJsonObject("offer"), "state");
                if (tab.isEmpty() || tab.equals(String.valueOf(BID_STATES.indexOf(state)))) {
                    record.addProperty("state", Integer.parseInt(state));
                    list.add(record);
                }
            }
            return records(r, list);
        });
        auth("Service:33", (r, user) -> {
            String state = r.str("state", "");
            String fixed = r.str("is_the_price", "");
            JsonArray list = r.store.where("repairOrders", o -> (state.isEmpty() || state.equals(text(o, "state")))
                    && (fixed.isEmpty() || fixed.equals(text(o, "is_the_price"))));
            return Reply.list("data", list, paged(r));
        });
        auth("Service:11 Service:59", (r, user) -> {
            JsonObject order = r.store.find("repairOrders", "id", r.str("rid"));
            if (order == null) {
                return notFound("订单");
            }
            boolean again = r.op.endsWith(":59");
            if (again != order.has("offer") || num(order, "state") > 1) {
                return stateError();
            }
            if (num(order, "is_the_price") == 0 && blank(r.str("price"))) {
                return err("0021", "报价金额错误");
            }
            JsonObject offer = new JsonObject();
            copy(r, offer, "repairs_item", "price", "original_price", "discount_type", "discount");
            offer.add("maintenance_project", MaintainOps.list(r.str("maintanence_project")));
            offer.addProperty("bid_time", now());
            offer.addProperty("state", 0);
            order.add("offer", offer);
            order.addProperty("price", r.str("price", text(order, "price")));
            order.add("maintenance_project", offer.get("maintenance_project"));
            order.addProperty("state", 1);
            track(order, "2", "已报价");
            return ok();
        });
        auth("Service:60", (r, user) -> {
            JsonObject order = r.store.find("repairOrders", "id", r.str("fault_id"));
            return order == null ? notFound("订单") : ok("data", order);
        });
        auth("Service:36", (r, user) -> {
            JsonObject order = r.store.find("repairOrders", "order_num", r.str("order_num"));
            if (order == null) {
                return notFound("订单");
            }
            if (!r.str("checkCode", "").equals(text(order, "checkCode"))) {
                return err("0017", "验证码有误");
            }
            if (num(order, "state") != 2) {
                return stateError();
            }
            order.addProperty("state", 3);
            track(order, "6", "服务完成");
            return ok();
        });
        auth("Service:41", (r, user) -> {
            JsonObject order = r.store.find("repairOrders", "order_num", r.str("order_num"));
            return order == null ? notFound("订单") : ok("data", order.has("track") ? order.get("track") : new JsonArray());
        });
        auth("Service:51", (r, user) -> {
            JsonArray list = r.store.coll("freeDetections");
            JsonObject reply = Reply.list("data", list, paged(r));
            reply.addProperty("count", list.size());
            return reply;
        });
        auth("Service:52", (r, user) -> {
            JsonObject detection = r.store.find("freeDetections", "id", r.str("fault_id"));
            if (detection == null) {
                return notFound("预约");
            }
            if (!r.str("reservation_code", "").equals(text(detection, "reservationCode"))) {
                return err("0017", "预约码有误");
            }
            if (num(detection, "state") != -6) {
                return stateError();
            }
            detection.addProperty("state", -5);
            return ok();
        });
        personal();
        open("/service-diagnose/v1/order", r -> Reply.list("data", r.store.coll("reports"), paged(r)));
        auth("ims.bid.checkCodeGetOrder ims.bid.checkOrder", (r, user) -> {
            String code = r.str("checkCode", "");
            String[][] kinds = {{"repairOrders", "checkCode", "1", "faultOrder"}, {"maintainOrders", "knotCode", "2", "maintainOrder"},
                    {"washOrders", "checkCode", "3", "carWashOrder"}, {"metalOrders", "checkCode", "4", "metalOrder"}};
            for (String[] kind : kinds) {
                JsonObject order = r.store.first(kind[0], o -> !code.isEmpty() && code.equals(text(o, kind[1])));
                if (order == null) {
                    continue;
                }
                if (r.op.endsWith("checkCodeGetOrder")) {
                    JsonObject info = new JsonObject();
                    info.addProperty("orderType", Integer.parseInt(kind[2]));
                    info.add(kind[3], order);
                    return ok("orderInfo", info);
                }
                if (!complete(order, kind[0])) {
                    return stateError();
                }
                JsonObject reply = ok();
                reply.addProperty("orderNum", text(order, order.has("orderNum") ? "orderNum" : order.has("ordernum") ? "ordernum" : "order_num"));
                return reply;
            }
            return err(Reply.NOT_EXIST, "核销码无效或订单不存在");
        });
    }

    /** The technician's and the store's own data, images and password (the older personal screens). */
    private void personal() {
        auth("ClientServlet:5", (r, user) -> ok("data", pick(user, "userId", "username", "nickName", "tel", "headerImage", "role", "roleName")));
        auth("Service:12", (r, user) -> {
            JsonObject tech = technician(user);
            JsonObject data = new JsonObject();
            data.addProperty("service_area", text(tech, "serviceArea"));
            data.addProperty("qR_code", text(tech, "qrcode"));
            data.addProperty("evaluate_level", text(tech, "evaluateLevel"));
            data.add("personal_style", tech.has("personalStyle") ? tech.get("personalStyle") : new JsonArray());
            return ok("data", data);
        });
        auth("Service:13 Service:3 ims.bid.staff.manage.create.technician", (r, user) -> {
            JsonObject tech = technician(user);
            String[][] fields = {{"sex", "sex"}, {"age", "age"}, {"province", "province"}, {"city", "city"}, {"region", "region"},
                    {"email", "email"}, {"autograph", "autograph"}, {"grade", "grade"}, {"brand", "brand"}, {"specialty", "specialty"},
                    {"maintenance_type", "maintenanceType"}, {"maintenanceType", "maintenanceType"}, {"repair_age", "repairAge"},
                    {"repairAge", "repairAge"}, {"address", "address"}, {"repair_mode", "repairMode"}, {"company", "company"}};
            for (String[] f : fields) {
                if (r.str(f[0]) != null) {
                    tech.addProperty(f[1], r.str(f[0]));
                }
            }
            if (!blank(r.str("nickname"))) {
                user.addProperty("nickName", r.str("nickname"));
            }
            if (!blank(r.str("contact", r.str("tel")))) {
                tech.addProperty("contact", r.str("contact", r.str("tel")));
            }
            return ok();
        });
        auth("Service:14", (r, user) -> {
            JsonObject shop = ShopOps.shop(r, user);
            return shop == null ? err(Reply.NO_INFORMATION, "没有完善金粉店信息") : ok("data", shop);
        });
        auth("Service:15", (r, user) -> {
            JsonObject shop = ShopOps.shop(r, user);
            if (shop == null) {
                return err(Reply.NO_INFORMATION, "没有完善金粉店信息");
            }
            copy(r, shop, "company", "abbreviation", "linkman", "province", "city", "region", "tel", "street", "address", "level",
                    "category", "brand", "scope");
            if (r.str("shop_hours") != null) {
                shop.addProperty("shopHours", r.str("shop_hours"));
            }
            if (r.str("repair_mode") != null) {
                shop.addProperty("repairMode", r.str("repair_mode"));
            }
            return ok();
        });
        auth("Service:16 Service:17", (r, user) -> {
            if (r.files.isEmpty()) {
                return err("0013", "图片为空");
            }
            JsonArray images = new JsonArray();
            r.files.forEach(images::add);
            if (r.op.endsWith(":16")) {
                user.addProperty("headerImage", r.files.get(0));
                technician(user).add("personalStyle", images);
            } else if (ShopOps.shop(r, user) != null) {
                ShopOps.shop(r, user).add("shopStyle", images);
            }
            JsonObject reply = ok("url", r.files.get(0));
            reply.add("data", images);
            return reply;
        });
        auth("Service:20", (r, user) -> {
            JsonArray brands = new JsonArray();
            for (JsonElement e : r.store.coll("vehicleBrands")) {
                JsonObject b = e.getAsJsonObject();
                JsonObject brand = new JsonObject();
                brand.addProperty("name", text(b, "e"));
                brand.addProperty("number", text(b, "r"));
                brand.addProperty("initial", text(b, "i"));
                brand.addProperty("logo", text(b, "logo"));
                brands.add(brand);
            }
            return ok("data", brands);
        });
        auth("ClientServlet:17", (r, user) -> {
            if (!r.str("oldpsw", "").equals(text(user, "password"))) {
                return err("0010", "密码错误");
            }
            if (blank(r.str("newpsw"))) {
                return missing("newpsw");
            }
            user.addProperty("password", r.str("newpsw"));
            return ok();
        });
    }

    // ----- helpers

    /** The older lists page by "status" (the page number), 10 a page. */
    private static Req paged(Req r) {
        Req page = new Req(r.store);
        page.params.put("page", r.str("status", "1"));
        page.params.put("pageSize", r.str("pageSize", "10"));
        return page;
    }

    private static JsonObject records(Req r, JsonArray list) {
        JsonObject reply = Reply.list("data", list, paged(r));
        reply.addProperty("count", list.size());
        reply.addProperty("refresh_type", "1".equals(r.str("status", "1")) ? 0 : 1);
        return reply;
    }

    private static void track(JsonObject order, String type, String content) {
        if (!order.has("track")) {
            order.add("track", new JsonArray());
        }
        JsonObject step = new JsonObject();
        step.addProperty("type", type);
        step.addProperty("content", content);
        step.addProperty("time", java.time.LocalDateTime.now(ShopOps.ZONE).withNano(0).toString().replace('T', ' '));
        order.getAsJsonArray("track").add(step);
    }

    private static JsonObject technician(JsonObject user) {
        if (!user.has("technician")) {
            user.add("technician", new JsonObject());
        }
        return user.getAsJsonObject("technician");
    }

    /** Completes an older order found by its code: the state each kind calls done. */
    private static boolean complete(JsonObject order, String kind) {
        switch (kind) {
            case "repairOrders":
                if (num(order, "state") != 2) {
                    return false;
                }
                order.addProperty("state", 3);
                return true;
            case "maintainOrders":
                if (num(order, "state") != 0) {
                    return false;
                }
                order.addProperty("state", 1);
                return true;
            default:
                if (num(order, "orderState") != 30 && num(order, "orderState") != 20) {
                    return false;
                }
                order.addProperty("orderState", 40);
                return true;
        }
    }
}
