package com.jallalor.utils.toast;

/**
 * The same toasts as ToastUtils, under the name some screens use.
 */
public class ToastUtil {
    public static void show(int resId) {
        ToastUtils.showToast(resId);
    }

    public static void show(CharSequence text) {
        ToastUtils.showToast(text);
    }

    public static void showText(CharSequence text) {
        ToastUtils.showToast(text);
    }

    public static void Toast(CharSequence text) {
        ToastUtils.showToast(text);
    }
}
