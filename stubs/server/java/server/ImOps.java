// Stand-in of the app's backend: the chat's helpers (common phrases, tips before sending and on the
// first dialogue); the messages themselves go through the Tencent IM stand-in.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** "grab" calls carry the guid, "bid" calls the user name: either names whose phrases these are. */
final class ImOps extends Ops {

    ImOps(Map<String, Op> map) {
        super(map);
        open("ims.bid.chat.baseList ims.grab.chat.baseList", r -> ok("data", r.store.coll("basePhrases")));
        auth("ims.grab.chat.list", (r, user) -> ok("data", phrases(r, text(user, "username"))));
        auth("ims.grab.chat.add", (r, user) -> add(r, text(user, "username")));
        auth("ims.grab.chat.del", (r, user) -> delete(r, text(user, "username")));
        auth("ims.grab.im.send.before ims.grab.im.first.dialogue", (r, user) -> tips(r));
        open("ims.bid.chat.list", r -> blank(r.str("username")) ? missing("username") : ok("data", phrases(r, r.str("username"))));
        open("ims.bid.chat.add", r -> blank(r.str("username")) ? missing("username") : add(r, r.str("username")));
        open("ims.bid.chat.del", r -> blank(r.str("username")) ? missing("username") : delete(r, r.str("username")));
        open("ims.bid.im.send.before ims.bid.im.first.dialogue", ImOps::tips);
    }

    private static JsonArray phrases(Req r, String owner) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.store.where("phrases", p -> owner.equals(text(p, "owner")))) {
            JsonObject phrase = pick(e.getAsJsonObject(), "id", "content");
            phrase.addProperty("isBaseCommonWord", false);
            out.add(phrase);
        }
        return out;
    }

    private static JsonObject add(Req r, String owner) {
        if (blank(r.str("content"))) {
            return missing("content");
        }
        JsonObject phrase = new JsonObject();
        phrase.addProperty("id", Integer.parseInt(r.store.newId()));
        phrase.addProperty("owner", owner);
        phrase.addProperty("content", r.str("content"));
        r.store.coll("phrases").add(phrase);
        return ok();
    }

    private static JsonObject delete(Req r, String owner) {
        JsonObject phrase = r.store.first("phrases", p -> owner.equals(text(p, "owner")) && r.str("id", "").equals(text(p, "id")));
        if (phrase == null) {
            return notFound("常用语");
        }
        r.store.remove("phrases", phrase);
        return ok();
    }

    /** The first message between two accounts gets the first-dialogue tip; later ones the plain tip. */
    private static JsonObject tips(Req r) {
        if (blank(r.str("fromAccount")) || blank(r.str("toAccount"))) {
            return missing("fromAccount/toAccount");
        }
        String pair = r.str("fromAccount") + ">" + r.str("toAccount");
        JsonObject dialogues = r.store.obj("dialogues");
        boolean first = !dialogues.has(pair);
        if (r.op.endsWith("send.before")) {
            dialogues.addProperty(pair, now());
        }
        JsonObject tips = new JsonObject();
        tips.addProperty("first", first);
        tips.addProperty("sendTips", first);
        tips.addProperty("tips", first ? "温馨提示：请勿在聊天中透露银行卡、验证码等隐私信息" : "");
        return ok("data", tips);
    }
}
