// Stand-in of the app's backend: the reply envelope (result, resultcode, message, then the data fields) and paging.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The response classes read the code from "result" (v1/v4 calls: 10000 success, 24001 no content)
 * and the older ones from "resultcode" (where only 0000 is success), so both are written.
 */
final class Reply {

    static final String OK = "10000";
    static final String NO_CONTENT = "24001";
    static final String GUID_EXPIRED = "24002";
    static final String NO_INFORMATION = "24003";
    static final String NOT_EXIST = "24007";
    static final String STATE_ERROR = "24008";
    static final String WRONG_PASSWORD = "24018";
    static final String SERVER_ERROR = "53001";
    static final String INVALID_METHOD = "53004";
    static final String INVALID_PARAMETER = "53005";
    static final String WRONG_CODE = "53013";
    static final String CODE_USED = "24009";

    private static final Gson GSON = new Gson();

    private Reply() {
    }

    static JsonObject ok() {
        return code(OK, "成功");
    }

    /** Success with one data field; a Java value is turned into JSON. */
    static JsonObject ok(String key, Object value) {
        JsonObject reply = ok();
        reply.add(key, json(value));
        return reply;
    }

    static JsonObject err(String code, String message) {
        return code(code, message);
    }

    static JsonObject code(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", code);
        reply.addProperty("resultcode", OK.equals(code) || NO_CONTENT.equals(code) ? "0000" : code);
        reply.addProperty("message", message);
        return reply;
    }

    static JsonElement json(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }

    /** The page the request asks for (page from 1, pageSize default 10; none given: all). */
    static JsonArray page(JsonArray all, Req r) {
        int size = r.num("pageSize", r.params.containsKey("page") ? 10 : Integer.MAX_VALUE);
        int page = Math.max(r.num("page", 1), 1);
        JsonArray out = new JsonArray();
        long from = (long) (page - 1) * size;
        for (long i = from; i < all.size() && i < from + size; i++) {
            out.add(all.get((int) i).deepCopy());
        }
        return out;
    }

    /** A paged list under key; an empty page answers 24001 (no content) with the empty list. */
    static JsonObject list(String key, JsonArray all, Req r) {
        JsonArray page = page(all, r);
        JsonObject reply = page.size() == 0 ? code(NO_CONTENT, "暂无数据") : ok();
        reply.add(key, page);
        return reply;
    }
}
