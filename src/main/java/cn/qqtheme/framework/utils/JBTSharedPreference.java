/*
 * Static getters and putters for string, int and boolean values. Each call fetches the preferences
 * afresh, so CommonConfigurator must already hold a context before the first use.
 */
package cn.qqtheme.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings ("custom app profile"), kept in one preferences file of the context that
 * CommonConfigurator holds.
 */
public class JBTSharedPreference {
    private static final String PROFILE = "jbt_custom_app_profile";

    private static SharedPreferences preferences() {
        return CommonConfigurator.getInstance().getmContext().getSharedPreferences(PROFILE, Context.MODE_PRIVATE);
    }

    public static void addCustomAppProfile(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a following get
        // sees the value before it is saved.
        preferences().edit().putString(key, value).apply();
    }

    public static String getCustomAppProfile(String key) {
        // A missing key reads as an empty string here, and the one-argument int getter likewise
        // falls back to 0.
        return getCustomAppProfile(key, "");
    }

    public static String getCustomAppProfile(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void addCustomAppIntProfile(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static int getCustomAppIntProfile(String key) {
        return getCustomAppIntProfile(key, 0);
    }

    public static int getCustomAppIntProfile(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static void addCustomAppBooleanProfile(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static boolean getCustomAppBooleanProfile(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }
}
