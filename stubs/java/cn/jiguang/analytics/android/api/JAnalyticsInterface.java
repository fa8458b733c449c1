// Stand-in for JAnalytics (no analytics service here): page starts and ends are only logged.
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

public class JAnalyticsInterface {

    public static void onPageStart(Context context, String pageName) {
        Log.d("JAnalytics", "page start " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.d("JAnalytics", "page end " + pageName);
    }
}
