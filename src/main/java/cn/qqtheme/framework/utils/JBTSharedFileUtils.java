/*
 * Wraps JBTSharedPreference so that each stored app setting has a typed setter and getter pair
 * bound to one fixed key string. Strings, ints and booleans each go through the matching
 * custom-profile call, and each getter supplies the default that is returned when nothing has been
 * stored under its key. JSON values are stored and returned as raw strings, so parsing them is
 * left to callers. A setter and its getter must use the same key literal, or the getter only ever
 * sees its default.
 */
package cn.qqtheme.framework.utils;

import cn.qqtheme.framework.util.JBTSPKeyUtils;

public class JBTSharedFileUtils {

    public static void setGuid(String guid){
        JBTSharedPreference.addCustomAppProfile(JBTSPKeyUtils.GUID,guid);
    }
    public static String getGuid(){
        return JBTSharedPreference.getCustomAppProfile(JBTSPKeyUtils.GUID,"");
    }

    // 是否为服务人员(1:是)
    public static void setServiceStaff(int serviceStaff) {
        JBTSharedPreference.addCustomAppIntProfile("serviceStaff", serviceStaff);
    }

    public static int getServiceStaff() {
        // Defaults to 0, which by the note above means not service staff until 1 has been stored.
        return JBTSharedPreference.getCustomAppIntProfile("serviceStaff", 0);
    }

    // 是否同意用户协议(1:已同意)
    public static void setLoginUserAgreement(int agreement) {
        JBTSharedPreference.addCustomAppIntProfile("loginUserAgreement", agreement);
    }

    public static int getLoginUserAgreement() {
        // Defaults to 0, so the agreement counts as not accepted until 1 has been stored.
        return JBTSharedPreference.getCustomAppIntProfile("loginUserAgreement", 0);
    }

    // 打开的竞价数据(json)
    public static void setIMSBiddingData(String json) {
        JBTSharedPreference.addCustomAppProfile("IMSBiddingData", json);
    }

    public static String getIMSBiddingData() {
        // Returns null when nothing is saved, so callers must check for null before parsing the
        // JSON.
        return JBTSharedPreference.getCustomAppProfile("IMSBiddingData", null);
    }

    public static void setLoginByPhone(boolean loginByPhone) {
        JBTSharedPreference.addCustomAppBooleanProfile("loginByPhone", loginByPhone);
    }

    public static boolean isLoginByPhone() {
        // Defaults to false when no login method has been recorded.
        return JBTSharedPreference.getCustomAppBooleanProfile("loginByPhone", false);
    }

    // 首次启动显示引导页
    public static void setGuidePage(boolean show) {
        JBTSharedPreference.addCustomAppBooleanProfile("guidePage", show);
    }

    public static boolean showGuidePage() {
        // Defaults to true, so on a fresh install the guide shows until setGuidePage(false) has
        // been called.
        return JBTSharedPreference.getCustomAppBooleanProfile("guidePage", true);
    }

    // 未保存的优惠服务方案(json)
    public static void setDiscountServiceScheme(String json) {
        JBTSharedPreference.addCustomAppProfile("discountServiceScheme", json);
    }

    public static String getDiscountServiceScheme() {
        // Like the other JSON getters, this returns null when no draft scheme has been saved.
        return JBTSharedPreference.getCustomAppProfile("discountServiceScheme", null);
    }

    // 未编辑完成的店铺信息(json)
    public static void setShopInfoEdit(String json) {
        JBTSharedPreference.addCustomAppProfile("shopInfoEdit", json);
    }

    public static String getShopInfoEdit() {
        return JBTSharedPreference.getCustomAppProfile("shopInfoEdit", null);
    }

    // 网点搜索历史(json)
    public static void setHistoryBranchs(String json) {
        JBTSharedPreference.addCustomAppProfile("historyBranchs", json);
    }

    public static String getHistoryBranchs() {
        return JBTSharedPreference.getCustomAppProfile("historyBranchs", null);
    }
}
