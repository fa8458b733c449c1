/*
 * Thin static wrappers over android.util.Log, one per level, each passing the tag and message
 * through unchanged.
 */
package com.jallalor.jpush.util;

import android.util.Log;

/**
 * Log lines of the push receiver.
 */
public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
