package com.jallalor.utils;

import com.jallalor.utils.toast.ToastUtils;

/**
 * The same toasts as com.jallalor.utils.toast.ToastUtils, under this package.
 */
public class ToastUtil {
    public static void show(int resId) {
        ToastUtils.showToast(resId);
    }

    public static void show(CharSequence text) {
        ToastUtils.showToast(text);
    }
}
