// Stand-in of the app's backend: maintenance schemes (the current ones and the older item/category schemes),
// spray-paint (metal) schemes and orders, and the older maintenance orders.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Schemes keep the vehicle model codes they apply to ("vehicles"); a model belongs to one scheme of
 * a kind at a time, so the others' models come back as otherSchemeVehicles.
 */
final class MaintainOps extends Ops {

    MaintainOps(Map<String, Op> map) {
        super(map);
        schemes();
        metal();
        olderSchemes();
        olderOrders();
    }

    /** ims.maintain.new.*: schemes state "1" in use, "2" stopped; state "0" deletes. */
    private void schemes() {
        auth("ims.maintain.new.getSchemeList", (r, user) -> {
            String state = r.str("state", "");
            JsonArray list = new JsonArray();
            for (JsonElement e : r.store.where("maintainSchemes", s -> state.isEmpty() || state.equals(text(s, "state")))) {
                list.add(scheme(r, e.getAsJsonObject()));
            }
            return list.size() == 0 ? err(Reply.NO_CONTENT, "暂无方案") : ok("data", list);
        });
        auth("ims.maintain.new.getSchemeDetail", (r, user) -> {
            JsonObject s = r.store.find("maintainSchemes", "number", r.str("number"));
            if (s == null && !blank(r.str("number"))) {
                return notFound("方案");
            }
            return ok("data", s == null ? r.store.obj("maintainTemplate") : scheme(r, s));
        });
        auth("ims.maintain.new.addScheme", (r, user) -> {
            if (blank(r.str("schemeName"))) {
                return missing("schemeName");
            }
            JsonArray vehicles = list(r.str("vehicles"));
            JsonArray items = list(r.str("items"));
            if (vehicles.size() == 0 || items.size() == 0) {
                return missing("vehicles/items");
            }
            JsonObject s = r.store.find("maintainSchemes", "number", r.str("schemeNumber"));
            if (s == null) {
                s = new JsonObject();
                s.addProperty("number", r.store.newNumber("MS"));
                s.addProperty("state", "1");
                s.addProperty("createTime", now());
                r.store.coll("maintainSchemes").add(s);
            }
            s.addProperty("name", r.str("schemeName"));
            s.add("vehicles", codes(vehicles, "vn"));
            // the app sends the whole scheme (MaintainSchemeBean): its cycle beside its categories
            JsonObject bean = items.get(0).isJsonObject() && items.get(0).getAsJsonObject().has("items") ? items.get(0).getAsJsonObject() : null;
            s.add("items", bean != null ? bean.get("items") : items);
            if (bean != null) {
                s.addProperty("mileage", text(bean, "mileage"));
                s.addProperty("intervals", text(bean, "intervals"));
            }
            takeVehicles(r, "maintainSchemes", "number", s);
            return ok("data", text(s, "number"));
        });
        auth("ims.maintain.new.setSchemeState", (r, user) -> {
            JsonObject s = r.store.find("maintainSchemes", "number", r.str("number"));
            if (s == null) {
                return notFound("方案");
            }
            if ("0".equals(r.str("state"))) {
                r.store.remove("maintainSchemes", s);
            } else {
                s.addProperty("state", r.str("state", "1"));
            }
            return ok();
        });
        auth("ims.maintain.new.getSelfSchemeVehicleLimit", (r, user) -> {
            JsonObject s = r.store.find("maintainSchemes", "number", r.str("number"));
            return s == null ? notFound("方案") : Reply.list("data", named(r, s.getAsJsonArray("vehicles"), "vn", "na"), r);
        });
        auth("ims.maintain.new.getSchemeAllVehicle", (r, user) -> ok("data", selected(r, "maintainSchemes", "number", r.str("number"))));
    }

    /** ims.metal.*: spray-paint schemes (state 30 on shelf, 20 off, 10 deleted) and their orders. */
    private void metal() {
        auth("ims.metal.getAllDefaultItems", (r, user) -> ok("data", r.store.coll("metalItems")));
        auth("ims.metal.grab.getSchemeList", (r, user) -> {
            int state = r.num("state", 0);
            JsonArray list = new JsonArray();
            for (JsonElement e : r.store.where("metalSchemes", s -> num(s, "state") != 10 && (state == 0 || state == num(s, "state")))) {
                JsonObject s = metalScheme(r, e.getAsJsonObject());
                s.remove("schemeItemList");
                list.add(s);
            }
            return Reply.list("data", list, r);
        });
        auth("ims.metal.grab.getSchemeDetails", (r, user) -> {
            JsonObject s = r.store.find("metalSchemes", "schemeNumber", r.str("schemeNumber"));
            return s == null ? notFound("方案") : ok("data", metalScheme(r, s));
        });
        auth("ims.metal.grab.addScheme", (r, user) -> {
            JsonArray pricing = list(r.str("pricingList"));
            JsonArray vehicles = list(r.str("vehicleNum"));
            if (blank(r.str("schemeName")) || pricing.size() == 0) {
                return missing("schemeName/pricingList");
            }
            JsonObject s = r.store.find("metalSchemes", "schemeNumber", r.str("schemeNumber"));
            if (s == null) {
                s = new JsonObject();
                s.addProperty("schemeNumber", r.store.newNumber("MT"));
                s.addProperty("state", 30);
                s.addProperty("schemeType", 1);
                s.addProperty("createTime", java.time.LocalDate.now(ShopOps.ZONE).toString());
                r.store.coll("metalSchemes").add(s);
            }
            s.addProperty("schemeName", r.str("schemeName"));
            s.add("items", pricedItems(r, pricing));
            s.add("vehicles", codes(vehicles, "number"));
            takeVehicles(r, "metalSchemes", "schemeNumber", s);
            JsonObject data = new JsonObject();
            data.addProperty("schemeNumber", text(s, "schemeNumber"));
            return ok("data", data);
        });
        auth("ims.metal.grab.updateState", (r, user) -> {
            JsonObject s = r.store.find("metalSchemes", "schemeNumber", r.str("schemeNumber"));
            if (s == null) {
                return notFound("方案");
            }
            s.addProperty("state", r.num("state", 30));
            return ok();
        });
        auth("ims.metal.grab.GrabGetSlefOtherSchemeVehicle", (r, user) ->
                ok("data", selected(r, "metalSchemes", "schemeNumber", r.str("schemeNumber"))));
        auth("ims.metal.grab.getSchemeVehicleListLimit", (r, user) -> {
            JsonObject s = r.store.find("metalSchemes", "schemeNumber", r.str("schemeNumber"));
            return s == null ? notFound("方案") : Reply.list("data", metalScheme(r, s).getAsJsonArray("schemeVehicleList"), r);
        });
        auth("ims.metal.grab.metalOrderList", (r, user) -> {
            String filter = r.str("state", "0");
            JsonArray list = r.store.where("metalOrders", o -> {
                int state = num(o, "orderState");
                switch (filter) {
                    case "1": return state == 20;
                    case "2": return state == 30;
                    case "3": return state < 0;
                    case "4": return state == 40;
                    default: return true;
                }
            });
            return Reply.list("orderList", list, r);
        });
        auth("ims.metal.grab.metalOrderDetails", (r, user) -> {
            JsonObject o = r.store.find("metalOrders", "orderNum", r.str("orderNum"));
            return o == null ? notFound("订单") : ok("orderInfo", o);
        });
        auth("ims.metal.grab.metalOrderAccept ims.metal.grab.metalOrderCancel ims.metal.grab.metalOrderDelete", (r, user) -> {
            JsonObject o = r.store.find("metalOrders", "orderNum", r.str("orderNum"));
            if (o == null) {
                return notFound("订单");
            }
            int state = num(o, "orderState");
            if (r.op.endsWith("Accept")) {
                if (state != 20) {
                    return stateError();
                }
                o.addProperty("orderState", 30);
            } else if (r.op.endsWith("Cancel")) {
                if (blank(r.str("reason"))) {
                    return missing("reason");
                }
                if (state < 10 || state == 40) {
                    return stateError();
                }
                o.addProperty("orderState", -12);
                o.addProperty("reason", r.str("reason"));
            } else {
                if (state > 0 && state < 40) {
                    return stateError();
                }
                r.store.remove("metalOrders", o);
            }
            return ok();
        });
    }

    /** The older schemes: categories, items per category and the vehicles they apply to. */
    private void olderSchemes() {
        auth("ims.maintain.loadItems", (r, user) -> ok("data", r.store.coll("maintainItems")));
        auth("ims.maintain.loadSchemeItem ims.maintain.loadLastStepItems", (r, user) -> {
            JsonObject s = older(r);
            return s == null ? notFound("方案") : ok("data", s.getAsJsonArray("items"));
        });
        auth("ims.maintain.addSchemeItem ims.maintain.addEditSchemeItem", (r, user) -> {
            JsonObject s = older(r);
            if (s == null) {
                return notFound("方案");
            }
            s.add("items", list(r.str("items")));
            return ok("data", s.get("items"));
        });
        auth("ims.maintain.editSchemeItem", (r, user) -> {
            JsonObject s = older(r);
            String details = r.str("itemDetails", "");
            if (details.startsWith("%")) {
                details = URLDecoder.decode(details, StandardCharsets.UTF_8);
            }
            if (s == null) {
                return notFound("方案");
            }
            JsonObject item;
            try {
                item = JsonParser.parseString(details).getAsJsonObject();
            } catch (RuntimeException e) {
                return missing("itemDetails");
            }
            item.addProperty("schemeNumber", text(s, "schemeNumber"));
            copy(r, item, "mileage", "intervals");
            JsonArray items = s.getAsJsonArray("items");
            for (int i = 0; i < items.size(); i++) {
                JsonObject old = items.get(i).getAsJsonObject();
                if (text(item, "name") != null && text(item, "name").equals(text(old, "name"))) {
                    items.set(i, item);
                    return ok();
                }
            }
            items.add(item);
            return ok();
        });
        auth("ims.maintain.getSchemeCategory", (r, user) -> {
            JsonObject s = older(r);
            return s == null ? notFound("方案") : ok("data", pick(s, "schemeType", "maintainCategory"));
        });
        auth("ims.maintain.loadUnfinishedScheme", (r, user) -> {
            JsonObject s = r.store.first("oldSchemes", o -> num(o, "state") == 0);
            JsonObject data = new JsonObject();
            JsonObject unfinished = new JsonObject();
            unfinished.addProperty("isUnfinishedMaintainScheme", s != null);
            if (s != null) {
                data.addProperty("schemeNumber", text(s, "schemeNumber"));
                data.addProperty("schemeType", num(s, "schemeType"));
                unfinished.add("jmaintainCategoryList", s.get("maintainCategory"));
            }
            data.add("unfinishedMaintainSchemeData", unfinished);
            return ok("data", data);
        });
        auth("ims.maintain.addScheme ims.maintain.editSchemeCategory", (r, user) -> {
            JsonObject s = older(r);
            if (s == null && r.op.endsWith("addScheme")) {
                s = new JsonObject();
                s.addProperty("schemeNumber", r.store.newNumber("OS"));
                s.addProperty("state", 0);
                s.add("vehicles", new JsonArray());
                s.add("items", new JsonArray());
                r.store.coll("oldSchemes").add(s);
            }
            if (s == null) {
                return notFound("方案");
            }
            s.addProperty("schemeType", r.num("schemeType", 1));
            s.add("maintainCategory", list(r.str("maintainCategory")));
            if (r.str("vehicleNum") != null) {
                s.add("vehicles", codes(list(r.str("vehicleNum")), "vehicleNum"));
                takeVehicles(r, "oldSchemes", "schemeNumber", s);
            }
            JsonObject data = selected(r, "oldSchemes", "schemeNumber", text(s, "schemeNumber"));
            data.addProperty("schemeNumber", text(s, "schemeNumber"));
            return ok("data", data);
        });
        auth("ims.maintain.loadOhterSchemeSelectedVehicle", (r, user) ->
                ok("data", selected(r, "oldSchemes", "schemeNumber", r.str("schemeNumber"))));
        auth("ims.maintain.loadSchemeSelectedVehicle", (r, user) -> {
            JsonObject s = older(r);
            if (s == null) {
                return notFound("方案");
            }
            JsonArray brands = new JsonArray();
            for (JsonElement b : r.store.coll("vehicleBrands")) {
                JsonObject brand = pick(b.getAsJsonObject(), "r", "e", "i");
                JsonArray series = new JsonArray();
                for (JsonElement se : b.getAsJsonObject().getAsJsonArray("s")) {
                    JsonObject one = pick(se.getAsJsonObject(), "r", "e", "i", "y");
                    JsonArray models = new JsonArray();
                    for (JsonElement m : se.getAsJsonObject().getAsJsonArray("s")) {
                        if (s.getAsJsonArray("vehicles").contains(m.getAsJsonObject().get("r"))) {
                            JsonObject model = pick(m.getAsJsonObject(), "r", "e", "i");
                            model.addProperty("c", true);
                            models.add(model);
                        }
                    }
                    one.add("data", models);
                    if (models.size() > 0) {
                        series.add(one);
                    }
                }
                brand.add("s", series);
                brand.add("data", series);
                if (series.size() > 0) {
                    brands.add(brand);
                }
            }
            return ok("vehicle", brands);
        });
        auth("ims.maintain.editSchemeVehicle ims.maintain.applyOtherVehicleToScheme", (r, user) -> {
            JsonObject s = older(r);
            if (s == null) {
                return notFound("方案");
            }
            JsonArray vehicles = codes(list(r.str("vehicleNum")), "vehicleNum");
            if (r.op.endsWith("applyOtherVehicleToScheme")) {
                // 转派: the vehicles left out of the sync move to a scheme of their own with these cycles and items.
                s = s.deepCopy();
                s.addProperty("schemeNumber", r.store.newNumber("OS"));
                s.remove("vehicleStates");
                r.store.coll("oldSchemes").add(s);
            }
            s.add("vehicles", vehicles);
            takeVehicles(r, "oldSchemes", "schemeNumber", s);
            return ok();
        });
        auth("ims.maintain.setSchemeVehicleState", (r, user) -> {
            String vehicle = r.str("schemeVehicleId", "");
            JsonObject s = r.store.first("oldSchemes", o -> o.getAsJsonArray("vehicles").contains(new com.google.gson.JsonPrimitive(vehicle)));
            if (s == null) {
                return notFound("车型");
            }
            if (!s.has("vehicleStates")) {
                s.add("vehicleStates", new JsonObject());
            }
            s.getAsJsonObject("vehicleStates").addProperty(vehicle, r.num("state", 1));
            return ok();
        });
        auth("ims.maintain.loadSchemeVehicleList", (r, user) -> {
            JsonArray brands = new JsonArray();
            for (JsonElement b : r.store.coll("vehicleBrands")) {
                JsonObject brand = schemeNode(r, b.getAsJsonObject());
                JsonArray series = new JsonArray();
                for (JsonElement se : b.getAsJsonObject().getAsJsonArray("s")) {
                    JsonObject one = schemeNode(r, se.getAsJsonObject());
                    JsonArray models = new JsonArray();
                    for (JsonElement m : se.getAsJsonObject().getAsJsonArray("s")) {
                        models.add(schemeNode(r, m.getAsJsonObject()));
                    }
                    one.add("svm", models);
                    series.add(one);
                }
                brand.add("svs", series);
                brands.add(brand);
            }
            return ok("data", brands);
        });
        auth("ims.maintain.loadSchemeVehicleDetails ims.maintain.loadGeneralStituation", (r, user) -> {
            JsonObject s = older(r);
            if (s == null) {
                return notFound("方案");
            }
            JsonArray vehicles = named(r, s.getAsJsonArray("vehicles"), "vehicleNum", "name");
            JsonArray categories = new JsonArray();
            JsonArray situation = new JsonArray();
            for (JsonElement c : s.has("maintainCategory") ? s.getAsJsonArray("maintainCategory") : new JsonArray()) {
                JsonObject category = c.getAsJsonObject();
                JsonArray items = new JsonArray();
                double[] sums = new double[6];
                for (JsonElement i : s.getAsJsonArray("items")) {
                    JsonObject item = i.getAsJsonObject();
                    if (appliesTo(item, num(category, "type"))) {
                        items.add(pick(item, "name", "materialName", "materialNum", "materialOriginalPrice", "materialPrice",
                                "hourOriginalPrice", "hourPrice", "totalOriginalPrice", "totalPrice"));
                        String[] keys = {"materialOriginalPrice", "materialPrice", "hourOriginalPrice", "hourPrice", "totalOriginalPrice", "totalPrice"};
                        for (int k = 0; k < keys.length; k++) {
                            sums[k] += money(item, keys[k]);
                        }
                    }
                }
                JsonObject detail = new JsonObject();
                detail.addProperty("maintainCategoryType", num(category, "type"));
                detail.add("categoryData", category);
                detail.addProperty("itemCount", items.size());
                detail.add("material", price(sums[0], sums[1]));
                detail.add("hour", price(sums[2], sums[3]));
                detail.add("total", price(sums[4], sums[5]));
                detail.add("maintainItemList", items);
                categories.add(detail);
                JsonObject count = new JsonObject();
                count.addProperty("maintainCategoryType", num(category, "type"));
                count.addProperty("itemCount", String.valueOf(items.size()));
                situation.add(count);
            }
            JsonObject data = new JsonObject();
            data.add("applyVehicleTypes", vehicles);
            data.add("applyVehicleType", vehicles);
            data.add("detailItemsList", categories);
            data.add("itemGeneralSituation", situation);
            return ok("data", data);
        });
        auth("ims.maintain.takeEffectScheme", (r, user) -> {
            JsonObject s = older(r);
            if (s == null) {
                return notFound("方案");
            }
            if (s.getAsJsonArray("vehicles").size() == 0 || s.getAsJsonArray("items").size() == 0) {
                return stateError();
            }
            s.addProperty("state", 1);
            return ok();
        });
    }

    /** The older maintenance orders (by id "oid"): state 0 open (accepted or not), 1 done, -1 cancelled. */
    private void olderOrders() {
        auth("ims.maintain.businessListOrder", (r, user) -> {
            int filter = r.num("state", 0);
            JsonArray list = r.store.where("maintainOrders", o -> {
                boolean accepted = o.has("accepted") && o.get("accepted").getAsBoolean();
                switch (filter) {
                    case 1: return num(o, "state") == 0 && !accepted;
                    case 2: return num(o, "state") == 0 && accepted;
                    case 3: return num(o, "state") == -1;
                    case 4: return num(o, "state") == 1;
                    default: return true;
                }
            });
            JsonObject data = new JsonObject();
            data.add("list", Reply.page(list, r));
            return ok("data", data);
        });
        auth("ims.maintain.getOrderDetails", (r, user) -> {
            JsonObject o = r.store.find("maintainOrders", "id", r.str("oid"));
            return o == null ? notFound("订单") : ok("data", o);
        });
        open("ims.maintain.grabOrder ims.maintain.bCancelOrder ims.maintain.bRefusedOrder ims.maintain.completeOrder",
                r -> {
                    JsonObject o = r.store.find("maintainOrders", "id", r.str("oid"));
                    if (o == null) {
                        return notFound("订单");
                    }
                    boolean accepted = o.has("accepted") && o.get("accepted").getAsBoolean();
                    if (num(o, "state") != 0) {
                        return stateError();
                    }
                    switch (r.op) {
                        case "ims.maintain.grabOrder":
                            if (accepted) {
                                return stateError();
                            }
                            o.addProperty("accepted", true);
                            break;
                        case "ims.maintain.completeOrder":
                            if (!accepted || !r.str("knotCode", "").equals(text(o, "knotCode"))) {
                                return err(Reply.WRONG_CODE, "完工码错误");
                            }
                            o.addProperty("state", 1);
                            break;
                        default:
                            if (blank(r.str("reason"))) {
                                return missing("reason");
                            }
                            o.addProperty("state", -1);
                            o.addProperty("reason", r.str("reason"));
                    }
                    return ok();
                });
        auth("ims.maintain.deleteOrderByBusiness", (r, user) -> {
            JsonObject o = r.store.find("maintainOrders", "id", r.str("oid"));
            if (o == null) {
                return notFound("订单");
            }
            if (num(o, "state") == 0) {
                return stateError();
            }
            r.store.remove("maintainOrders", o);
            return ok();
        });
    }

    // ----- helpers

    /** A JSON array as given, or comma-separated text as an array of strings. */
    static JsonArray list(String text) {
        if (blank(text)) {
            return new JsonArray();
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonArray()) {
                return e.getAsJsonArray();
            }
            JsonArray one = new JsonArray();
            one.add(e);
            return one;
        } catch (RuntimeException e) {
            return array(text);
        }
    }

    /** Vehicle codes from strings or from objects carrying them under key. */
    private static JsonArray codes(JsonArray vehicles, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement v : vehicles) {
            out.add(v.isJsonObject() ? text(v.getAsJsonObject(), key) : v.getAsString());
        }
        return out;
    }

    private static JsonArray named(Req r, JsonArray codes, String codeKey, String nameKey) {
        JsonArray out = new JsonArray();
        for (JsonElement v : codes) {
            JsonObject one = new JsonObject();
            one.addProperty(codeKey, v.getAsString());
            one.addProperty(nameKey, CommonOps.modelName(r, v.getAsString()));
            out.add(one);
        }
        return out;
    }

    /** A model belongs to one scheme of a kind: the scheme just saved takes its models from the others. */
    private static void takeVehicles(Req r, String collection, String key, JsonObject scheme) {
        for (JsonElement e : r.store.coll(collection)) {
            JsonObject other = e.getAsJsonObject();
            if (other != scheme && other.has("vehicles")) {
                for (JsonElement v : scheme.getAsJsonArray("vehicles")) {
                    other.getAsJsonArray("vehicles").remove(v);
                }
            }
        }
    }

    private static JsonObject selected(Req r, String collection, String key, String number) {
        JsonArray self = new JsonArray();
        JsonArray others = new JsonArray();
        for (JsonElement e : r.store.coll(collection)) {
            JsonObject s = e.getAsJsonObject();
            (number != null && number.equals(text(s, key)) ? self : others).addAll(s.getAsJsonArray("vehicles"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("number", number);
        data.add("selfSchemeVehicles", self);
        data.add("otherSchemeVehicles", others);
        return data;
    }

    private static JsonObject scheme(Req r, JsonObject s) {
        JsonObject out = s.deepCopy();
        JsonArray vehicles = named(r, s.getAsJsonArray("vehicles"), "vn", "na");
        out.add("selfSchemeVehicles", vehicles);
        out.addProperty("vehicleName", vehicles.size() == 0 ? "" : text(vehicles.get(0).getAsJsonObject(), "na"));
        out.add("otherSchemeVehicles", named(r, selected(r, "maintainSchemes", "number", text(s, "number"))
                .getAsJsonArray("otherSchemeVehicles"), "vn", "na"));
        return out;
    }

    private static JsonObject metalScheme(Req r, JsonObject s) {
        JsonObject out = pick(s, "schemeNumber", "schemeName", "state", "schemeType", "createTime");
        JsonArray vehicles = new JsonArray();
        StringBuilder names = new StringBuilder();
        for (JsonElement v : s.getAsJsonArray("vehicles")) {
            JsonObject vehicle = new JsonObject();
            vehicle.addProperty("number", v.getAsString());
            vehicle.addProperty("name", CommonOps.modelName(r, v.getAsString()));
            vehicle.addProperty("logo", "");
            vehicle.addProperty("state", 1);
            vehicles.add(vehicle);
            names.append(names.length() == 0 ? "" : "、").append(text(vehicle, "name"));
        }
        out.add("schemeVehicleList", vehicles);
        out.addProperty("vehicleNames", names.toString());
        out.add("schemeItemList", s.get("items"));
        return out;
    }

    /** The default item tree (metalItems) with the priced leaves of pricingList (id, originalPrice, discountPrice) only. */
    private static JsonArray pricedItems(Req r, JsonArray pricing) {
        JsonArray tree = new JsonArray();
        for (JsonElement one : r.store.coll("metalItems")) {
            JsonObject part1 = one.getAsJsonObject().deepCopy();
            JsonArray parts2 = new JsonArray();
            for (JsonElement two : part1.getAsJsonArray("list")) {
                JsonArray parts3 = new JsonArray();
                for (JsonElement three : two.getAsJsonObject().getAsJsonArray("list")) {
                    for (JsonElement price : pricing) {
                        if (text(three.getAsJsonObject(), "id").equals(text(price.getAsJsonObject(), "id"))) {
                            JsonObject part3 = three.getAsJsonObject();
                            part3.addProperty("originalPrice", text(price.getAsJsonObject(), "originalPrice"));
                            for (String key : new String[]{"discountPrice", "disPrice"}) {
                                part3.addProperty(key, text(price.getAsJsonObject(), "discountPrice"));
                            }
                            parts3.add(part3);
                        }
                    }
                }
                two.getAsJsonObject().add("list", parts3);
                if (parts3.size() > 0) {
                    parts2.add(two);
                }
            }
            part1.add("list", parts2);
            if (parts2.size() > 0) {
                tree.add(part1);
            }
        }
        return tree;
    }

    private static JsonObject older(Req r) {
        String number = r.str("schemeNumber");
        return blank(number) ? r.store.first("oldSchemes", s -> true) : r.store.find("oldSchemes", "schemeNumber", number);
    }

    private static JsonObject schemeNode(Req r, JsonObject node) {
        JsonObject out = new JsonObject();
        out.addProperty("e", text(node, "e"));
        out.addProperty("vn", text(node, "r"));
        out.addProperty("id", text(node, "r"));
        JsonObject owner = r.store.first("oldSchemes", s -> s.getAsJsonArray("vehicles").contains(node.get("r")));
        out.addProperty("sn", owner == null ? "" : text(owner, "schemeNumber"));
        out.addProperty("state", owner == null ? 0 : 1);
        return out;
    }

    /** Category types: 1 first maintenance, 2 small, 3 big, other custom. */
    private static boolean appliesTo(JsonObject item, int type) {
        String flag = type == 1 ? "maintainFirst" : type == 2 ? "maintainSmall" : type == 3 ? "maintainBig" : "userDefinedCategory";
        return num(item, flag) == 1 || type > 3 && item.has("mileage");
    }

    private static double money(JsonObject o, String key) {
        try {
            return Double.parseDouble(text(o, key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JsonObject price(double original, double price) {
        JsonObject p = new JsonObject();
        p.addProperty("originalPrice", String.format("%.2f", original));
        p.addProperty("price", String.format("%.2f", price));
        return p;
    }
}
