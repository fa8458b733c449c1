/*
 * getMessageInfo and setMessageInfo round-trip the whole MessageSettingBean through Gson under the
 * key messageInfo.
 */
package com.jallalor.msc.util;

import android.text.TextUtils;

import cn.qqtheme.framework.utils.JBTSharedFileUtils;
import cn.qqtheme.framework.utils.JBTSharedPreference;

import com.google.gson.Gson;
import com.jallalor.msc.pojo.MessageSettingBean;

/**
 * The voice message settings, kept as JSON in the app's settings; logged in means a stored guid.
 */
public class JPSharedFileUtils {
    private static final String MESSAGE_INFO = "messageInfo";

    public static MessageSettingBean getMessageInfo() {
        String json = JBTSharedPreference.getCustomAppProfile(MESSAGE_INFO, null);
        // Nothing stored, or JSON that parses to null, falls back to a new bean, whose default
        // turns voice on.
        MessageSettingBean bean = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, MessageSettingBean.class);
        return bean != null ? bean : new MessageSettingBean();
    }

    public static void setMessageInfo(MessageSettingBean messageInfo) {
        JBTSharedPreference.addCustomAppProfile(MESSAGE_INFO, new Gson().toJson(messageInfo));
    }

    public static boolean isLoginState() {
        // A null or empty guid counts as logged out.
        return !TextUtils.isEmpty(JBTSharedFileUtils.getGuid());
    }
}
