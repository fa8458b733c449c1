// Stand-in of the app's backend: accounts (logins, SMS codes, passwords, phone), staff and the shops a user works in.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class AccountOps extends Ops {

    AccountOps(Map<String, Op> map) {
        super(map);
        open("ims.bid.grab.user.technicianLogin", r -> {
            JsonObject account = r.store.account(r.str("username"));
            if (account == null || blank(r.str("password")) || !r.str("password").equals(text(account, "password"))) {
                return err(Reply.WRONG_PASSWORD, "用户名或密码错误");
            }
            return login(r, account);
        });
        open("ims.bid.grab.tel.login", r -> phoneLogin(r, r.str("tel"), r.str("code"), null));
        open("ims.bid.grab.tel.username.login", r -> {
            JsonObject account = r.store.account(r.str("username"));
            String authCode = account == null ? null : r.store.obj("authCodes").has(r.str("username"))
                    ? r.store.obj("authCodes").get(r.str("username")).getAsString() : null;
            if (authCode == null || !authCode.equals(r.str("authCode")) || !r.str("tel", "").equals(text(account, "tel"))) {
                return err(Reply.WRONG_CODE, "授权已失效，请重新获取验证码");
            }
            r.store.obj("authCodes").remove(r.str("username"));
            return login(r, account);
        });
        open("ims.bid.grab.user.exchange.token", r -> {
            JsonObject account = r.store.sessionUser(r.str("guid", ""));
            return account == null ? err(Reply.GUID_EXPIRED, "登录已失效，请重新登录") : login(r, account);
        });
        open("user.weChat.auth.login", r -> {
            if (blank(r.str("code"))) {
                return missing("code");
            }
            String openid = "wx_" + r.str("code");
            JsonObject account = r.store.find("accounts", "openid", openid);
            if (account != null) {
                JsonObject reply = login(r, account);
                reply.addProperty("loginState", "1");
                return reply;
            }
            JsonObject reply = ok("loginState", "3");
            reply.addProperty("openid", openid);
            return reply;
        });
        open("user.weChat.bind.tel", r -> phoneLogin(r, r.str("tel"), r.str("checkCode"), r.str("openid")));
        open("ims.message.code.send", r -> {
            if (blank(r.str("tel"))) {
                return missing("tel");
            }
            r.store.sendCode(r.str("tel"));
            String match = r.store.newNumber("M");
            r.store.obj("matchCodes").addProperty(match, r.str("tel"));
            JsonObject reply = ok("status", true);
            reply.addProperty("matchcode", match);
            return reply;
        });
        open("ims.message.code.check", r -> checkCode(r, r.str("tel"), r.str("checkCode")));
        open("ClientServletNew:121", r -> {
            JsonElement tel = r.store.obj("matchCodes").get(r.str("matchcode", ""));
            return checkCode(r, tel == null ? null : tel.getAsString(), r.str("checkcode"));
        });
        open("ims.bid.grab.user.register", r -> {
            if (blank(r.str("username")) || blank(r.str("password"))) {
                return missing("username/password");
            }
            if (r.store.account(r.str("username")) != null) {
                return err("0006", "用户已存在");
            }
            if (!r.store.checkCode(r.str("tel"), r.str("checkCode"))) {
                return err(Reply.WRONG_CODE, "验证码错误");
            }
            JsonObject account = new JsonObject();
            account.addProperty("userId", r.store.newId());
            copy(r, account, "username", "password", "tel");
            account.addProperty("nickName", r.str("username"));
            account.addProperty("role", "technician");
            account.addProperty("roleName", "技师");
            account.addProperty("serviceStaff", 0);
            account.addProperty("createTime", now());
            account.add("businesses", new JsonArray());
            r.store.coll("accounts").add(account);
            return ok();
        });
        open("ims.bid.grab.user.getTel", r -> {
            JsonObject account = r.store.account(r.str("username"));
            return account == null ? err("0009", "用户不存在") : ok("data", pick(account, "username", "tel"));
        });
        open("ims.bid.grab.user.changePwdByTel ClientServlet:19", r -> {
            JsonObject account = r.store.account(r.str("username"));
            String password = r.str("password", r.str("newpsw"));
            if (account == null) {
                return err("0009", "用户不存在");
            }
            if (blank(password)) {
                return missing("password");
            }
            if (!r.store.obj("verifiedTels").has(text(account, "tel"))) {
                return err(Reply.WRONG_CODE, "请先验证手机号");
            }
            r.store.obj("verifiedTels").remove(text(account, "tel"));
            account.addProperty("password", password);
            return ok();
        });
        // Takes the user's push alias off the devices that held it; this stand-in pushes nothing,
        // so only the user is checked. Sessions stay.
        open("user.remove.jpush.alisa", r -> r.store.account(r.str("username", "")) == null
                ? err("0009", "用户不存在") : ok());
        auth("ims.grab.unsubscribe.check", (r, user) -> {
            JsonArray reasons = unsubscribeReasons(r, user);
            JsonObject reply = ok("data", reasons);
            reply.addProperty("unsubscribe", reasons.size() == 0);
            return reply;
        });
        auth("ims.grab.unsubscribe", (r, user) -> {
            if (!r.str("password", "").equals(text(user, "password")) && !blank(text(user, "password"))) {
                return err(Reply.WRONG_PASSWORD, "密码错误");
            }
            if (!r.store.checkCode(text(user, "tel"), r.str("checkCode"))) {
                return err(Reply.WRONG_CODE, "验证码错误");
            }
            if (unsubscribeReasons(r, user).size() > 0) {
                return stateError();
            }
            r.store.logout(text(user, "username"));
            r.store.remove("accounts", user);
            return ok();
        });
        auth("ims.bid.grab.user.changePwd", (r, user) -> {
            if (!r.str("oldPassword", "").equals(text(user, "password"))) {
                return err(Reply.WRONG_PASSWORD, "原密码错误");
            }
            if (blank(r.str("newPassword"))) {
                return missing("newPassword");
            }
            user.addProperty("password", r.str("newPassword"));
            return ok();
        });
        auth("ims.bid.grab.user.checkPassword", (r, user) -> r.str("password", "").equals(text(user, "password"))
                ? ok() : err(Reply.WRONG_PASSWORD, "密码错误"));
        auth("ims.bid.grab.user.setPassword", (r, user) -> {
            if (blank(r.str("password"))) {
                return missing("password");
            }
            user.addProperty("password", r.str("password"));
            return ok();
        });
        auth("ims.bid.grab.user.setUsername", (r, user) -> {
            String name = r.str("newUsername");
            if (blank(name)) {
                return missing("newUsername");
            }
            if (r.store.account(name) != null) {
                return err("0006", "用户名已存在");
            }
            r.store.rename(text(user, "username"), name);
            user.addProperty("username", name);
            user.addProperty("usernameState", "1");
            return ok();
        });
        auth("ims.bid.grab.user.changeTel", (r, user) -> {
            if (!r.store.checkCode(r.str("newTel"), r.str("checkCode"))) {
                return err(Reply.WRONG_CODE, "验证码错误");
            }
            user.addProperty("tel", r.str("newTel"));
            return ok();
        });
        staff();
    }

    /** Staff of the user's shop, roles, the join-by-QR code and the shops a user belongs to. */
    private void staff() {
        auth("ims.bid.staff.manage.select.role.list", (r, user) -> ok("data", r.store.coll("roles")));
        auth("ims.bid.staff.manage.create.user.list", (r, user) -> {
            JsonArray staff = new JsonArray();
            for (JsonElement e : r.store.where("accounts", a -> belongs(a, text(user, "businessId")))) {
                staff.add(employee(e.getAsJsonObject(), user));
            }
            return ok("data", staff);
        });
        auth("ims.bid.staff.manage.create.user", (r, user) -> {
            if (blank(r.str("userName")) || blank(r.str("role"))) {
                return missing("userName/role");
            }
            JsonObject account = r.store.account(r.str("userName"));
            if (account == null) {
                account = new JsonObject();
                account.addProperty("userId", r.store.newId());
                account.addProperty("username", r.str("userName"));
                account.addProperty("password", "");
                account.addProperty("tel", r.str("userName"));
                account.addProperty("usernameState", "0"); // named by the phone the shop gave, not by its user
                account.addProperty("serviceStaff", 0);
                account.addProperty("createTime", now());
                account.add("businesses", new JsonArray());
                r.store.coll("accounts").add(account);
            } else if (belongs(account, text(user, "businessId"))) {
                return err("0006", "该员工已在门店中");
            }
            account.getAsJsonArray("businesses").add(text(user, "businessId"));
            if (blank(text(account, "businessId"))) {
                account.addProperty("businessId", text(user, "businessId"));
            }
            return setRole(r, account);
        });
        auth("ims.bid.staff.manage.edit.user", (r, user) -> {
            JsonObject account = r.store.account(r.str("userName"));
            return account == null || !belongs(account, text(user, "businessId")) ? notFound("员工") : setRole(r, account);
        });
        auth("ims.bid.staff.manage.unbind.user", (r, user) -> {
            JsonObject account = r.store.find("accounts", "userId", r.str("staffId"));
            if (account == null || !belongs(account, text(user, "businessId"))) {
                return notFound("员工");
            }
            if (account == user) {
                return stateError();
            }
            account.getAsJsonArray("businesses").remove(user.get("businessId"));
            return ok();
        });
        auth("ims.bid.staff.manage.set.serviceStaff", (r, user) -> {
            JsonObject account = r.store.find("accounts", "userId", r.str("staffId"));
            if (account == null || !belongs(account, text(user, "businessId"))) {
                return notFound("员工");
            }
            account.addProperty("serviceStaff", num(account, "serviceStaff") == 1 ? 0 : 1);
            return ok();
        });
        auth("ims.grab.qr.code.send", (r, user) -> {
            String code = r.store.newNumber("QR");
            r.store.obj("qrCodes").addProperty(code, text(user, "businessId"));
            return ok("data", code);
        });
        auth("ms.grab.qr.code.check", (r, user) -> {
            JsonElement business = r.store.obj("qrCodes").get(r.str("qrcode", ""));
            if (business == null) {
                return err(Reply.NOT_EXIST, "商家二维码已过期");
            }
            r.store.obj("joinable").addProperty(text(user, "username"), business.getAsString());
            return ok();
        });
        auth("ims.bid.staff.manage.get.shop.list", (r, user) -> {
            JsonArray shops = new JsonArray();
            for (JsonElement id : user.getAsJsonArray("businesses")) {
                JsonObject shop = r.store.find("businesses", "businessId", id.getAsString());
                JsonObject item = new JsonObject();
                item.addProperty("businessId", id.getAsString());
                item.addProperty("businessName", text(shop, "abbreviation"));
                item.addProperty("businessImage", text(shop, "headerImage"));
                item.addProperty("createTime", num(shop, "createTime"));
                item.addProperty("role", text(user, "role"));
                item.addProperty("roleName", text(user, "roleName"));
                item.addProperty("selected", id.getAsString().equals(text(user, "businessId")) ? 1 : 0);
                item.addProperty("serviceStaff", num(user, "serviceStaff"));
                shops.add(item);
            }
            return ok("data", shops);
        });
        auth("ims.bid.staff.manage.switch.shop", (r, user) -> {
            String id = r.str("businessId", "");
            JsonElement joinable = r.store.obj("joinable").get(text(user, "username"));
            if (r.store.find("businesses", "businessId", id) == null) {
                return notFound("门店");
            }
            if (!belongs(user, id)) {
                if (joinable == null || !id.equals(joinable.getAsString())) {
                    return stateError();
                }
                user.getAsJsonArray("businesses").add(id);
                r.store.obj("joinable").remove(text(user, "username"));
            }
            if (r.num("isChange", 1) == 1) {
                user.addProperty("businessId", id);
            }
            JsonObject data = pick(user, "userId", "nickName", "businessId", "role", "roleName", "serviceStaff");
            data.addProperty("userName", text(user, "username"));
            data.addProperty("company", text(r.store.find("businesses", "businessId", id), "company"));
            return ok("data", data);
        });
    }

    // ----- logins

    static JsonObject loginData(JsonObject account, String guid) {
        JsonObject data = pick(account, "username", "tel", "headerImage", "serviceStaff");
        data.addProperty("guid", guid);
        data.addProperty("usernameState", "0".equals(text(account, "usernameState")) ? "0" : "1");
        data.addProperty("passwordState", blank(text(account, "password")) ? "0" : "1");
        return data;
    }

    private static JsonObject login(Req r, JsonObject account) {
        JsonObject reply = ok("data", loginData(account, r.store.login(account)));
        reply.addProperty("loginState", "1");
        return reply;
    }

    /**
     * Phone (or WeChat bind) login: one account on the phone logs in at once (loginState 1); several
     * answer the list to choose from, with one authCode for tel.username.login.
     */
    private static JsonObject phoneLogin(Req r, String tel, String code, String openid) {
        if (!r.store.checkCode(tel, code)) {
            return err(Reply.WRONG_CODE, "验证码错误");
        }
        JsonArray accounts = r.store.where("accounts", a -> tel.equals(text(a, "tel")));
        if (accounts.size() == 0) {
            return err("0009", "该手机号未注册");
        }
        for (JsonElement e : accounts) {
            if (openid != null) {
                e.getAsJsonObject().addProperty("openid", openid);
            }
        }
        if (accounts.size() == 1) {
            return login(r, accounts.get(0).getAsJsonObject());
        }
        // One authCode for the phone (the app hands the reply's authCode to every listed account).
        String authCode = r.store.newNumber("A");
        JsonArray list = new JsonArray();
        for (JsonElement e : accounts) {
            JsonObject a = e.getAsJsonObject();
            JsonObject item = pick(a, "username", "businessId", "role", "roleName", "headerImage", "tel");
            item.addProperty("id", text(a, "userId"));
            item.addProperty("company", text(r.store.find("businesses", "businessId", text(a, "businessId")), "company"));
            r.store.obj("authCodes").addProperty(text(a, "username"), authCode);
            list.add(item);
        }
        JsonObject reply = ok("loginState", "2");
        reply.addProperty("tel", tel);
        reply.addProperty("authCode", authCode);
        reply.add("userList", list);
        return reply;
    }

    private static JsonObject checkCode(Req r, String tel, String code) {
        if (tel == null || !r.store.checkCode(tel, code)) {
            return err(Reply.WRONG_CODE, "验证码错误");
        }
        r.store.obj("verifiedTels").addProperty(tel, true);
        return ok();
    }

    // ----- staff

    static boolean belongs(JsonObject account, String businessId) {
        JsonArray shops = account.getAsJsonArray("businesses");
        for (JsonElement e : shops == null ? new JsonArray() : shops) {
            if (e.getAsString().equals(businessId)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject setRole(Req r, JsonObject account) {
        JsonObject role = r.store.find("roles", "role", r.str("role"));
        if (role == null) {
            return missing("role");
        }
        account.addProperty("role", text(role, "role"));
        account.addProperty("roleName", text(role, "roleName"));
        if (!blank(r.str("nickName"))) {
            account.addProperty("nickName", r.str("nickName"));
        }
        return ok();
    }

    private static JsonObject employee(JsonObject account, JsonObject viewer) {
        JsonObject e = pick(account, "nickName", "headerImage", "role", "serviceStaff", "createTime");
        e.addProperty("staffId", num(account, "userId"));
        e.addProperty("userName", text(account, "username"));
        e.addProperty("roleDesc", text(account, "roleName"));
        boolean registered = !blank(text(account, "password"));
        // EmployeeHomeAdapter reads state 1 as disabled (red, no customer-service toggle), 0 as in use
        e.addProperty("state", registered ? 0 : 1);
        e.addProperty("stateDesc", registered ? "已激活" : "未激活");
        boolean manager = "super_admin".equals(text(viewer, "role")) || "admin".equals(text(viewer, "role"));
        boolean other = account != viewer && !"super_admin".equals(text(account, "role"));
        // The codes EmployeeHomeAdapter acts on; an account not yet activated is invited (sent the link to set it up) as well.
        e.addProperty("optionBtn", manager && other ? (registered ? "" : "INVITE,") + "EDIT,RELIEVE" : "");
        e.addProperty("optionBtnDesc", manager && other ? (registered ? "" : "邀请,") + "编辑,解绑" : "");
        e.addProperty("isShowService", manager ? 1 : 0);
        return e;
    }

    private static JsonArray unsubscribeReasons(Req r, JsonObject user) {
        JsonArray reasons = new JsonArray();
        if ("super_admin".equals(text(user, "role"))
                && r.store.first("orders", o -> OrderOps.open(o) && text(user, "businessId").equals(text(o, "businessId"))) != null) {
            JsonObject reason = new JsonObject();
            reason.addProperty("type", "order");
            reason.addProperty("reason", "门店有未完成的订单");
            reasons.add(reason);
        }
        return reasons;
    }
}
