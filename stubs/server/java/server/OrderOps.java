// Stand-in of the app's backend: the shop's orders (lists, details, counts, check codes and settling, accept,
// cancel, delete, refunds, tracking and comments).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Map;

/**
 * An order record holds every field its list item and its detail read: orderState 10 waiting for
 * payment, 30 to serve, 40 to evaluate, 50 done; cancelState 0 live, 1 by the owner, 2 by the shop;
 * refundState 0 none, 10 asked, 20 refunding, 30 refunded, -10 refused, -20 withdrawn.
 */
final class OrderOps extends Ops {

    OrderOps(Map<String, Op> map) {
        super(map);
        auth("ims.bid.order.grab.list", (r, user) -> {
            String state = r.str("state", "0");
            JsonArray orders = r.store.where("orders", o -> ofModule(r, o) && inState(o, state));
            JsonObject reply = Reply.list("data", withTimes(orders), r);
            JsonArray all = r.store.where("orders", o -> ofModule(r, o));
            JsonObject counts = new JsonObject();
            counts.addProperty("alreadyPay", count(all, "paid"));
            counts.addProperty("orderReceived", count(all, "2"));
            counts.addProperty("cancelled", count(all, "3"));
            counts.addProperty("completedOrder", count(all, "6"));
            counts.addProperty("waitingPayment", count(all, "5"));
            counts.addProperty("commentedOrder", count(all, "4"));
            reply.add("countByState", counts);
            return reply;
        });
        auth("ims.bid.order.grab.details", (r, user) -> {
            JsonObject order = r.store.find("orders", "orderNum", r.str("orderNum"));
            if (order == null) {
                return notFound("订单");
            }
            JsonObject reply = ok("data", detail(order));
            for (String key : new String[]{"maturityTime", "appointmentType", "maintainInfo", "type", "userAddress"}) {
                if (order.has(key)) {
                    reply.add("userAddress".equals(key) ? "address" : key, order.get(key).deepCopy());
                }
            }
            return reply;
        });
        auth("ims.bid.order.grab.check", (r, user) -> {
            JsonObject order = byCheckCode(r, r.str("checkCode"));
            if (order == null) {
                return err(Reply.NOT_EXIST, "核销码无效或订单不存在");
            }
            JsonObject data = detail(order);
            data.addProperty("checkCode", text(order, "checkCode"));
            // the deprecated old-form order, where the statement takes a maintain, metal or wash order's number
            String module = text(order, "serviceModule");
            if (module.endsWith("04") || module.endsWith("05")) {
                data.add(module.endsWith("04") ? "oldMaintainOrder" : "oldMetalOrder", pick(order, "orderNum"));
            } else if (module.endsWith("08")) {
                JsonObject wash = new JsonObject(); // the old wash order names it ordernum
                wash.addProperty("ordernum", text(order, "orderNum"));
                data.add("oldCarWashOrder", wash);
            }
            return ok("data", data);
        });
        auth("ims.bid.order.grab.statement", (r, user) -> {
            // a discount order's statement comes without its number (KnotOrderProtocol): its check code names it
            JsonObject order = blank(r.str("orderNum")) ? byCheckCode(r, r.str("checkCode"))
                    : r.store.find("orders", "orderNum", r.str("orderNum"));
            if (order == null) {
                return notFound("订单");
            }
            if (!r.str("checkCode", "").equals(text(order, "checkCode"))) {
                return err(Reply.WRONG_CODE, "核销码错误");
            }
            if (!open(order) || num(order, "orderState") != 30) {
                return stateError();
            }
            order.addProperty("orderState", 40);
            return ok("data", text(order, "orderNum"));
        });
        auth("ims.bid.order.grab.accept", (r, user) -> {
            JsonObject order = r.store.find("orders", "orderNum", r.str("orderNum"));
            if (order == null) {
                return notFound("订单");
            }
            if (num(order, "cancelState") != 0 || num(order, "orderState") >= 30) {
                return stateError();
            }
            order.addProperty("orderState", 30);
            return ok("data", text(order, "orderNum"));
        });
        auth("ims.bid.order.grab.cancel", (r, user) -> {
            JsonObject order = r.store.find("orders", "orderNum", r.str("orderNum"));
            JsonObject wash = order == null ? r.store.find("washOrders", "ordernum", r.str("orderNum")) : null;
            if (order == null && wash == null) {
                return notFound("订单");
            }
            if (blank(r.str("reason"))) {
                return missing("reason");
            }
            if (wash != null) {
                // a waiting wash order (20) is refused (-14), an accepted one (30) cancelled (-12)
                int state = num(wash, "orderState");
                if (state != 20 && state != 30) {
                    return stateError();
                }
                wash.addProperty("orderState", state == 20 ? -14 : -12);
                wash.addProperty("reason", r.str("reason"));
                return ok("data", r.str("orderNum"));
            }
            if (!open(order)) {
                return stateError();
            }
            order.addProperty("cancelState", 2);
            order.addProperty("reason", r.str("reason"));
            return ok("data", text(order, "orderNum"));
        });
        auth("ims.bid.order.grab.delete", (r, user) -> {
            JsonObject order = r.store.find("orders", "orderNum", r.str("orderNum"));
            if (order == null) {
                return notFound("订单");
            }
            if (open(order)) {
                return stateError();
            }
            r.store.remove("orders", order);
            return ok("data", text(order, "orderNum"));
        });
        auth("ims.order.grab.count", (r, user) -> {
            JsonArray all = r.store.where("orders", o -> ofModule(r, o));
            JsonObject data = new JsonObject();
            data.addProperty("orderReceived", count(all, "2"));
            data.addProperty("completedOrder", count(all, "4")); // the mine tab's 待评价 badge
            data.addProperty("waitingPayment", count(all, "5"));
            data.addProperty("refundWaiting", count(all, "8"));
            data.addProperty("orderTotal", all.size());
            JsonObject unread = ShopOps.unread(r);
            data.add("orderCounts", unread.get("waitServiceList"));
            data.add("otherOrderCount", unread.get("otherOrderCount"));
            return ok("data", data);
        });
        refunds();
        tracking();
    }

    private void refunds() {
        auth("ims.bid.order.refund.detail", (r, user) -> {
            JsonObject order = r.store.find("orders", "orderNum", r.str("orderNum"));
            if (order == null || !order.has("refund")) {
                return notFound("退款申请");
            }
            JsonObject refund = order.getAsJsonObject("refund").deepCopy();
            refund.addProperty("orderNum", text(order, "orderNum"));
            refund.addProperty("refundState", num(order, "refundState"));
            refund.addProperty("currentTime", now());
            return ok("data", refund);
        });
        auth("ims.bid.order.refund.record", (r, user) -> {
            JsonObject order = r.store.find("orders", "orderNum", r.str("orderNum"));
            return order == null ? notFound("订单") : ok("data", records(order));
        });
        auth("ims.bid.order.refund.agree ims.bid.order.refund.refuse ims.bid.order.refund.change", (r, user) -> {
            JsonObject order = r.store.find("orders", "orderNum", r.str("orderNum"));
            if (order == null) {
                return notFound("订单");
            }
            boolean refuse = r.op.endsWith("refuse");
            boolean change = r.op.endsWith("change");
            if ((refuse || change) && blank(r.str("result"))) {
                return missing("result");
            }
            int from = num(order, "refundState");
            if (change ? from != -10 : from != 10) {
                return stateError();
            }
            int to = refuse ? -10 : change ? r.num("state", 20) : 20;
            order.addProperty("refundState", to);
            JsonObject refund = order.getAsJsonObject("refund");
            refund.addProperty("result", r.str("result", "商家同意退款"));
            refund.addProperty("processTime", now());
            JsonObject record = new JsonObject();
            record.addProperty("headerImage", text(user, "headerImage"));
            record.addProperty("username", text(user, "nickName"));
            record.addProperty("createTime", now());
            JsonArray field = new JsonArray();
            field.add(refuse ? "商家拒绝退款" : "商家同意退款");
            field.add(text(refund, "result"));
            record.add("field", field);
            record.add("images", new JsonArray());
            records(order).add(record);
            return ok();
        });
    }

    private void tracking() {
        auth("ims.bid.order.track.grabDetail", (r, user) -> {
            JsonObject order = r.store.find("orders", "orderNum", r.str("orderNum"));
            if (order == null) {
                return notFound("订单");
            }
            JsonObject track = pick(order, "orderNum", "title", "price", "payMode", "vehicleInfo", "businessId", "serviceModule");
            JsonObject kept = track(order);
            track.addProperty("orderTime", order.get("createTime").getAsLong());
            track.add("factoryTime", kept.has("factoryTime") ? kept.get("factoryTime") : order.get("createTime"));
            if (kept.has("getCarTime")) {
                track.add("getCarTime", kept.get("getCarTime"));
            }
            track.add("records", kept.getAsJsonArray("records").deepCopy());
            track.addProperty("currentTime", now());
            return ok("data", track);
        });
        auth("ims.bid.order.track.createRecord", (r, user) -> {
            JsonObject order = r.store.find("orders", "orderNum", r.str("orderNum"));
            if (order == null) {
                return notFound("订单");
            }
            // the app sends the images' URLs as a JSON array text
            JsonArray images = blank(r.str("images")) ? new JsonArray() : JsonParser.parseString(r.str("images")).getAsJsonArray();
            if (blank(r.str("content")) && images.size() == 0) {
                return missing("content");
            }
            JsonObject record = new JsonObject();
            record.addProperty("recordId", Integer.parseInt(r.store.newId()));
            record.addProperty("content", r.str("content", ""));
            record.add("images", images);
            record.add("serviceItem", new JsonArray());
            record.addProperty("type", 2);
            record.addProperty("createTime", now());
            track(order).getAsJsonArray("records").add(record);
            return ok();
        });
        auth("ims.bid.order.track.deleteRecord", (r, user) -> {
            JsonObject order = r.store.find("orders", "orderNum", r.str("orderNum"));
            JsonArray records = order == null ? new JsonArray() : track(order).getAsJsonArray("records");
            for (JsonElement e : records) {
                if (r.str("recordId", "").equals(text(e.getAsJsonObject(), "recordId"))) {
                    records.remove(e);
                    return ok();
                }
            }
            return notFound("记录");
        });
        auth("ims.bid.order.track.addGetCarTime ims.bid.order.track.addFactoryTime", (r, user) -> {
            JsonObject order = r.store.find("orders", "orderNum", r.str("orderNum"));
            String key = r.op.endsWith("GetCarTime") ? "getCarTime" : "factoryTime";
            if (order == null) {
                return notFound("订单");
            }
            // the app sends the time as it shows it ("2024-06-01 9:30:00"), in the phone's zone
            String value = r.str(key, "").trim();
            try {
                track(order).addProperty(key, value.matches("\\d+") ? Long.parseLong(value)
                        : LocalDateTime.parse(value, DateTimeFormatter.ofPattern("y-M-d H:m:s")).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            } catch (RuntimeException e) {
                return missing(key);
            }
            return ok();
        });
        auth("ims.bid.comment.detail", (r, user) -> {
            JsonObject order = r.store.find("orders", "orderNum", r.str("orderNum"));
            return order == null || !order.has("comment") ? notFound("评价") : ok("data", order.get("comment"));
        });
    }

    // ----- helpers

    /** Still in progress: not cancelled, not done (or refunded). */
    static boolean open(JsonObject o) {
        return num(o, "cancelState") == 0 && num(o, "orderState") < 50 && num(o, "refundState") != 30;
    }

    private static boolean ofModule(Req r, JsonObject o) {
        String module = r.str("serviceModule", "");
        String type = r.str("type", "");
        // the app sends one module or a comma list of them (ServiceModule.repairSubServiceModule() and its kin)
        return (module.isEmpty() || Arrays.asList(module.split(",")).contains(text(o, "serviceModule")))
                && (type.isEmpty() || type.equals(text(o, "type")));
    }

    /** The order list's filter values (OrderFilterState, OrderRefundFilterState). */
    static boolean inState(JsonObject o, String state) {
        boolean live = num(o, "cancelState") == 0;
        int order = num(o, "orderState");
        int refund = num(o, "refundState");
        switch (state) {
            case "paid": return live && order >= 30;
            case "2": return live && order == 30;
            case "3": return !live;
            case "4": return live && order == 40;
            case "5": return live && order == 10;
            case "6": return live && order == 50;
            case "7": return refund != 0;
            case "8": return refund == 10;
            case "9": return refund == 20 || refund == 30;
            case "10": return refund == -10;
            default: return true;
        }
    }

    private static int count(JsonArray orders, String state) {
        int n = 0;
        for (JsonElement e : orders) {
            n += inState(e.getAsJsonObject(), state) ? 1 : 0;
        }
        return n;
    }

    private static JsonArray withTimes(JsonArray orders) {
        JsonArray out = new JsonArray();
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("currentTime", now());
            out.add(o);
        }
        return out;
    }

    private static JsonObject byCheckCode(Req r, String code) {
        return blank(code) ? null : r.store.first("orders", o -> code.equals(text(o, "checkCode")) && open(o));
    }

    /** Detail wrapper: the order under the key its service module's detail class reads. */
    static JsonObject detail(JsonObject order) {
        String module = text(order, "serviceModule");
        String key = module.endsWith("02") ? "insuranceOrder" : module.endsWith("04") ? "maintainOrder"
                : module.endsWith("05") ? "metalOrder" : module.endsWith("08") ? "carWashOrder"
                : module.endsWith("30") ? "discountOrder" : "biddingOrder";
        JsonObject copy = order.deepCopy();
        copy.addProperty("currentTime", now());
        JsonObject data = new JsonObject();
        data.addProperty("serviceModule", module);
        data.add(key, copy);
        return data;
    }

    private static JsonArray records(JsonObject order) {
        if (!order.has("refundRecords")) {
            order.add("refundRecords", new JsonArray());
        }
        return order.getAsJsonArray("refundRecords");
    }

    private static JsonObject track(JsonObject order) {
        if (!order.has("track")) {
            JsonObject track = new JsonObject();
            track.add("records", new JsonArray());
            order.add("track", track);
        }
        return order.getAsJsonObject("track");
    }
}
