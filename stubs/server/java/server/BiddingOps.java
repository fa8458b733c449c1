// Stand-in of the app's backend: the bidding lobby (owners' requests), the shop's offers on them, and the
// free-detection reservations.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A bidding record holds the lobby fields (BiddingData) and its module's detail parts
 * (repairOrderInfo, maintainInfo, carInsuranceFile/Items, precise). An offer record holds the
 * shop's quote: offerState 10 waiting for the owner, 15 to confirm, 20 dealt, 4 taken by another
 * shop, 5 (or the cancel mark) no longer valid.
 */
final class BiddingOps extends Ops {

    BiddingOps(Map<String, Op> map) {
        super(map);
        auth("ims.bid.bidding.grab.lobby.list", (r, user) -> {
            String type = r.str("type", "1");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : r.store.coll("biddings")) {
                JsonObject b = e.getAsJsonObject();
                JsonObject offer = offerOf(r, b);
                boolean mine = offer != null && num(offer, "offerState") >= 20;
                boolean fits = "3".equals(type) ? mine : "2".equals(type) ? offer != null && !mine
                        : offer == null && num(b, "biddingState") == 20;
                if (fits && matches(r, b)) {
                    found.add(lobbyItem(r, b, offer));
                }
            }
            sort(found, r.str("orderBys", "createTime desc"));
            JsonArray all = new JsonArray();
            found.forEach(all::add);
            long since = Long.parseLong(r.str("lastQueryTime", "0").replaceAll("\\D", "0"));
            JsonObject data = new JsonObject();
            data.add("list", Reply.page(all, r));
            data.addProperty("total", all.size());
            data.addProperty("updateTotal", found.stream().filter(b -> b.get("createTime").getAsLong() > since).count());
            data.addProperty("pageSize", r.num("pageSize", 10));
            data.addProperty("pageNumber", r.num("page", 1));
            return ok("data", data);
        });
        auth("ims.bid.bidding.details.bidding.base", (r, user) -> {
            JsonObject b = r.store.find("biddings", "orderNumber", r.str("orderNumber"));
            if (b == null) {
                return notFound("询价单");
            }
            JsonObject offer = offerOf(r, b);
            JsonObject data = lobbyItem(r, b, offer);
            data.addProperty("appointmentStr", text(b, "appointmentTime"));
            String module = text(b, "serviceModule");
            if (module.endsWith("02")) {
                JsonObject insurance = new JsonObject();
                insurance.add("carInsuranceFile", b.get("carInsuranceFile"));
                insurance.add("carInsuranceBase", base(b));
                insurance.add("carInsuranceItems", b.get("carInsuranceItems"));
                data.add("carInsuranceBiddingDetailsBase", insurance);
            } else if (module.endsWith("04")) {
                JsonObject maintain = new JsonObject();
                maintain.add("biddingBase", base(b));
                maintain.add("maintainInfo", b.get("maintainInfo"));
                data.add("maintainBiddingDetailsBase", maintain);
            } else {
                data.add("repairBidingDetailsBase", repairInfo(b));
            }
            if (offer != null) {
                data.addProperty("offerStateDescription", stateName(num(offer, "offerState")));
                data.addProperty("technicianId", text(offer, "technicianId"));
                data.addProperty("businessId", text(offer, "businessId"));
            }
            data.add("serviceItemBean", b.get("biddingItem"));
            data.add("vehicleInfoDto", b.get("vehicleInfo"));
            return ok("data", data);
        });
        auth("ims.bid.bidding.details.repair", (r, user) -> {
            JsonObject b = r.store.find("biddings", "orderNumber", r.str("orderNumber"));
            return b == null ? notFound("询价单") : ok("data", repairInfo(b));
        });
        auth("ims.bid.bidding.offer.precise.item", (r, user) -> {
            JsonObject b = r.store.find("biddings", "orderNumber", r.str("orderNumber"));
            if (b == null) {
                return notFound("询价单");
            }
            JsonObject precise = b.has("precise") ? b.getAsJsonObject("precise").deepCopy() : new JsonObject();
            JsonObject offer = offerOf(r, b);
            if (offer != null && offer.has("offerItem")) {
                precise.add("items", offer.get("offerItem").deepCopy());
            }
            return ok("data", precise);
        });
        open("ims.bid.bidding.state", r -> {
            JsonObject b = r.store.find("biddings", "orderNumber", r.str("orderNumber"));
            return b == null ? notFound("询价单") : ok("biddingState", num(b, "biddingState"));
        });
        auth("ims.bid.bidding.offer.base", (r, user) -> {
            JsonObject b = r.store.find("biddings", "orderNumber", r.str("orderNumber"));
            if (b == null) {
                return notFound("询价单");
            }
            JsonObject info;
            JsonArray items;
            try {
                info = JsonParser.parseString(r.str("offerInfo", "")).getAsJsonObject();
                items = JsonParser.parseString(r.str("items", "[]")).getAsJsonArray();
            } catch (RuntimeException e) {
                return missing("offerInfo/items");
            }
            JsonObject offer = offerOf(r, b);
            if (offer == null) {
                if (num(b, "biddingState") != 20) {
                    return err(Reply.STATE_ERROR, "询价已结束");
                }
                offer = new JsonObject();
                offer.addProperty("id", r.store.newId());
                offer.addProperty("orderNumber", text(b, "orderNumber"));
                offer.addProperty("businessId", text(user, "businessId"));
                offer.addProperty("createTime", now());
                r.store.coll("offers").add(offer);
                b.addProperty("offerCount", num(b, "offerCount") + 1);
            } else if (num(offer, "offerState") != 10 && num(offer, "offerState") != 15) {
                return stateError();
            }
            quote(r, user, b, offer, info, items);
            JsonObject data = new JsonObject();
            data.addProperty("result", true);
            data.addProperty("description", "报价成功");
            return ok("data", data);
        });
        auth("ims.bid.bidding.offer.cancel", (r, user) -> {
            JsonObject offer = r.store.find("offers", "id", r.str("offerId"));
            if (offer == null) {
                return notFound("报价");
            }
            if (num(offer, "offerState") >= 20) {
                return stateError();
            }
            offer.addProperty("offerState", r.num("mark", 5));
            return ok("data", true);
        });
        auth("ims.bid.bidding.details.offer.base", (r, user) -> {
            JsonObject offer = r.store.find("offers", "id", r.str("offerId"));
            JsonObject b = offer == null ? null : r.store.find("biddings", "orderNumber", text(offer, "orderNumber"));
            if (b == null) {
                return notFound("报价");
            }
            JsonObject offerBase = offerBase(r, user, b, offer);
            String module = text(b, "serviceModule");
            JsonObject data = new JsonObject();
            data.addProperty("serviceModule", module);
            JsonObject details = new JsonObject();
            details.add("biddingOfferBase", offerBase);
            if (module.endsWith("02")) {
                details.add("carInsuranceOrder", b.get("carInsuranceFile"));
                details.add("offerItemList", offer.get("offerItemList"));
                data.add("carInsuranceOfferDetailsBase", details);
            } else if (module.endsWith("04")) {
                details.add("biddingOrderBase", base(b));
                details.add("maintainItemList", offer.get("maintainItemList"));
                data.add("maintainOfferDetailsBase", details);
            } else {
                details.add("biddingOrderBase", base(b));
                details.add("offerItem", offer.get("offerItem"));
                data.add("repairOfferDetailsBase", details);
            }
            return ok("data", data);
        });
        auth("ims.bid.bidding.offer.take.part.in.list", (r, user) -> {
            String state = r.str("offerState", "0");
            String module = r.str("serviceModule", "");
            String thePrice = r.str("thePrice", "");
            JsonArray list = new JsonArray();
            for (JsonElement e : r.store.coll("offers")) {
                JsonObject offer = e.getAsJsonObject();
                JsonObject b = r.store.find("biddings", "orderNumber", text(offer, "orderNumber"));
                if (b != null && text(user, "businessId").equals(text(offer, "businessId"))
                        && ("0".equals(state) || state.equals(text(offer, "offerState")))
                        && (module.isEmpty() || module.equals(text(b, "serviceModule")))
                        && (thePrice.isEmpty() || thePrice.equals(text(b, "thePrice")))) {
                    list.add(partIn(r, b, offer));
                }
            }
            return Reply.list("data", list, r);
        });
        reservations();
    }

    private void reservations() {
        auth("ims.bid.detect.businessReservation", (r, user) -> {
            String state = r.str("state", "");
            JsonArray list = new JsonArray();
            for (JsonElement e : r.store.where("reservations", v -> state.isEmpty() || state.equals(text(v, "state")))) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                v.remove("reservationCode");
                v.addProperty("currentTime", now());
                list.add(v);
            }
            return Reply.list("data", list, r);
        });
        auth("ims.bid.detect.finishDetect", (r, user) -> {
            JsonObject v = r.store.find("reservations", "id", r.str("reservationId"));
            if (v == null) {
                return notFound("预约");
            }
            if (!r.str("reservationCode", "").equals(text(v, "reservationCode"))) {
                return err(Reply.WRONG_CODE, "预约码错误");
            }
            if (num(v, "state") != 0) {
                return stateError();
            }
            v.addProperty("state", 1);
            JsonObject b = r.store.find("biddings", "orderNumber", text(v, "biddingNumber"));
            return b == null ? ok() : ok("data", lobbyItem(r, b, offerOf(r, b)));
        });
    }

    // ----- helpers

    private static JsonObject offerOf(Req r, JsonObject bidding) {
        JsonObject user = r.user();
        return r.store.first("offers", o -> text(bidding, "orderNumber").equals(text(o, "orderNumber"))
                && Objects.equals(text(user, "businessId"), text(o, "businessId")));
    }

    private static boolean matches(Req r, JsonObject b) {
        return in(r.str("serviceModules"), text(b, "serviceModule")) && in(r.str("serviceModes"), text(b, "serviceMode"))
                && (in(r.str("vehicleBrands"), text(b, "brand")) || in(r.str("vehicleBrands"), brandNumber(r, text(b, "brand"))))
                && in(r.str("state"), text(b, "biddingState"))
                && (blank(r.str("city")) || r.str("city").equals(text(b, "city")));
    }

    /** The filter sends brand numbers (as ims.vehicle.brand.get gives them); a request names its brand. */
    private static String brandNumber(Req r, String brand) {
        JsonObject found = r.store.find("vehicleBrands", "e", brand);
        return found == null ? null : text(found, "r");
    }

    private static boolean in(String csv, String value) {
        return blank(csv) || array(csv).contains(new com.google.gson.JsonPrimitive(value == null ? "" : value));
    }

    private static void sort(List<JsonObject> list, String orderBy) {
        String[] parts = orderBy.trim().split("\\s+");
        String key = parts[0];
        Comparator<JsonObject> by = Comparator.comparingDouble(o -> {
            try {
                return Double.parseDouble(text(o, key).replace("km", ""));
            } catch (RuntimeException e) {
                return 0;
            }
        });
        list.sort(parts.length > 1 && "desc".equals(parts[1]) ? by.reversed() : by);
    }

    /** The lobby item of a bidding as this shop sees it (distance from the request's position). */
    private static JsonObject lobbyItem(Req r, JsonObject b, JsonObject offer) {
        JsonObject item = b.deepCopy();
        for (String part : new String[]{"repairOrderInfo", "maintainInfo", "carInsuranceFile", "carInsuranceItems", "precise"}) {
            item.remove(part);
        }
        item.addProperty("nowTime", now());
        item.addProperty("distance", distance(r, text(b, "gps")));
        if (offer != null) {
            item.addProperty("offerId", text(offer, "id"));
            item.addProperty("offerState", text(offer, "offerState"));
            item.addProperty("price", text(offer, "price"));
            item.add("grabItem", grabItem(b, offer));
        } else {
            item.addProperty("offerState", "-9999");
        }
        return item;
    }

    private static String distance(Req r, String gps) {
        try {
            String[] at = gps.split(",");
            double dLat = Double.parseDouble(at[0]) - Double.parseDouble(r.str("latitude"));
            double dLng = (Double.parseDouble(at[1]) - Double.parseDouble(r.str("longitude"))) * Math.cos(Math.toRadians(Double.parseDouble(at[0])));
            return String.format("%.1fkm", Math.sqrt(dLat * dLat + dLng * dLng) * 111.2);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The order base the detail classes read, made from the bidding's lobby fields. */
    static JsonObject base(JsonObject b) {
        JsonObject base = pick(b, "orderNumber", "serviceModule", "moduleDescription", "serviceItem", "createTime", "expireTime",
                "terminationTime", "thePrice", "price", "vin", "vehicleNum", "contact", "allowContact", "serviceMode", "customer",
                "client", "city", "biddingState", "orderNum");
        base.addProperty("userName", text(b, "username"));
        base.add("serviceItemBean", b.get("biddingItem"));
        base.add("vehicleInfoDto", b.get("vehicleInfo"));
        base.addProperty("vehicleInfoId", text(b, "vin"));
        base.addProperty("reservationBusiness", 0);
        base.addProperty("addressInfoId", 1);
        JsonObject address = b.has("addressInfo") ? b.getAsJsonObject("addressInfo") : new JsonObject();
        base.add("userAddress", address);
        base.add("userAddressDto", address);
        base.addProperty("latitude", text(address, "latitude"));
        base.addProperty("longitude", text(address, "longitude"));
        return base;
    }

    private static JsonObject repairInfo(JsonObject b) {
        JsonObject repair = new JsonObject();
        repair.add("repairBase", base(b));
        repair.add("repairOrderInfo", b.has("repairOrderInfo") ? b.get("repairOrderInfo") : new JsonObject());
        repair.addProperty("appointmentStr", text(b, "appointmentTime"));
        return repair;
    }

    /** Stores a quote (first or again) on the offer: its prices, visit fee and items per module. */
    private static void quote(Req r, JsonObject user, JsonObject b, JsonObject offer, JsonObject info, JsonArray items) {
        for (Map.Entry<String, JsonElement> f : info.entrySet()) {
            offer.add(f.getKey(), f.getValue().deepCopy());
        }
        offer.addProperty("offerState", 10);
        offer.addProperty("readState", 0);
        offer.addProperty("technicianId", text(user, "userId"));
        offer.addProperty("expireTime", b.get("expireTime").getAsLong());
        offer.addProperty("precise", items.size() > 0 ? 1 : 0);
        String module = text(b, "serviceModule");
        double material = 0, hour = 0;
        if (module.endsWith("02")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : items) {
                JsonObject item = pick(e.getAsJsonObject(), "insuranceItem", "insuranceItemId", "property", "price", "drift", "type", "excluding");
                item.addProperty("id", list.size() + 1);
                item.addProperty("offerBaseId", num(offer, "id"));
                list.add(item);
            }
            offer.add("offerItemList", list);
        } else if (module.endsWith("04")) {
            JsonArray cates = new JsonArray();
            for (JsonElement e : items) {
                JsonObject project = e.getAsJsonObject();
                JsonObject cate = null;
                for (JsonElement c : cates) {
                    if (text(c.getAsJsonObject(), "type").equals(text(project, "type"))) {
                        cate = c.getAsJsonObject();
                    }
                }
                if (cate == null) {
                    cate = new JsonObject();
                    cate.addProperty("type", num(project, "type"));
                    cate.addProperty("typeName", text(project, "typeDesc"));
                    cate.add("itemList", new JsonArray());
                    cates.add(cate);
                }
                JsonObject item = pick(project, "item", "add");
                item.addProperty("id", Integer.parseInt(r.store.newId()));
                item.addProperty("createTime", now());
                JsonArray materials = new JsonArray();
                for (JsonElement m : project.has("materials") ? project.getAsJsonArray("materials") : new JsonArray()) {
                    JsonObject mat = m.getAsJsonObject().deepCopy();
                    mat.addProperty("offerItemId", num(item, "id"));
                    mat.addProperty("originalMaterialPrices", text(mat, "materialPrice"));
                    mat.addProperty("originalHourPrice", text(mat, "hourPrice"));
                    material += money(mat, "materialPrice") * Math.max(num(mat, "materialNum"), 1);
                    hour += money(mat, "hourPrice") * money(mat, "hour");
                    materials.add(mat);
                }
                item.add("materials", materials);
                cate.getAsJsonArray("itemList").add(item);
            }
            offer.add("maintainItemList", cates);
        } else {
            JsonArray list = new JsonArray();
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("id", blank(text(item, "id")) ? r.store.newId() : text(item, "id"));
                item.addProperty("createTime", now());
                for (JsonElement m : item.has("materials") ? item.getAsJsonArray("materials") : new JsonArray()) {
                    JsonObject mat = m.getAsJsonObject();
                    mat.addProperty("offerItemId", text(item, "id"));
                    material += money(mat, "materialPrice") * Math.max(num(mat, "materialNum"), 1);
                    hour += money(mat, "hourPrice") * money(mat, "hour");
                }
                list.add(item);
            }
            offer.add("offerItem", list);
        }
        if (items.size() > 0) {
            offer.addProperty("totalMaterial", String.format("%.2f", material));
            offer.addProperty("totalHour", String.format("%.2f", hour));
        }
        if (blank(text(offer, "price"))) {
            offer.addProperty("price", String.format("%.2f", material + hour));
        }
    }

    private static double money(JsonObject o, String key) {
        try {
            return Double.parseDouble(text(o, key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JsonObject offerBase(Req r, JsonObject user, JsonObject b, JsonObject offer) {
        JsonObject base = offer.deepCopy();
        for (String part : new String[]{"offerItem", "offerItemList", "maintainItemList"}) {
            base.remove(part);
        }
        base.addProperty("serviceModule", text(b, "serviceModule"));
        base.addProperty("serviceItem", text(b, "serviceItem"));
        base.add("serviceItemBean", b.get("biddingItem"));
        for (String key : new String[]{"discountType", "discount", "description", "originalPrice"}) {
            if (!base.has(key)) {
                base.addProperty(key, "");
            }
        }
        JsonObject shop = r.store.find("businesses", "businessId", text(offer, "businessId"));
        JsonObject business = pick(shop == null ? new JsonObject() : shop, "headerImage", "address", "count", "evaluateLevel", "tel",
                "certifiedState", "gps", "abbreviation", "company", "shopHours");
        business.addProperty("id", num(shop, "businessId"));
        business.addProperty("distance", text(b, "distance"));
        business.addProperty("supportAppointment", 1);
        base.add("businessInfo", business);
        return base;
    }

    private static JsonObject partIn(Req r, JsonObject b, JsonObject offer) {
        JsonObject item = pick(b, "serviceModule", "city", "vin", "contact", "serviceMode", "allowContact", "serviceItem", "createTime",
                "expireTime", "orderNumber", "orderNum", "repairTrack", "gps", "offerCount");
        item.addProperty("offerId", text(offer, "id"));
        item.addProperty("offerState", text(offer, "offerState"));
        item.addProperty("offerStateDescription", stateName(num(offer, "offerState")));
        item.addProperty("businessId", text(offer, "businessId"));
        item.addProperty("technicianId", text(offer, "technicianId"));
        item.add("vehicleInfo", b.get("vehicleInfo"));
        item.addProperty("modeDescription", "1".equals(text(b, "serviceMode")) ? "上门服务" : "到店服务");
        item.add("biddingItem", b.get("biddingItem"));
        item.add("grabItem", grabItem(b, offer));
        item.addProperty("nowTime", now());
        item.addProperty("price", text(offer, "price"));
        return item;
    }

    /** The shop's quote on the owner's request (grabItem): its price and the number of items it prices. */
    private static JsonObject grabItem(JsonObject b, JsonObject offer) {
        JsonObject grab = b.has("biddingItem") ? b.getAsJsonObject("biddingItem").deepCopy() : new JsonObject();
        grab.addProperty("price", text(offer, "price"));
        grab.addProperty("originPrice", text(offer, "originalPrice"));
        int count = 0;
        for (String list : new String[]{"offerItem", "offerItemList"}) {
            count += offer.has(list) ? offer.getAsJsonArray(list).size() : 0;
        }
        for (JsonElement c : offer.has("maintainItemList") ? offer.getAsJsonArray("maintainItemList") : new JsonArray()) {
            count += c.getAsJsonObject().getAsJsonArray("itemList").size();
        }
        if (count > 0) {
            grab.addProperty("itemCount", count);
        }
        return grab;
    }

    private static String stateName(int state) {
        switch (state) {
            case 10: return "待选择";
            case 15: return "待确认";
            case 20: return "已成交";
            case 4: return "已被抢";
            default: return "已失效";
        }
    }
}
