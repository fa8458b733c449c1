// Stand-in of the app's backend: one request (its operation, fields, uploaded files and session).
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {

    final Store store;
    final Map<String, String> params = new LinkedHashMap<>();
    /** URLs of the files a multipart request carried, in order. */
    final List<String> files = new ArrayList<>();
    String op;

    Req(Store store) {
        this.store = store;
    }

    String str(String key) {
        return params.get(key);
    }

    String str(String key, String absent) {
        String value = params.get(key);
        return value == null || value.isEmpty() ? absent : value;
    }

    int num(String key, int absent) {
        try {
            return Integer.parseInt(params.get(key).trim());
        } catch (RuntimeException e) {
            return absent;
        }
    }

    /**
     * The logged-in account: by the guid the request carries, else (older calls send no guid) by
     * its user name when that account holds a session; null when neither is known.
     */
    JsonObject user() {
        String guid = str("guid");
        if (guid != null && !guid.isEmpty()) {
            return store.sessionUser(guid);
        }
        String name = str("username", str("userName", str("user_name")));
        return name != null && store.hasSession(name) ? store.account(name) : null;
    }
}
