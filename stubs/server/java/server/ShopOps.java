// Stand-in of the app's backend: the shop (business info, certification, style images, scope, banners,
// advertisements), its technician, messages and counts, statistics, features and the app's update check.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.Map;

final class ShopOps extends Ops {

    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    ShopOps(Map<String, Op> map) {
        super(map);
        auth("ims.bid.business.getBusinessInfo", (r, user) -> {
            JsonObject shop = shop(r, user);
            return shop == null ? err(Reply.NO_INFORMATION, "没有完善金粉店信息") : ok("businessInfo", businessInfo(r, user, shop));
        });
        open("ims.bid.business.select.business.info", r -> {
            JsonObject shop = r.store.find("businesses", "businessId", r.str("businessId"));
            return shop == null ? notFound("门店") : ok("businessInfo", businessInfo(r, null, shop));
        });
        open("ims.bid.getBusinessInfo", r -> {
            JsonObject shop = r.store.find("businesses", "businessId", r.str("businessId"));
            if (shop == null) {
                return notFound("门店");
            }
            JsonObject info = shop.deepCopy();
            info.addProperty("distance", "1.2km");
            info.add("brandImages", new JsonArray());
            return ok("businessInfo", info);
        });
        auth("ims.bid.isCoerceCompleteBusinessInfo", (r, user) -> {
            JsonObject shop = shop(r, user);
            JsonObject data = new JsonObject();
            data.addProperty("haveBusiness", shop == null ? 0 : 1);
            data.addProperty("userIsComplete", shop != null && !blank(text(shop, "abbreviation")) && !blank(text(shop, "address")) ? 1 : 0);
            data.addProperty("isCoerceComplete", r.store.obj("settings").has("coerceComplete") ? 1 : 0);
            return ok("data", data);
        });
        auth("ims.bid.business.updateBusinessInfo", (r, user) -> {
            JsonObject shop = shop(r, user);
            if (shop == null) {
                return err(Reply.NO_INFORMATION, "没有完善金粉店信息");
            }
            copy(r, shop, "abbreviation", "shopHours", "linkman", "province", "city", "region", "tel", "street",
                    "address", "level", "brand", "company", "category", "repairMode", "scope");
            return ok();
        });
        auth("ims.bid.staff.manage.create.business", (r, user) -> {
            JsonObject shop = "1".equals(r.str("isEdit")) ? shop(r, user) : null;
            if (shop == null) {
                if (blank(r.str("abbreviation", r.str("company")))) {
                    return missing("abbreviation");
                }
                shop = new JsonObject();
                shop.addProperty("businessId", r.store.newId());
                shop.addProperty("certifiedState", 0);
                shop.addProperty("shopLevel", "0");
                shop.addProperty("createTime", now());
                r.store.coll("businesses").add(shop);
                user.getAsJsonArray("businesses").add(text(shop, "businessId"));
                user.addProperty("businessId", text(shop, "businessId"));
                user.addProperty("role", "super_admin");
                user.addProperty("roleName", "超级管理员");
            }
            copy(r, shop, "abbreviation", "brand", "category", "province", "city", "region", "street", "address",
                    "company", "level", "linkman", "repairMode", "scope", "shopHours", "tel", "headerImage", "regionCode",
                    "gps", "highlight");
            if (blank(text(shop, "abbreviation"))) {
                shop.addProperty("abbreviation", text(shop, "company"));
            }
            if (!blank(r.str("visitCost"))) {
                shop.add("visitCost", com.google.gson.JsonParser.parseString(r.str("visitCost")));
            }
            if (!blank(r.str("businessStyle"))) {
                setStyles(shop, 1, com.google.gson.JsonParser.parseString(r.str("businessStyle")).getAsJsonObject());
            }
            return ok("data", text(shop, "businessId"));
        });
        auth("ims.bid.business.updateBusinessStyle", (r, user) -> {
            JsonObject shop = shop(r, user);
            if (shop == null) {
                return err(Reply.NO_INFORMATION, "没有完善金粉店信息");
            }
            JsonObject styles = new JsonObject();
            copy(r, styles, "storeDisplay", "storeDoor", "workPosition", "storeEnvironment", "customerRestArea");
            setStyles(shop, 1, styles);
            return ok();
        });
        auth("ims.bid.business.uploadStyleImage", (r, user) -> {
            JsonObject shop = shop(r, user);
            if (shop == null) {
                return err(Reply.NO_INFORMATION, "没有完善金粉店信息");
            }
            JsonArray images = r.str("images") != null ? com.google.gson.JsonParser.parseString(r.str("images")).getAsJsonArray()
                    : array(r.str("image"));
            shop.add("style_" + r.str("type", "0"), images);
            if (images.size() > 0) {
                JsonArray shopStyle = new JsonArray();
                shopStyle.addAll(images);
                shop.add("shopStyle", shopStyle);
            }
            return ok();
        });
        auth("ims.bid.business.uploadHeaderImage", (r, user) -> {
            String image = r.files.isEmpty() ? r.str("image") : r.files.get(0);
            if (blank(image)) {
                return missing("image");
            }
            JsonObject shop = shop(r, user);
            if ("2".equals(r.str("type")) && shop != null) { // 1: the technician's own, 2: the shop's
                shop.addProperty("headerImage", image);
            } else {
                user.addProperty("headerImage", image);
            }
            return ok("url", image);
        });
        auth("ims.bid.certified.businessCertified", (r, user) -> {
            JsonObject shop = shop(r, user);
            if (shop == null) {
                return err(Reply.NO_INFORMATION, "没有完善金粉店信息");
            }
            JsonObject info = new JsonObject();
            copy(r, info, "businessLicense", "idCardFront", "idCardReverse");
            for (String key : new String[]{"state", "businessState", "cardFrontState", "cardReverseState"}) {
                info.addProperty(key, 1);
            }
            info.addProperty("stateDepict", "认证中");
            shop.add("certified", info);
            shop.addProperty("certifiedState", 1);
            return ok("data", info);
        });
        auth("ims.bid.certified.getBusinessCertifiedInfo", (r, user) -> {
            JsonObject shop = shop(r, user);
            JsonElement info = shop == null ? null : shop.get("certified");
            return info == null ? err(Reply.NO_CONTENT, "暂无认证信息") : ok("data", info);
        });
        auth("ims.bid.certified.technicianCertified", (r, user) -> {
            JsonObject info = new JsonObject();
            copy(r, info, "idCardFront", "idCardReverse");
            for (String key : new String[]{"state", "cardFrontState", "cardReverseState"}) {
                info.addProperty(key, 1);
            }
            info.addProperty("stateDepict", "认证中");
            user.add("certified", info);
            JsonObject tech = user.has("technician") ? user.getAsJsonObject("technician") : new JsonObject();
            user.add("technician", tech);
            tech.addProperty("certifiedState", "1"); // the profile reads the submission's state
            return ok("data", info);
        });
        auth("ims.bid.certified.getTechnicianCertifiedInfo", (r, user) -> {
            if (user.has("certified")) {
                return ok("data", user.get("certified"));
            }
            // Never applied: state 0 on each part, so the app offers the application.
            JsonObject none = new JsonObject();
            for (String key : new String[]{"state", "cardFrontState", "cardReverseState"}) {
                none.addProperty(key, 0);
            }
            return ok("data", none);
        });
        auth("ims.bid.business.getTechnicianInfo", (r, user) -> {
            JsonObject info = user.has("technician") ? user.getAsJsonObject("technician").deepCopy() : new JsonObject();
            info.addProperty("id", num(user, "userId"));
            info.addProperty("userName", text(user, "username"));
            info.addProperty("headerImage", text(user, "headerImage"));
            info.addProperty("nickname", text(user, "nickName"));
            if (blank(text(info, "contact"))) { // the contact phone saved on the profile, else the account's
                info.addProperty("contact", text(user, "tel"));
            }
            // The profile is read with every field set (TechnicianInfo's fields are not nullable): none filled in yet is empty.
            for (String key : new String[]{"fansAge", "fraction", "diagnosisCount", "count", "integral", "sex", "age", "email", "serviceArea",
                    "autograph", "grade", "brand", "maintenanceType", "repairAge", "specialty", "certifiedState", "province", "city", "region", "qrcode"}) {
                if (!info.has(key)) {
                    info.addProperty(key, "");
                }
            }
            if (!info.has("evaluateLevel")) {
                info.addProperty("evaluateLevel", "0");
            }
            if (!info.has("styleList")) {
                info.add("styleList", new JsonArray());
            }
            return ok("technicianInfo", info);
        });
        auth("ims.bid.business.updateTechnicianStyle", (r, user) -> {
            JsonObject tech = user.has("technician") ? user.getAsJsonObject("technician") : new JsonObject();
            user.add("technician", tech);
            JsonObject styles = new JsonObject();
            copy(r, styles, "frontView", "workPhotoOne", "workPhotoTwo", "workPhotoThree", "workPhotoFour");
            JsonArray list = new JsonArray();
            int type = 10;
            for (String key : new String[]{"frontView", "workPhotoOne", "workPhotoTwo", "workPhotoThree", "workPhotoFour"}) {
                if (!blank(text(styles, key))) {
                    list.add(styleImage(text(user, "businessId"), num(user, "userId"), text(styles, key), 2, type));
                }
                type += 10;
            }
            tech.add("styleList", list);
            return ok();
        });
        auth("ims.bid.business.getScope", (r, user) -> {
            JsonObject shop = shop(r, user);
            JsonArray chosen = array(shop == null ? null : text(shop, "scope"));
            JsonArray scopes = new JsonArray();
            for (JsonElement e : r.store.coll("scopes")) {
                JsonObject scope = e.getAsJsonObject().deepCopy();
                scope.addProperty("checked", chosen.contains(scope.get("id")) || chosen.contains(scope.get("name")) ? 1 : 0);
                scopes.add(scope);
            }
            return ok("scopes", scopes);
        });
        auth("ims.bid.business.currentCity", (r, user) -> {
            if (blank(r.str("city"))) {
                return missing("city");
            }
            copy(r, user, "city", "cityCode");
            return ok();
        });
        auth("ims.bid.business.audiences", (r, user) -> {
            String audiences = r.str("audiences", "3");
            return ok("data", r.store.where("banners", b -> audiences.equals(text(b, "audiences"))));
        });
        open("ims.bid.grab.checkUpdate ClientServlet:37", r -> {
            JsonObject latest = r.store.obj("appVersion").deepCopy();
            String current = r.str("currentVersion", "");
            boolean newer = compareVersions(text(latest, "version"), current) > 0;
            latest.addProperty("isUpdate", newer ? 1 : 0);
            if (text(latest, "path").startsWith("/")) { // a package the server holds (stubs/server/resources/uploads)
                latest.addProperty("path", r.store.baseUrl + text(latest, "path"));
            }
            JsonObject reply = ok("data", latest);
            for (String key : new String[]{"version", "path", "description"}) {
                reply.add(key, latest.get(key));
            }
            return reply;
        });
        auth("ims.bid.grab.getFeature", (r, user) -> {
            JsonObject features = shopObject(r, user, "features");
            String module = r.str("serviceModule", "");
            JsonObject data = new JsonObject();
            data.addProperty("serviceModule", module);
            data.addProperty("content", features.has(module) ? features.get(module).getAsString() : "");
            return ok("data", data);
        });
        auth("ims.bid.grab.updateFeature", (r, user) -> {
            if (r.str("content") == null) {
                return missing("content");
            }
            shopObject(r, user, "features").addProperty(r.str("serviceModule", ""), r.str("content"));
            return ok();
        });
        statistics();
        messages();
        advertisements();
    }

    private void statistics() {
        auth("ims.grab.statistics.order.count ims.grab.statistics.order.income", (r, user) -> {
            if (shop(r, user) == null) {
                return err(Reply.NO_INFORMATION, "未完善商家信息");
            }
            LocalDate from = date(r.str("startDate"), LocalDate.now(ZONE).minusDays(6));
            LocalDate to = date(r.str("endDate"), LocalDate.now(ZONE));
            Map<LocalDate, double[]> days = new LinkedHashMap<>();
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                days.put(d, new double[2]);
            }
            boolean income = r.op.endsWith("income");
            for (JsonElement e : r.store.coll("orders")) {
                JsonObject o = e.getAsJsonObject();
                double[] day = days.get(Instant.ofEpochMilli(o.get("createTime").getAsLong()).atZone(ZONE).toLocalDate());
                if (day != null && num(o, "cancelState") == 0 && num(o, "orderState") >= 30) {
                    int kind = text(o, "serviceModule").startsWith("1") ? 0 : 1;
                    day[kind] += income ? Double.parseDouble(text(o, "price")) : 1;
                }
            }
            JsonArray list = new JsonArray();
            double[] total = new double[2];
            for (Map.Entry<LocalDate, double[]> d : days.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("date", d.getKey().toString());
                item.addProperty("bidding", amount(d.getValue()[0], income));
                item.addProperty("optional", amount(d.getValue()[1], income));
                list.add(item);
                total[0] += d.getValue()[0];
                total[1] += d.getValue()[1];
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalBidding", amount(total[0], income));
            data.addProperty("totalOptional", amount(total[1], income));
            double[] today = days.getOrDefault(LocalDate.now(ZONE), new double[2]);
            data.addProperty("todayReportEarning", amount(today[0] + today[1], income));
            data.add("statisticalList", list);
            return ok("data", data);
        });
        auth("ims.grab.statistics.operating", (r, user) -> {
            JsonObject data = new JsonObject();
            data.addProperty("maintainCount", r.store.where("maintainSchemes", s -> true).size());
            data.addProperty("carWashCount", r.store.where("washCards", c -> "1".equals(text(c, "state"))).size());
            data.addProperty("metalCount", r.store.where("metalSchemes", s -> num(s, "state") == 30).size()); // on shelf, as the app sends it
            data.addProperty("discountCount", r.store.where("discountServices", s -> "1".equals(text(s, "state"))).size());
            for (String[] kind : new String[][]{{"replacementMaterials", "1"}, {"maintenanceMaterials", "2"}, {"cleaningMaterials", "3"}}) {
                data.addProperty(kind[0], r.store.where("materials", m -> kind[1].equals(text(m, "category"))).size());
            }
            JsonArray types = new JsonArray();
            for (JsonElement e : r.store.coll("discountCates")) {
                JsonObject cate = e.getAsJsonObject();
                JsonObject t = new JsonObject();
                t.addProperty("type", num(cate, "discountsType"));
                t.addProperty("name", text(cate, "name"));
                t.addProperty("count", r.store.where("discountServices",
                        s -> text(cate, "discountsType").equals(text(s, "type")) && "1".equals(text(s, "state"))).size());
                types.add(t);
            }
            data.add("discountTypeCount", types);
            return ok("data", data);
        });
        auth("ims.bid.business.unreadCount.new ims.bid.business.unreadCount", (r, user) -> {
            if (shop(r, user) == null) {
                return err(Reply.NO_INFORMATION, "没有完善金粉店信息");
            }
            return ok("unreadMessage", unread(r));
        });
    }

    private void messages() {
        auth("ims.bid.business.messageList", (r, user) -> {
            String type = r.str("type", "1");
            JsonArray list = r.store.where("messages", m -> type.equals(text(m, "type")));
            JsonObject reply = Reply.list("messages", list, r);
            JsonObject counts = new JsonObject();
            String[][] kinds = {{"orderCount", "1"}, {"dataMsgCount", "2"}, {"userMsgCount", "3"}, {"businessCount", "4"},
                    {"evaluateCount", "5"}, {"systemCount", "6"}, {"jiacecheCount", "70"}};
            for (String[] kind : kinds) {
                counts.addProperty(kind[0], r.store.where("messages", m -> kind[1].equals(text(m, "type")) && num(m, "readState") == 0).size());
            }
            reply.add("messageTypeCount", counts);
            return reply;
        });
        auth("ims.bid.business.readMessage", (r, user) -> {
            JsonObject message = r.store.find("messages", "id", r.str("msgId"));
            if (message == null) {
                return notFound("消息");
            }
            message.addProperty("readState", 1);
            return ok();
        });
        auth("ims.bid.business.readAll", (r, user) -> {
            for (JsonElement e : r.store.coll("messages")) {
                e.getAsJsonObject().addProperty("readState", 1);
            }
            return ok();
        });
        auth("ims.bid.business.messageSettings", (r, user) -> ok("messageSettings", shopObject(r, user, "messageSettings")));
        auth("ims.bid.business.pullMessageSettings", (r, user) -> {
            copy(r, shopObject(r, user, "messageSettings"), "receiveState", "disturbMode", "sectionTime", "orderMsg", "dataMsg",
                    "businessMsg", "evaluateMsg", "userMsg", "systemMsg", "audioState");
            return ok();
        });
    }

    private void advertisements() {
        auth("ims.bid.certified.getAdvertisementTemplate", (r, user) -> ok("data", r.store.coll("adTemplates")));
        auth("ims.bid.certified.getAdvertisementCheckList", (r, user) -> {
            String state = r.str("state", "");
            return Reply.list("data", r.store.where("advertisements", a -> state.isEmpty() || "999".equals(state) || state.equals(text(a, "state"))), r);
        });
        auth("ims.bid.certified.addAdvertisement", (r, user) -> {
            if (blank(r.str("styleImage")) || blank(r.str("place"))) {
                return missing("styleImage/place");
            }
            JsonObject ad = r.store.find("advertisements", "id", r.str("advertisementId"));
            if (ad == null) {
                ad = new JsonObject();
                ad.addProperty("id", Integer.parseInt(r.store.newId()));
                r.store.coll("advertisements").add(ad);
            }
            for (JsonElement e : r.store.coll("adTemplates")) {
                JsonObject template = e.getAsJsonObject();
                if (r.str("putMedia", "").equals(text(template, "putMedia"))) {
                    ad.addProperty("putMedia", num(template, "putMedia"));
                    ad.addProperty("putMediaDescribe", text(template, "putMediaDescribe"));
                    for (JsonElement p : template.getAsJsonArray("advertisementPlaceDtoList")) {
                        if (r.str("place").equals(text(p.getAsJsonObject(), "place"))) {
                            for (Map.Entry<String, JsonElement> f : p.getAsJsonObject().entrySet()) {
                                ad.add(f.getKey(), f.getValue().deepCopy());
                            }
                        }
                    }
                }
            }
            ad.addProperty("title", r.str("advertisementName", "门店广告"));
            ad.addProperty("describe", "待审核");
            ad.addProperty("imageUrl", r.str("styleImage"));
            ad.addProperty("state", 1);
            ad.addProperty("createTime", LocalDate.now(ZONE).toString());
            return ok();
        });
        auth("ims.bid.certified.updateAdvertisementCheckState", (r, user) -> {
            JsonObject ad = r.store.find("advertisements", "id", r.str("advertisementId"));
            if (ad == null) {
                return notFound("广告");
            }
            ad.addProperty("state", r.num("state", 0));
            return ok();
        });
    }

    // ----- helpers

    /** The shop the user works in now, or null. */
    static JsonObject shop(Req r, JsonObject user) {
        return r.store.find("businesses", "businessId", text(user, "businessId"));
    }

    private static JsonObject shopObject(Req r, JsonObject user, String key) {
        JsonObject shop = shop(r, user);
        JsonObject holder = shop == null ? r.store.obj("settings") : shop;
        if (!holder.has(key)) {
            holder.add(key, r.store.obj("settings").has(key) ? r.store.obj("settings").get(key).deepCopy() : new JsonObject());
        }
        return holder.getAsJsonObject(key);
    }

    private static JsonObject businessInfo(Req r, JsonObject user, JsonObject shop) {
        JsonObject info = shop.deepCopy();
        info.remove("certified");
        if (user != null) {
            JsonObject role = pick(user, "userId", "nickName", "role");
            role.addProperty("userName", text(user, "username"));
            role.addProperty("businessId", text(shop, "businessId"));
            role.addProperty("company", text(shop, "company"));
            info.add("role", role);
        }
        return info;
    }

    private static JsonObject styleImage(String businessId, int userId, String url, int styleType, int imageType) {
        JsonObject image = new JsonObject();
        image.addProperty("id", imageType);
        image.addProperty("businessId", businessId);
        image.addProperty("userId", userId);
        image.addProperty("styleImage", url);
        image.addProperty("styleType", styleType);
        image.addProperty("imageType", imageType);
        image.addProperty("verifyState", 10);
        return image;
    }

    /** Shop style images by kind (10 display, 20 door, 30 work position, 40 environment, 50 rest area). */
    private static void setStyles(JsonObject shop, int styleType, JsonObject styles) {
        JsonArray list = new JsonArray();
        int type = 10;
        for (String key : new String[]{"storeDisplay", "storeDoor", "workPosition", "storeEnvironment", "customerRestArea"}) {
            if (!blank(text(styles, key))) {
                list.add(styleImage(text(shop, "businessId"), 0, text(styles, key), styleType, type));
            }
            type += 10;
        }
        shop.add("styleList", list);
    }

    /** The counts on the home page, from the orders, reservations and messages of the store. */
    static JsonObject unread(Req r) {
        LocalDate today = LocalDate.now(ZONE);
        Map<String, int[]> modules = new LinkedHashMap<>();
        Map<String, int[]> discounts = new LinkedHashMap<>();
        int waitService = 0, todayCount = 0, waitPay = 0, waitEvaluate = 0, refund = 0;
        for (JsonElement e : r.store.coll("orders")) {
            JsonObject o = e.getAsJsonObject();
            boolean live = num(o, "cancelState") == 0;
            boolean waiting = live && num(o, "orderState") == 30;
            boolean isToday = Instant.ofEpochMilli(o.get("createTime").getAsLong()).atZone(ZONE).toLocalDate().equals(today);
            int[] m = modules.computeIfAbsent(text(o, "serviceModule"), k -> new int[2]);
            m[0] += waiting ? 1 : 0;
            m[1] += isToday ? 1 : 0;
            if (o.has("type") && text(o, "serviceModule").endsWith("30")) {
                int[] d = discounts.computeIfAbsent(text(o, "type"), k -> new int[2]);
                d[0] += waiting ? 1 : 0;
                d[1] += isToday ? 1 : 0;
            }
            waitService += waiting ? 1 : 0;
            todayCount += isToday ? 1 : 0;
            waitPay += live && num(o, "orderState") == 10 ? 1 : 0;
            waitEvaluate += live && num(o, "orderState") == 40 ? 1 : 0;
            refund += num(o, "refundState") == 10 ? 1 : 0;
        }
        JsonObject u = new JsonObject();
        u.addProperty("count", r.store.where("messages", m -> num(m, "readState") == 0).size());
        u.addProperty("appointmentCount", r.store.where("reservations", m -> num(m, "state") == 0).size());
        u.addProperty("waitServiceCount", waitService);
        u.addProperty("todayOrderCount", todayCount);
        u.addProperty("waitPayCount", waitPay);
        u.addProperty("waitEvaluateCount", waitEvaluate);
        u.addProperty("refundCount", refund);
        JsonArray waitList = new JsonArray();
        JsonArray todayList = new JsonArray();
        for (Map.Entry<String, int[]> m : modules.entrySet()) {
            for (int i = 0; i < 2; i++) {
                JsonObject item = new JsonObject();
                item.addProperty("serviceModule", m.getKey());
                item.addProperty("messageCount", m.getValue()[i]);
                (i == 0 ? waitList : todayList).add(item);
            }
        }
        u.add("waitServiceList", waitList);
        u.add("todayOrderList", todayList);
        JsonArray other = new JsonArray();
        for (Map.Entry<String, int[]> d : discounts.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("type", Integer.parseInt(d.getKey()));
            item.addProperty("waitingCount", d.getValue()[0]);
            item.addProperty("todayCount", d.getValue()[1]);
            other.add(item);
        }
        u.add("otherOrderCount", other);
        return u;
    }

    private static LocalDate date(String text, LocalDate absent) {
        try {
            return LocalDate.parse(text.trim().substring(0, 10));
        } catch (RuntimeException e) {
            return absent;
        }
    }

    private static String amount(double value, boolean money) {
        return money ? String.format("%.2f", value) : String.valueOf((long) value);
    }

    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "" : a).split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
