// Stand-in of the app's backend: car insurance (insurance biddings, their items, licence and papers, quotes,
// policies and their upload, the insurance order).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Insurance biddings are the lobby's biddings of module xx02; a quote is the shop's offer on one.
 * Insurance orders carry policyState 64 waiting for the policy, 65 uploaded, 66 wrong, 67 again; the bidding
 * list asked for states 30-34 lists them instead (the older insurance order list).
 */
final class InsuranceOps extends Ops {

    /** The older insurance order list asks for its states as 30-34, in this order. */
    private static final List<Integer> ORDER_STATES = Arrays.asList(30, 40, 50, 55, 60);

    InsuranceOps(Map<String, Op> map) {
        super(map);
        auth("ims.carInsurance.getBiddingList", (r, user) -> {
            String city = r.str("city", "");
            String state = r.str("state", "");
            if (state.matches("3[0-4]")) {
                return Reply.list("data", orders(r, user, ORDER_STATES.get(state.charAt(1) - '0')), r);
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : r.store.where("biddings", b -> text(b, "serviceModule").endsWith("02")
                    && (city.isEmpty() || city.equals(text(b, "city"))) && (state.isEmpty() || state.equals(text(b, "biddingState"))))) {
                JsonObject b = e.getAsJsonObject();
                JsonObject file = b.getAsJsonObject("carInsuranceFile");
                JsonObject item = pick(b, "createTime", "expireTime", "orderNumber", "terminationTime");
                item.addProperty("plateNum", text(file, "plateNum"));
                item.addProperty("tel", text(b, "contact"));
                item.addProperty("title", text(b, "serviceItem"));
                item.addProperty("type", num(file, "type"));
                item.addProperty("typeDes", num(file, "type") == 20 ? "新车投保" : "续保");
                item.addProperty("state", num(b, "biddingState"));
                item.addProperty("stateDes", num(b, "biddingState") == 20 ? "报价中" : "已结束");
                item.addProperty("vehicleInfo", text(file, "vehicleName"));
                item.add("vehicleDetails", details(file));
                list.add(item);
            }
            return Reply.list("data", list, r);
        });
        auth("ims.carInsurance.business.getInsuranceItems", (r, user) -> {
            JsonObject b = bidding(r);
            if (b == null) {
                return notFound("询价单");
            }
            JsonObject file = b.getAsJsonObject("carInsuranceFile");
            JsonObject items = new JsonObject();
            items.addProperty("plateNum", text(file, "plateNum"));
            items.addProperty("vehicleInfo", text(file, "vehicleName"));
            items.add("insuranceCompany", r.store.find("insuranceCompanies", "number", text(file, "insuranceNum")));
            JsonArray list = new JsonArray();
            for (JsonElement e : b.getAsJsonArray("carInsuranceItems")) {
                JsonObject item = pick(e.getAsJsonObject(), "insuranceItem", "property", "price", "drift");
                item.addProperty("biddingId", text(b, "orderNumber"));
                list.add(item);
            }
            items.add("items", list);
            items.add("vehicleDetails", details(file));
            return ok("insuranceItems", items);
        });
        auth("ims.carInsurance.business.getLicenseInfo", (r, user) -> {
            JsonObject b = bidding(r);
            return b == null ? notFound("询价单") : ok("license", pick(b.getAsJsonObject("carInsuranceFile"),
                    "vin", "ownerName", "plateNum", "registerTime", "frontImg", "reverseImg"));
        });
        auth("ims.carInsurance.business.getPaperworkInfo", (r, user) -> {
            JsonObject b = bidding(r);
            if (b == null) {
                return notFound("询价单");
            }
            JsonObject file = b.getAsJsonObject("carInsuranceFile");
            JsonObject paper = new JsonObject();
            paper.addProperty("orderNumber", text(b, "orderNumber"));
            paper.addProperty("paperworkName", text(file, "ownerName"));
            paper.addProperty("paperworkNum", text(file, "engineSn"));
            paper.addProperty("cardFront", text(file, "frontImg"));
            paper.addProperty("cardReverse", text(file, "reverseImg"));
            paper.addProperty("uploadTime", b.get("createTime").getAsLong());
            paper.addProperty("vin", text(file, "vin"));
            paper.addProperty("isBusinessLicense", false);
            return ok("paperworkInfo", paper);
        });
        auth("ims.carInsurance.business.quotedPrice ims.carInsurance.business.reQuotedPrice", (r, user) -> {
            JsonObject b = bidding(r);
            if (b == null) {
                return notFound("询价单");
            }
            if (blank(r.str("price")) || blank(r.str("insuranceCompany"))) {
                return missing("price/insuranceCompany");
            }
            JsonObject offer = r.store.first("offers", o -> text(b, "orderNumber").equals(text(o, "orderNumber"))
                    && text(user, "businessId").equals(text(o, "businessId")));
            if (offer == null) {
                if (r.op.endsWith("reQuotedPrice") || num(b, "biddingState") != 20) {
                    return stateError();
                }
                offer = new JsonObject();
                offer.addProperty("id", r.store.newId());
                offer.addProperty("orderNumber", text(b, "orderNumber"));
                offer.addProperty("businessId", text(user, "businessId"));
                offer.addProperty("createTime", now());
                r.store.coll("offers").add(offer);
            } else if (num(offer, "offerState") != 10) {
                return stateError();
            }
            copy(r, offer, "insuranceCompany", "insuranceNum", "discountType", "discount", "originalPrice", "price", "description");
            offer.addProperty("offerState", 10);
            offer.addProperty("technicianId", text(user, "userId"));
            offer.add("itemPrice", MaintainOps.list(r.str("itemPrices")));
            JsonArray items = new JsonArray();
            for (JsonElement e : offer.getAsJsonArray("itemPrice")) {
                JsonObject item = pick(e.getAsJsonObject(), "insuranceItem", "insuranceItemId", "property", "price", "drift", "type", "excluding");
                item.addProperty("id", items.size() + 1);
                items.add(item);
            }
            offer.add("offerItemList", items);
            return ok();
        });
        auth("ims.carInsurance.business.getQuotedInfo", (r, user) -> {
            JsonObject b = bidding(r);
            JsonObject offer = b == null ? null : r.store.first("offers", o -> text(b, "orderNumber").equals(text(o, "orderNumber"))
                    && text(user, "businessId").equals(text(o, "businessId")));
            if (offer == null) {
                return err(Reply.NO_CONTENT, "尚未报价");
            }
            JsonObject file = b.getAsJsonObject("carInsuranceFile");
            JsonObject shop = ShopOps.shop(r, user);
            JsonObject info = pick(offer, "insuranceNum", "description", "discountType", "createTime");
            info.addProperty("plateNum", text(file, "plateNum"));
            info.addProperty("vehicleInfo", text(file, "vehicleName"));
            info.addProperty("orderNumber", text(b, "orderNumber"));
            JsonObject company = new JsonObject();
            company.addProperty("name", text(offer, "insuranceCompany"));
            company.addProperty("type", text(offer, "insuranceNum"));
            info.add("insuranceCompany", company);
            for (String key : new String[]{"originalPrice", "price", "discount"}) {
                info.addProperty(key, money(offer, key));
            }
            info.add("itemPrice", offer.get("itemPrice"));
            info.addProperty("tel", text(shop, "tel"));
            info.addProperty("headerImage", text(shop, "headerImage"));
            info.addProperty("company", text(shop, "company"));
            info.addProperty("businessId", text(offer, "businessId"));
            info.addProperty("biddingId", text(offer, "id"));
            info.addProperty("state", num(offer, "offerState"));
            return ok("quotedInfo", info);
        });
        auth("ims.bid.insurance.getPolicy ims.carInsurance.business.getInsurancePolicy", (r, user) -> {
            JsonObject order = order(r);
            if (order == null || !order.has("insurancePolicy")) {
                return notFound("保单");
            }
            JsonObject reply = ok("insurancePolicy", order.get("insurancePolicy"));
            reply.add("data", order.get("insurancePolicy"));
            return reply;
        });
        auth("ims.bid.insurance.uploadPolicy ims.carInsurance.business.uploadInsurancePolicy", (r, user) -> {
            JsonObject order = order(r);
            if (order == null) {
                return notFound("订单");
            }
            if (blank(r.str("commercialMonadUrl")) && blank(r.str("trafficMonadUrl"))) {
                return missing("policy");
            }
            JsonObject policy = order.has("insurancePolicy") ? order.getAsJsonObject("insurancePolicy") : new JsonObject();
            copy(r, policy, "commercialMonadUrl", "commercialInvoiceUrl", "trafficMonadUrl", "trafficInvoiceUrl");
            int state = num(order, "orderState") == 66 ? 67 : 65;
            policy.addProperty("policyState", state);
            policy.addProperty("wrongInfo", "");
            order.add("insurancePolicy", policy);
            order.addProperty("orderState", state);
            order.addProperty("policyState", state);
            return ok();
        });
        open("ims.carInsurance.order.detail", r -> {
            JsonObject order = order(r);
            return order == null ? notFound("订单") : ok("data", order);
        });
    }

    /** The shop's insurance orders in one state of the older order list, as its rows read them. */
    private static JsonArray orders(Req r, JsonObject user, int state) {
        JsonArray list = new JsonArray();
        for (JsonElement e : r.store.where("orders", o -> text(o, "serviceModule").endsWith("02")
                && text(user, "businessId").equals(text(o, "businessId")) && listState(o) == state)) {
            JsonObject o = e.getAsJsonObject();
            JsonObject vehicle = o.getAsJsonObject("vehicleInfo");
            int type = num(o.getAsJsonObject("otherData"), "type");
            JsonObject item = pick(o, "createTime", "expireTime", "title", "tel");
            item.addProperty("orderNumber", text(o, "orderNum"));
            item.addProperty("plateNum", text(vehicle, "plateNum"));
            item.addProperty("type", type);
            item.addProperty("typeDes", type == 20 ? "新车投保" : "续保");
            item.addProperty("state", state);
            item.addProperty("vehicleInfo", text(vehicle, "vehicleName"));
            item.add("vehicleDetails", details(vehicle));
            list.add(item);
        }
        return list;
    }

    /** An order's state in the older order list: 30 to pay, 40 to insure (policy awaited), 50 for the owner to confirm, 55 policy wrong, 60 to review. */
    private static int listState(JsonObject order) {
        switch (num(order, "orderState")) {
            case 10: return 30;
            case 64: return 40;
            case 65: case 67: return 50;
            case 66: return 55;
            case 40: return 60;
            default: return 0;
        }
    }

    /** An insurance request by its number, or by its order's number as the older order list names it. */
    private static JsonObject bidding(Req r) {
        String number = r.str("orderNumber", r.str("orderNum"));
        return r.store.first("biddings", b -> (text(b, "orderNumber").equals(number) || text(b, "orderNum").equals(number))
                && text(b, "serviceModule").endsWith("02"));
    }

    private static JsonObject order(Req r) {
        String number = r.str("orderNum", r.str("orderNumber"));
        return r.store.first("orders", o -> number != null && (number.equals(text(o, "orderNum")) || number.equals(text(o, "biddingNumber"))));
    }

    private static JsonObject details(JsonObject file) {
        JsonObject details = new JsonObject();
        String[] name = String.valueOf(text(file, "vehicleName")).split(" ", 3);
        details.addProperty("brandName", name[0]);
        details.addProperty("seriesName", name.length > 1 ? name[1] : "");
        details.addProperty("modelName", name.length > 2 ? name[2] : "");
        details.addProperty("logo", "");
        details.addProperty("vehicleNum", text(file, "vehicleNum"));
        return details;
    }

    private static double money(JsonObject o, String key) {
        try {
            return Double.parseDouble(text(o, key));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
