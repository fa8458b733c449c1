// Stand-in of the app's backend: the in-memory store, seeded from server-seed.json (stubs/server/resources).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The seed holds the shop's records in the shapes the app's response classes read, one named
 * collection each (accounts, businesses, orders, biddings, ...). Sessions (guid to user name), the
 * SMS codes sent and the uploaded files live beside them.
 */
public final class Store {

    private static final SecureRandom RANDOM = new SecureRandom();

    private JsonObject db;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private long nextId = 9000;
    String baseUrl = "";

    Store() {
        reset();
    }

    synchronized void reset() {
        try (InputStream in = Store.class.getResourceAsStream("/server-seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            times(db);
            nextId = Math.max(nextId, maxId(db)); // new records take ids no seed record holds
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("server-seed.json missing from the test class path", e);
        }
        sessions.clear();
        codes.clear();
        uploads.clear();
    }

    /** Seed times are written "now", "now-2d", "now+3h" or "now-30m": they become epoch milliseconds. */
    private static void times(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                if (isTime(f.getValue())) {
                    f.setValue(new JsonPrimitive(time(f.getValue().getAsString())));
                } else {
                    times(f.getValue());
                }
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                if (isTime(array.get(i))) {
                    array.set(i, new JsonPrimitive(time(array.get(i).getAsString())));
                } else {
                    times(array.get(i));
                }
            }
        }
    }

    /** The largest number the seed gives as an id (id, mid, offerId, ...). */
    private static long maxId(JsonElement e) {
        long max = 0;
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                JsonElement v = f.getValue();
                if (f.getKey().toLowerCase().endsWith("id") && v.isJsonPrimitive() && v.getAsString().matches("\\d{1,18}")) {
                    max = Math.max(max, Long.parseLong(v.getAsString()));
                }
                max = Math.max(max, maxId(v));
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                max = Math.max(max, maxId(x));
            }
        }
        return max;
    }

    private static boolean isTime(JsonElement e) {
        return e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("now([+-]\\d+[dhm])?");
    }

    private static long time(String text) {
        if (text.length() == 3) {
            return System.currentTimeMillis();
        }
        long n = Long.parseLong(text.substring(3, text.length() - 1));
        char unit = text.charAt(text.length() - 1);
        return System.currentTimeMillis() + n * (unit == 'd' ? 86400000L : unit == 'h' ? 3600000L : 60000L);
    }

    /** The code last sent by SMS to tel (what the phone would show), or null. */
    public synchronized String smsCode(String tel) {
        return codes.get(tel);
    }

    /** A copy of one record of a collection, by a field's value (for a test's checks), or null. */
    public synchronized JsonObject record(String collection, String key, String value) {
        JsonObject found = find(collection, key, value);
        return found == null ? null : found.deepCopy();
    }

    // ----- collections

    JsonArray coll(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    JsonObject obj(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonObject());
        }
        return db.getAsJsonObject(name);
    }

    JsonObject find(String collection, String key, String value) {
        return first(collection, o -> value != null && value.equals(text(o, key)));
    }

    JsonObject first(String collection, Predicate<JsonObject> test) {
        for (JsonElement e : coll(collection)) {
            if (test.test(e.getAsJsonObject())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonArray where(String collection, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonElement e : coll(collection)) {
            if (test.test(e.getAsJsonObject())) {
                out.add(e);
            }
        }
        return out;
    }

    boolean remove(String collection, JsonObject record) {
        return coll(collection).remove(record);
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    String newNumber(String prefix) {
        return prefix + System.currentTimeMillis() % 100000000L + (++nextId);
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    // ----- accounts and sessions

    JsonObject account(String username) {
        return find("accounts", "username", username);
    }

    JsonObject accountByTel(String tel) {
        return find("accounts", "tel", tel);
    }

    String login(JsonObject account) {
        String guid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(guid, text(account, "username"));
        return guid;
    }

    void logout(String username) {
        sessions.values().removeIf(username::equals);
    }

    /** The user's sessions go on under a new user name. */
    void rename(String username, String newName) {
        sessions.replaceAll((guid, name) -> name.equals(username) ? newName : name);
    }

    JsonObject sessionUser(String guid) {
        String name = sessions.get(guid);
        return name == null ? null : account(name);
    }

    boolean hasSession(String username) {
        return sessions.containsValue(username);
    }

    /** Sends (keeps) a fresh 6-digit code for tel. */
    String sendCode(String tel) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(tel, code);
        System.out.println("server stand-in: SMS code " + code + " to " + tel);
        return code;
    }

    boolean checkCode(String tel, String code) {
        return code != null && code.equals(codes.get(tel));
    }

    // ----- uploads

    String saveUpload(String fileName, byte[] content) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String name = newId() + (dot < 0 ? ".jpg" : fileName.substring(dot));
        uploads.put(name, content);
        return baseUrl + "/uploads/" + name;
    }

    /** Keeps an uploaded file under the key its form named (the OSS-style upload: url + key). */
    void moveUpload(String url, String key) {
        uploads.put(key, uploads.remove(url.substring(url.lastIndexOf('/') + 1)));
    }

    /** An uploaded file, else one the server holds from the start (resources/uploads: the update's package). */
    byte[] upload(String name) {
        synchronized (this) {
            if (uploads.containsKey(name)) {
                return uploads.get(name);
            }
        }
        try (InputStream in = Store.class.getResourceAsStream("/uploads/" + name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }
}
