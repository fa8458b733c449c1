// Stand-in for Tencent Bugly crash reporting (no crash service here): records that it was started and logs it.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static Context appContext;

    public static void initCrashReport(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
        Log.i("CrashReport", "crash reporting started (local stand-in, nothing is uploaded)");
    }
}
