// Stand-in of the app's backend: discount services (categories, schemes and their states, description
// templates) and write-off of coupons and commodities (check, confirm, records).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Discount schemes: state 1 on sale, 2 off, 3 saved without review, 4 waiting for review, 5 refused.
 * A coupon or commodity code is looked up (confirm), then written off with the text the look-up
 * answered (its "ciphertext"); each write-off adds a record (wirteOffType 20, at the shop).
 */
final class DiscountOps extends Ops {

    DiscountOps(Map<String, Op> map) {
        super(map);
        auth("ims.grab.other.modelConfig", (r, user) -> {
            JsonArray entrances = new JsonArray();
            JsonObject unread = ShopOps.unread(r);
            for (JsonElement e : r.store.coll("discountCates")) {
                JsonObject cate = e.getAsJsonObject();
                JsonObject entrance = pick(cate, "name", "discountsType", "image");
                entrance.addProperty("count", r.store.where("discountServices",
                        s -> text(cate, "discountsType").equals(text(s, "type")) && "1".equals(text(s, "state"))).size());
                int waiting = 0, today = 0;
                for (JsonElement o : unread.getAsJsonArray("otherOrderCount")) {
                    if (text(cate, "discountsType").equals(text(o.getAsJsonObject(), "type"))) {
                        waiting = num(o.getAsJsonObject(), "waitingCount");
                        today = num(o.getAsJsonObject(), "todayCount");
                    }
                }
                entrance.addProperty("indexMessageCount", waiting);
                entrance.addProperty("indexTodayOrderCount", today);
                entrances.add(entrance);
            }
            return ok("data", entrances);
        });
        auth("ims.grab.other.get.item.name.list", (r, user) -> ok("data", r.store.coll("discountCates")));
        auth("ims.grab.other.grabList", (r, user) -> {
            String state = r.str("state", "");
            String type = r.str("discountsType", "");
            return Reply.list("data", r.store.where("discountServices", s -> (state.isEmpty() || state.equals(text(s, "state")))
                    && (type.isEmpty() || type.equals(text(s, "type")))), r);
        });
        auth("ims.grab_other.grabSchemeDetails", (r, user) -> {
            JsonObject scheme = r.store.find("discountServices", "number", r.str("schemeNumber"));
            return scheme == null ? notFound("服务") : ok("data", scheme);
        });
        auth("ims.grab.other.otherSchemeAdd", (r, user) -> {
            if (blank(r.str("title")) || blank(r.str("price")) || blank(r.str("discountsType"))) {
                return missing("title/price/discountsType");
            }
            JsonObject cate = r.store.find("discountCates", "discountsType", r.str("discountsType"));
            if (cate == null) {
                return missing("discountsType");
            }
            JsonObject scheme = r.store.find("discountServices", "number", r.str("schemeNumber"));
            if (scheme == null) {
                scheme = new JsonObject();
                scheme.addProperty("number", r.store.newNumber("DS"));
                scheme.addProperty("serviceModule", "3030");
                scheme.addProperty("businessId", text(user, "businessId"));
                scheme.addProperty("createTime", now());
                r.store.coll("discountServices").add(scheme);
            }
            scheme.addProperty("staffId", text(user, "userId"));
            scheme.addProperty("staffName", text(user, "nickName"));
            scheme.addProperty("name", r.str("title"));
            scheme.addProperty("type", r.str("discountsType"));
            scheme.addProperty("typeName", text(cate, "name"));
            scheme.addProperty("typeImage", text(cate, "image"));
            copy(r, scheme, "subTitle", "itemType", "vehicleType", "indate", "originalPrice", "price", "vipPrice", "appointmentType", "richJson");
            for (JsonElement item : cate.has("twoItem") ? cate.getAsJsonArray("twoItem") : new JsonArray()) {
                if (r.str("itemType", "").equals(text(item.getAsJsonObject(), "type"))) {
                    scheme.addProperty("itemTypeName", text(item.getAsJsonObject(), "name"));
                }
            }
            scheme.addProperty("vipState", blank(r.str("vipPrice")) ? "0" : "1");
            scheme.addProperty("state", r.num("saveState", 0) == 3 ? "3" : "4");
            scheme.addProperty("auditResult", "");
            scheme.addProperty("updateTime", now());
            return ok();
        });
        auth("ims.grab.other.set.scheme.state", (r, user) -> {
            JsonObject scheme = r.store.find("discountServices", "number", r.str("number"));
            if (scheme == null) {
                return notFound("服务");
            }
            String state = r.str("state", "");
            if ("0".equals(state)) {
                r.store.remove("discountServices", scheme);
                return ok();
            }
            if (!state.matches("[1-4]")) {
                return missing("state");
            }
            if ("1".equals(state) && !"2".equals(text(scheme, "state")) && !"1".equals(text(scheme, "state"))) {
                return err(Reply.STATE_ERROR, "审核通过后才能上架");
            }
            scheme.addProperty("state", state);
            return ok();
        });
        templates();
        writeOff();
    }

    private void templates() {
        auth("ims.bid.other.templateList", (r, user) -> {
            // This list pages from 0: the app asks page 0, then 1, 2 as it loads more.
            if (r.params.containsKey("page")) r.params.put("page", String.valueOf(r.num("page", 0) + 1));
            JsonObject data = new JsonObject();
            data.add("universalTemplate", r.store.where("templates", t -> !t.has("businessId")));
            data.add("businessTemplate", Reply.page(r.store.where("templates",
                    t -> text(user, "businessId").equals(text(t, "businessId"))), r));
            return ok("data", data);
        });
        auth("ims.bid.other.templateAdd ims.bid.other.templateUpdate", (r, user) -> {
            if (blank(r.str("tag")) || blank(r.str("description"))) {
                return missing("tag/description");
            }
            JsonObject template;
            if (r.op.endsWith("templateAdd")) {
                template = new JsonObject();
                template.addProperty("id", r.store.newId());
                template.addProperty("businessId", text(user, "businessId"));
                template.addProperty("createTime", now());
                r.store.coll("templates").add(template);
            } else {
                template = own(r, user);
                if (template == null) {
                    return notFound("模板");
                }
            }
            copy(r, template, "tag", "description");
            return ok();
        });
        auth("ims.bid.other.templateDelete", (r, user) -> {
            JsonObject template = own(r, user);
            if (template == null) {
                return notFound("模板");
            }
            r.store.remove("templates", template);
            return ok();
        });
    }

    private void writeOff() {
        auth("ims.bid.business.wirteOff.coupon.confirm ims.bid.business.wirteOff.commodity.confirm", (r, user) -> {
            boolean coupon = r.op.contains("coupon");
            String code = coupon ? r.str("couponNumber", "") : r.str("commodityWriteoffCode", "");
            JsonObject found = coupon ? r.store.find("coupons", "couponNumber", code) : r.store.find("commodities", "wirteOffCode", code);
            if (found == null) {
                return err(Reply.NOT_EXIST, coupon ? "券码不存在" : "核销码不存在");
            }
            if (found.has("used") && found.get("used").getAsBoolean()) {
                return err(Reply.CODE_USED, "该码已核销");
            }
            JsonObject info = found.deepCopy();
            info.remove("used");
            info.addProperty("businessId", text(user, "businessId"));
            return ok("data", info.toString());
        });
        auth("ims.bid.business.wirteOff.coupon ims.bid.business.wirteOff.commodity", (r, user) -> {
            boolean coupon = !r.op.endsWith("commodity");
            JsonObject info;
            try {
                info = JsonParser.parseString(r.str("ciphertext", "")).getAsJsonObject();
            } catch (RuntimeException e) {
                return missing("ciphertext");
            }
            JsonObject found = coupon ? r.store.find("coupons", "couponNumber", text(info, "couponNumber"))
                    : r.store.find("commodities", "wirteOffCode", text(info, "wirteOffCode"));
            if (found == null) {
                return err(Reply.NOT_EXIST, "核销码不存在");
            }
            if (found.has("used") && found.get("used").getAsBoolean()) {
                return err(Reply.CODE_USED, "该码已核销");
            }
            found.addProperty("used", true);
            JsonObject record = new JsonObject();
            record.addProperty("createTime", now());
            record.addProperty("wirteOffType", 20);
            record.addProperty("wirteOffTypeDesc", "线下");
            if (coupon) {
                record.addProperty("orderSourceType", "smcc");
                record.addProperty("orderNumber", r.store.newNumber("HX"));
                for (String[] k : new String[][]{{"passportSequence", "passportSequence"}, {"couponNumber", "couponNumber"},
                        {"couponType", "couponType"}, {"couponName", "couponName"}, {"couponPrice", "couponPrice"},
                        {"couponCompany", "couponCompany"}, {"couponTypeDesc", "couponTypeDesc"}}) {
                    if (found.has(k[0])) {
                        record.add(k[1], found.get(k[0]));
                    }
                }
            } else {
                record.addProperty("orderSourceType", "baopin");
                record.addProperty("commodityWriteOffCode", text(found, "wirteOffCode"));
                record.addProperty("commodityName", text(found, "commodityName"));
                record.addProperty("commodityCount", num(found, "commodityCount"));
                record.add("commodityPrice", found.get("commodityPrice"));
                record.addProperty("commodityImage", text(found, "commodityImage"));
                record.addProperty("commodityPackageName", text(found, "commodityPackageName"));
                record.addProperty("commodityOrderNumber", text(found, "orderNumber"));
                record.addProperty("commodityCreateOrderTime", text(found, "createOrderTime"));
                record.addProperty("commodityOrderContacts", text(found, "contacts"));
                record.addProperty("commodityOrderAddress", text(found, "orderAddress"));
            }
            r.store.coll("hxRecords").add(record);
            return ok();
        });
        auth("ims.bid.business.wirteOff.coupon.list", (r, user) -> {
            String state = r.str("state", "");
            JsonArray records = new JsonArray();
            JsonArray all = r.store.coll("hxRecords");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject record = all.get(i).getAsJsonObject();
                if (state.isEmpty() || state.equals(text(record, "wirteOffType"))) {
                    records.add(record);
                }
            }
            return Reply.list("data", records, r);
        });
    }

    private static JsonObject own(Req r, JsonObject user) {
        return r.store.first("templates", t -> r.str("id", "").equals(text(t, "id")) && text(user, "businessId").equals(text(t, "businessId")));
    }
}
