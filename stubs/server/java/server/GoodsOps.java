// Stand-in of the app's backend: the shop's goods (materials: list, add/edit, enable/disable/delete, by
// bar code) and the platform's common goods catalogue they are picked from.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** Materials: state 1 enabled, 2 disabled, 0 deleted; category 1 replacement, 2 care, 3 cleaning. */
final class GoodsOps extends Ops {

    private static final String[] CATEGORIES = {"", "更换类", "养护类", "清洗类"};

    GoodsOps(Map<String, Op> map) {
        super(map);
        auth("ims.bid.grab.materials.list", (r, user) -> {
            String state = r.str("state", "");
            String category = r.str("category", "");
            JsonArray list = r.store.where("materials", m -> (state.isEmpty() ? num(m, "state") != 0 : state.equals(text(m, "state")))
                    && (category.isEmpty() || category.equals(text(m, "category"))));
            JsonArray page = Reply.page(list, r);
            JsonObject data = new JsonObject();
            data.add("list", page);
            JsonObject reply = page.size() == 0 ? Reply.code(Reply.NO_CONTENT, "暂无数据") : ok();
            reply.add("data", data);
            return reply;
        });
        auth("ims.bid.business.materials.del", (r, user) -> {
            JsonObject material = r.store.find("materials", "id", r.str("mid"));
            if (material == null) {
                return notFound("商品");
            }
            String state = r.str("state", "0");
            if (!state.matches("[012]")) {
                return missing("state");
            }
            material.addProperty("state", Integer.parseInt(state));
            return ok();
        });
        auth("ims.bid.business.materials.add", (r, user) -> {
            if (blank(r.str("name")) || blank(r.str("category")) || !r.str("category").matches("[123]")) {
                return missing("name/category");
            }
            JsonObject material = blank(r.str("mid")) ? null : r.store.find("materials", "id", r.str("mid"));
            if (material == null) {
                if (!blank(r.str("mid"))) {
                    return notFound("商品");
                }
                material = new JsonObject();
                material.addProperty("id", Integer.parseInt(r.store.newId()));
                material.addProperty("mid", text(material, "id"));
                material.addProperty("businessId", num(user, "businessId"));
                material.addProperty("state", 1);
                material.addProperty("type", 1);
                material.addProperty("materialNum", 1); // the app's form sends no counts: one of each, as on the seed's rows
                material.addProperty("hourNum", "1");
                r.store.coll("materials").add(material);
            }
            copy(r, material, "barCode", "number", "name", "category", "materialUnitPrice", "materialNum", "materialDiscountType",
                    "hourUnitPrice", "hourNum", "hourDiscountType", "image");
            material.addProperty("itemName", r.str("name"));
            material.addProperty("categoryName", CATEGORIES[Integer.parseInt(r.str("category"))]);
            // the amounts the list shows, in yuan as on the seed's rows: the original one is unit price times count
            material.addProperty("materialOriginalPrice", yuan(r.str("materialUnitPrice", "0"), text(material, "materialNum")));
            material.addProperty("materialPrice", yuan(r.str("materialPrice", text(material, "materialOriginalPrice")), "1"));
            material.addProperty("hourOriginalPrice", yuan(r.str("hourUnitPrice", "0"), text(material, "hourNum")));
            material.addProperty("hourPrice", yuan(r.str("hourPrice", text(material, "hourOriginalPrice")), "1"));
            return ok();
        });
        auth("ims.bid.business.materials.get", (r, user) -> {
            JsonArray categories = new JsonArray();
            for (int i = 1; i < CATEGORIES.length; i++) {
                JsonObject category = new JsonObject();
                category.addProperty("categoryName", CATEGORIES[i]);
                category.addProperty("category", i);
                category.addProperty("isElect", String.valueOf(i).equals(r.str("category")) ? 1 : 0);
                categories.add(category);
            }
            JsonObject data = new JsonObject();
            data.add("materialsCategorieList", categories);
            return ok("data", data);
        });
        auth("ims.bid.business.materials.goods.get", (r, user) -> {
            JsonObject material = r.store.first("materials", m -> num(m, "state") != 0 && r.str("barCode", "").equals(text(m, "barCode")));
            return material == null ? err(Reply.NO_CONTENT, "门店暂无该商品") : ok("data", material);
        });
        auth("ims.bid.business.materials.common.get", (r, user) -> {
            JsonObject product = r.store.find("products", "barCode", r.str("barCode"));
            return product == null ? err(Reply.NO_CONTENT, "未找到该商品") : ok("data", product(r, product));
        });
        auth("ims.bid.grab.materials.search", (r, user) -> {
            String code = r.str("barCode", "");
            JsonArray found = new JsonArray();
            for (JsonElement e : r.store.where("products", p -> text(p, "barCode").contains(code) || text(p, "name").contains(code))) {
                found.add(product(r, e.getAsJsonObject()));
            }
            JsonObject data = new JsonObject();
            data.add("list", Reply.page(found, r));
            return ok("data", data);
        });
    }

    private static String yuan(String price, String count) {
        return String.format("%.2f", Double.parseDouble(price) * Double.parseDouble(count));
    }

    private static JsonObject product(Req r, JsonObject product) {
        JsonObject out = product.deepCopy();
        out.addProperty("businessExist", r.store.first("materials",
                m -> num(m, "state") != 0 && text(product, "barCode").equals(text(m, "barCode"))) == null ? 0 : 1);
        return out;
    }
}
