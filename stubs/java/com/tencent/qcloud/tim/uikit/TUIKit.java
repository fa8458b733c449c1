// Stand-in for Tencent TUIKit's entry class (host: Tencent IM, not available here): keeps the app context.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

public class TUIKit {

    private static Context sAppContext;

    public static void init(Context context, int sdkAppID) {
        sAppContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
