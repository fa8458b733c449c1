/*
 * Forces Simplified Chinese onto the resources of whatever context is passed, through a stateless
 * singleton.
 */
package com.belvevia.formaintenance.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 应用语言: 界面固定为简体中文, 不随系统语言变化
 */
public class MultiLanguageUtil {

    private static final MultiLanguageUtil INSTANCE = new MultiLanguageUtil();

    public static MultiLanguageUtil getInstance() {
        return INSTANCE;
    }

    public void setConfiguration(Context context) {
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(Locale.SIMPLIFIED_CHINESE);
        // Writing the changed Configuration back makes later resource lookups on this context use
        // the forced locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
