// Stand-in of the app's backend: car-wash cards, wash projects, the wash service settings and the
// car-wash orders (ims.bid.wash.car.* and the older ims.bid.carwash.*).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Cards: state "1" on shelf, "0" off, "-1" deleted; one card per wash type and vehicle type.
 * Wash orders: orderState 20 paid, 30 accepted, 40 finished, -12 cancelled, -14 refused.
 */
final class WashOps extends Ops {

    WashOps(Map<String, Op> map) {
        super(map);
        auth("ims.bid.wash.car.get.list ims.bid.carwash.carwashList", (r, user) -> {
            JsonArray cards = r.store.where("washCards", c -> !"-1".equals(text(c, "state")));
            JsonObject reply = ok("data", cards);
            reply.add("washCards", cards);
            return reply;
        });
        auth("ims.bid.wash.car.get.detail", (r, user) -> {
            JsonObject card = r.store.find("washCards", "id", r.str("washCarId"));
            return card == null ? notFound("洗车卡") : ok("data", card);
        });
        auth("ims.bid.wash.car.change.state", (r, user) -> {
            JsonObject card = r.store.find("washCards", "id", r.str("washCarId"));
            if (card == null) {
                return notFound("洗车卡");
            }
            if (!"1".equals(r.str("state")) && !"0".equals(r.str("state")) && !"-1".equals(r.str("state"))) {
                return missing("state");
            }
            card.addProperty("state", r.str("state"));
            return ok();
        });
        auth("ims.bid.wash.car.get.item", (r, user) -> {
            JsonArray projects = new JsonArray();
            for (JsonElement e : r.store.coll("washProjects")) {
                JsonObject project = e.getAsJsonObject().deepCopy();
                boolean any = false;
                for (JsonElement v : project.getAsJsonArray("vehicleTypeList")) {
                    JsonObject type = v.getAsJsonObject();
                    boolean free = card(r, text(project, "washType"), text(type, "vehicleType")) == null;
                    type.addProperty("selectable", free ? "1" : "0");
                    any |= free;
                }
                project.addProperty("selectable", any ? "1" : "0");
                projects.add(project);
            }
            return ok("data", projects);
        });
        auth("ims.bid.wash.car.create ims.bid.wash.car.edit", (r, user) -> {
            if (blank(r.str("price")) || blank(r.str("originalPrice"))) {
                return missing("price");
            }
            JsonObject card;
            if (r.op.endsWith("create")) {
                if (card(r, r.str("washType"), r.str("vehicleType")) != null) {
                    return err("0006", "该洗车卡已存在");
                }
                JsonObject project = r.store.find("washProjects", "washType", r.str("washType"));
                if (project == null) {
                    return missing("washType");
                }
                card = new JsonObject();
                card.addProperty("id", r.store.newId());
                card.addProperty("name", text(project, "name"));
                copy(r, card, "washType", "vehicleType");
                card.addProperty("count", 1);
                card.addProperty("condition", "1".equals(r.str("vehicleType")) ? "五座轿车" : "SUV/MPV");
                card.addProperty("createTime", now());
                card.addProperty("state", "1");
                r.store.coll("washCards").add(card);
            } else {
                card = r.store.find("washCards", "id", r.str("washCarId"));
                if (card == null) {
                    return notFound("洗车卡");
                }
            }
            copy(r, card, "originalPrice", "price", "vipPrice", "appointmentType", "maturityTime");
            card.addProperty("vipState", blank(r.str("vipPrice")) ? "0" : "1");
            return ok();
        });
        auth("ims.bid.carwash.settings", (r, user) -> ok("setting", settings(r)));
        auth("ims.bid.carwash.updateSetting", (r, user) -> {
            copy(r, settings(r), "supportAppointment", "supportJbtcard", "queuedState", "queued");
            return ok();
        });
        auth("ims.bid.carwash.echoWash", (r, user) -> {
            JsonArray types = array(r.str("washTypes", "1,2,3"));
            JsonArray services = r.store.where("washServices", s -> types.contains(new com.google.gson.JsonPrimitive(text(s, "washType"))));
            JsonObject reply = ok("washCards", services);
            reply.add("data", services);
            return reply;
        });
        auth("ims.bid.carwash.addCarwashInfo ims.bid.carwash.updateCarWash", (r, user) -> {
            JsonArray services = MaintainOps.list(r.str("carWashJson"));
            if (services.size() == 0) {
                return missing("carWashJson");
            }
            for (JsonElement e : services) {
                JsonObject service = e.getAsJsonObject();
                JsonObject old = r.store.find("washServices", "washType", text(service, "washType"));
                if (old != null) {
                    r.store.remove("washServices", old);
                }
                r.store.coll("washServices").add(service);
            }
            return ok();
        });
        auth("ims.bid.carwash.businessOrder", (r, user) -> {
            // the list's tab: "0" all, "1" waiting (20), "2" accepted (30), "3" cancelled or refused, "4" finished (40)
            String tab = r.str("state", "0");
            return Reply.list("orderList", r.store.where("washOrders", o -> {
                int state = num(o, "orderState");
                switch (tab) {
                    case "1": return state == 20;
                    case "2": return state == 30;
                    case "3": return state < 0;
                    case "4": return state == 40;
                    default: return true;
                }
            }), r);
        });
        auth("ims.bid.carwash.getOrder", (r, user) -> {
            JsonObject order = r.store.find("washOrders", "ordernum", r.str("orderNum"));
            return order == null ? notFound("订单") : ok("order", order);
        });
        auth("ims.bid.carwash.acceptOrder ims.bid.carwash.finishOrder ims.bid.carwash.delOrderBusiness", (r, user) -> {
            JsonObject order = r.store.find("washOrders", "ordernum", r.str("orderNum"));
            if (order == null) {
                return notFound("订单");
            }
            int state = num(order, "orderState");
            if (r.op.endsWith("acceptOrder")) {
                if (state != 20) {
                    return stateError();
                }
                order.addProperty("orderState", 30);
            } else if (r.op.endsWith("finishOrder")) {
                if (!r.str("checkCode", "").equals(text(order, "checkCode"))) {
                    return err(Reply.WRONG_CODE, "验证码错误");
                }
                if (state != 30 && state != 20) {
                    return stateError();
                }
                order.addProperty("orderState", 40);
            } else {
                if (state == 20 || state == 30) {
                    return stateError();
                }
                r.store.remove("washOrders", order);
            }
            return ok();
        });
    }

    private static JsonObject card(Req r, String washType, String vehicleType) {
        return r.store.first("washCards", c -> !"-1".equals(text(c, "state")) && String.valueOf(washType).equals(text(c, "washType"))
                && String.valueOf(vehicleType).equals(text(c, "vehicleType")));
    }

    private static JsonObject settings(Req r) {
        JsonObject settings = r.store.obj("settings");
        if (!settings.has("wash")) {
            settings.add("wash", new JsonObject());
        }
        return settings.getAsJsonObject("wash");
    }
}
