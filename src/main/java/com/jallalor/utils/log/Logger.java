package com.jallalor.utils.log;

/**
 * Debug log lines of the utils, through the app's Logger (com.orhanobut.logger).
 */
public class Logger {
    public static void d(String message) {
        com.orhanobut.logger.Logger.d((Object) message);
    }
}
