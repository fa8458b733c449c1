/*
 * Lets callers reach com.jallalor.utils.ToastUtil.show through CommonUtils.ToastUtil.
 */
package com.jallalor.utils;

/**
 * Common helpers: ToastUtil.
 */
public class CommonUtils {
    public static class ToastUtil {
        public static void show(int resId) {
            com.jallalor.utils.ToastUtil.show(resId);
        }
    }
}
