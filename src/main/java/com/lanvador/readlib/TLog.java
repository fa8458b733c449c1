// Stand-in for the document-viewer host: its log.
package com.lanvador.readlib;

import android.util.Log;

public class TLog {
    private static final String TAG = "ReadLib";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
