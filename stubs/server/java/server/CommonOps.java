// Stand-in of the app's backend: shared look-ups (cities, areas, vehicle catalogue and price labels, insurance
// companies, reports) and file uploads (base64, multipart, the OSS-style pre-upload path and form).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;

/**
 * The vehicle catalogue is one tree of brands (r code, e name, i sort letter), their series (with
 * model years y) and models; every vehicle call answers its own view of it.
 */
final class CommonOps extends Ops {

    CommonOps(Map<String, Op> map) {
        super(map);
        open("ims.bid.home.cityList", r -> {
            JsonObject data = new JsonObject();
            data.add("list", r.store.coll("cities"));
            data.add("hotCity", r.store.where("cities", c -> c.has("hot") && c.get("hot").getAsBoolean()));
            return ok("data", data);
        });
        open("ims.address.detail", r -> {
            String code = r.str("code", "");
            JsonObject area = r.store.first("areas", a -> code.equals(text(a, "streetCode")) || code.equals(text(a, "areaCode")) && num(a, "level") == 3);
            return area == null ? notFound("地址编码") : ok("data", area);
        });
        open("ims.address.areaByCity", r -> {
            String city = r.str("cityCode", "");
            JsonArray areas = r.store.where("areas", a -> city.equals(text(a, "cityCode")) && num(a, "level") == 3);
            return areas.size() == 0 ? err(Reply.NO_CONTENT, "暂无数据") : ok("data", areas);
        });
        open("ims.vehicle.cascade.get", r -> {
            JsonObject reply = ok("vehicle", tree(r, false));
            reply.addProperty("lastTime", now());
            return reply;
        });
        open("ims.vehicle.cascade.get.year.cache", r -> {
            JsonObject vehicle = new JsonObject();
            vehicle.addProperty("lastTime", now());
            vehicle.add("cascadeYears", tree(r, true));
            return ok("vehicle", vehicle);
        });
        open("ims.vehicle.brand.get", r -> {
            JsonArray brands = new JsonArray();
            for (JsonElement e : r.store.coll("vehicleBrands")) {
                JsonObject b = e.getAsJsonObject();
                JsonObject brand = new JsonObject();
                brand.addProperty("initial", text(b, "i"));
                brand.addProperty("name", text(b, "e"));
                brand.addProperty("logo", text(b, "logo"));
                brand.addProperty("number", text(b, "r"));
                brands.add(brand);
            }
            return ok("brands", brands);
        });
        auth("ims.vehicle.label.get", (r, user) -> ok("labels", r.store.coll("priceLabels")));
        auth("ims.vehicle.model.label.get", (r, user) -> {
            JsonArray names = new JsonArray();
            for (JsonObject model : models(r)) {
                JsonArray labels = model.has("labels") ? model.getAsJsonArray("labels") : new JsonArray();
                if (blank(r.str("labelId")) || labels.contains(new com.google.gson.JsonPrimitive(Integer.parseInt(r.str("labelId"))))) {
                    names.add(text(model, "e"));
                }
            }
            return ok("models", names);
        });
        open("ims.carInsurance.getAllInsuranceCompany", r -> ok("data", r.store.coll("insuranceCompanies")));
        open("ims.document.report.list.getDetail", r -> {
            JsonObject report = r.store.find("reports", "sn", r.str("sn"));
            return report == null ? notFound("报告") : ok("data", report);
        });
        open("ims.bid.base.uploadImage ims.carInsurance.business.uploadFile", r -> {
            String base64 = r.str("base64Image", r.str("base64File", ""));
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(base64.substring(base64.indexOf(',') + 1));
            } catch (IllegalArgumentException e) {
                return missing("base64");
            }
            return bytes.length == 0 ? missing("base64") : ok("url", r.store.saveUpload("image.jpg", bytes));
        });
        open("ims.bid.obs.path", r -> {
            String folder = r.str("type", "file").toLowerCase() + "/";
            JsonObject data = new JsonObject();
            data.addProperty("url", r.store.baseUrl + "/oss/");
            data.addProperty("uploadUrl", r.store.baseUrl + "/oss/");
            data.addProperty("downloadUrl", r.store.baseUrl + "/oss/");
            data.addProperty("path", folder);
            data.addProperty("policy", Base64.getEncoder().encodeToString(("{\"folder\":\"" + folder + "\"}").getBytes()));
            data.addProperty("oSSAccessKeyId", "stand-in");
            data.addProperty("ossAccessKeyId", "stand-in");
            data.addProperty("keyId", "stand-in");
            data.addProperty("keySecret", "stand-in");
            data.addProperty("signature", Long.toHexString(now()));
            data.addProperty("bucket", "uploads");
            return ok("data", data);
        });
        open("/oss", r -> {
            if (r.files.isEmpty() || blank(r.str("key"))) {
                return missing("key/file");
            }
            r.store.moveUpload(r.files.get(0), r.str("key"));
            return ok();
        });
    }

    /** The catalogue as brands > series > models; with years, series carry y and both levels data. */
    private static JsonArray tree(Req r, boolean years) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.store.coll("vehicleBrands")) {
            JsonObject brand = e.getAsJsonObject().deepCopy();
            if (years) {
                for (JsonElement s : brand.getAsJsonArray("s")) {
                    JsonObject series = s.getAsJsonObject();
                    series.add("data", series.remove("s"));
                }
                brand.add("data", brand.get("s"));
            } else {
                for (JsonElement s : brand.getAsJsonArray("s")) {
                    s.getAsJsonObject().remove("y");
                }
            }
            out.add(brand);
        }
        return out;
    }

    static java.util.List<JsonObject> models(Req r) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement b : r.store.coll("vehicleBrands")) {
            for (JsonElement s : b.getAsJsonObject().getAsJsonArray("s")) {
                for (JsonElement m : s.getAsJsonObject().getAsJsonArray("s")) {
                    out.add(m.getAsJsonObject());
                }
            }
        }
        return out;
    }

    /**
     * The full name of a model (brand series model), a whole series (brand series) or a whole brand by
     * its code (the vehicle picker gives a series' or brand's code when all of it is picked), or the
     * code when unknown.
     */
    static String modelName(Req r, String code) {
        for (JsonElement b : r.store.coll("vehicleBrands")) {
            if (code.equals(text(b.getAsJsonObject(), "r"))) {
                return text(b.getAsJsonObject(), "e");
            }
            for (JsonElement s : b.getAsJsonObject().getAsJsonArray("s")) {
                if (code.equals(text(s.getAsJsonObject(), "r"))) {
                    return text(b.getAsJsonObject(), "e") + " " + text(s.getAsJsonObject(), "e");
                }
                for (JsonElement m : s.getAsJsonObject().getAsJsonArray("s")) {
                    if (code.equals(text(m.getAsJsonObject(), "r"))) {
                        return text(b.getAsJsonObject(), "e") + " " + text(m.getAsJsonObject(), "e");
                    }
                }
            }
        }
        return code;
    }
}
