/*
 * Forwards a successful result for request code REQ_ASSERT to the single listener last stored in a
 * static field.
 */
package com.jallalor.mds.im.utils;

import android.app.Activity;
import android.content.Intent;

public class BindUtils {

    public static final int REQ_ASSERT = 1234;

    public interface OnAssertSuccessListener {
        void onAssertSuccess();
    }

    private static OnAssertSuccessListener onAssertSuccessListener;

    public static void setOnAssertSuccessListener(OnAssertSuccessListener listener) {
        onAssertSuccessListener = listener;
    }

    /**
     * Takes the three arguments of onActivityResult and ignores data. Nothing happens unless the
     * code matches and the result is RESULT_OK.
     */
    public static void handleResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_ASSERT) {
            if (resultCode == Activity.RESULT_OK) {
                if (onAssertSuccessListener != null) {
                    onAssertSuccessListener.onAssertSuccess();
                }
            }
        }
    }

}
