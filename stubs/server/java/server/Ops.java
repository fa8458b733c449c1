// Stand-in of the app's backend: the registry of operations and the helpers the handlers share.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/** Each subclass registers the handlers of one area of the backend, one per declared operation. */
abstract class Ops {

    interface Op {
        JsonObject run(Req r);
    }

    interface UserOp {
        JsonObject run(Req r, JsonObject user);
    }

    private final Map<String, Op> map;

    Ops(Map<String, Op> map) {
        this.map = map;
    }

    static Map<String, Op> all() {
        Map<String, Op> map = new HashMap<>();
        new AccountOps(map);
        new ShopOps(map);
        new OrderOps(map);
        new BiddingOps(map);
        new CommonOps(map);
        new MaintainOps(map);
        new WashOps(map);
        new InsuranceOps(map);
        new GoodsOps(map);
        new DiscountOps(map);
        new ImOps(map);
        new OldOps(map);
        return map;
    }

    /** Operations (space-separated names) that need no session. */
    final void open(String names, Op op) {
        for (String name : names.split(" ")) {
            map.put(name, op);
        }
    }

    /** Operations that need the session: an unknown guid (or user) answers 24002. */
    final void auth(String names, UserOp op) {
        open(names, r -> {
            JsonObject user = r.user();
            return user == null ? Reply.err(Reply.GUID_EXPIRED, "登录已失效，请重新登录") : op.run(r, user);
        });
    }

    // ----- helpers

    static JsonObject ok() {
        return Reply.ok();
    }

    static JsonObject ok(String key, Object value) {
        return Reply.ok(key, value);
    }

    static JsonObject err(String code, String message) {
        return Reply.err(code, message);
    }

    static JsonObject missing(String what) {
        return Reply.err(Reply.INVALID_PARAMETER, "参数有误: " + what);
    }

    static JsonObject notFound(String what) {
        return Reply.err(Reply.NOT_EXIST, what + "不存在");
    }

    static JsonObject stateError() {
        return Reply.err(Reply.STATE_ERROR, "当前状态不可操作");
    }

    static String text(JsonObject o, String key) {
        return Store.text(o, key);
    }

    static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(text(o, key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Copies the request's given (non-empty) fields into the record, under the same names. */
    static void copy(Req r, JsonObject into, String... keys) {
        for (String key : keys) {
            String value = r.str(key);
            if (value != null) {
                into.addProperty(key, value);
            }
        }
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            JsonElement e = from.get(key);
            if (e != null) {
                out.add(key, e.deepCopy());
            }
        }
        return out;
    }

    static JsonArray array(String csv) {
        JsonArray out = new JsonArray();
        if (!blank(csv)) {
            for (String s : csv.split(",")) {
                out.add(s.trim());
            }
        }
        return out;
    }

    static long now() {
        return System.currentTimeMillis();
    }
}
