/*
 * Shows short messages through one shared Toast that init builds from the application context.
 * Every showToast overload ends in the Toast-taking version, which sets the text and duration on
 * that toast and shows it. Before init, or after release, the shared fields are null and show
 * calls do nothing.
 */
package com.jallalor.utils.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Context appContext;
    private static Toast defaultToast;

    /**
     * Ignored when appContext is null, that is before init or after release.
     */
    public static void showToast(int resId) {
        if (appContext != null) {
            showToast(appContext.getResources().getString(resId));
        }
    }

    public static void showToast(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(CharSequence text, int duration) {
        showToast(defaultToast, text, duration);
    }

    /**
     * A null toast is skipped silently, which is how the default toast behaves before init.
     */
    public static void showToast(Toast toast, CharSequence text, int duration) {
        if (toast != null) {
            toast.setText(text);
            toast.setDuration(duration);
            toast.show();
        }
    }

    /**
     * Must run before the shorter overloads can show anything. Only the application context is
     * kept, so a passed activity is not held in the static field.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        setDefaultToast(Toast.makeText(appContext, "", Toast.LENGTH_SHORT));
    }

    public static void release() {
        appContext = null;
        setDefaultToast(null);
    }

    public static Toast getDefaultToast() {
        return defaultToast;
    }

    public static void setDefaultToast(Toast defaultToast) {
        ToastUtils.defaultToast = defaultToast;
    }
}
