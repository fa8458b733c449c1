/*
 * Passes a runtime permission request to the app's permission helper and reports its outcome to a
 * permissionlib listener. An anonymous adapter receives the helper's own listener type and relays
 * each success or failure to the caller's listener with the same request code and permission
 * array.
 */
package com.jallalor.permissionutils;

import android.content.Context;

import com.lanvador.permissionlib.listener.PermissionListener;

/**
 * 运行时权限: the app's permission request (com.belvevia.formaintenance.util.permission), reported
 * to a permissionlib listener.
 */
public class JBTPermissionUtils {

    public static void checkPermission(Context context, String[] permissions, final PermissionListener listener) {
        // The caller's listener is called from within the adapter, so a null listener makes the
        // first result throw a NullPointerException.
        com.belvevia.formaintenance.util.permission.JBTPermissionUtils.checkPermission(context, permissions,
                new com.belvevia.formaintenance.util.permission.listener.PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, String[] grantPermissions) {
                        listener.onSucceed(requestCode, grantPermissions);
                    }

                    @Override
                    public void onFailed(int requestCode, String[] deniedPermissions) {
                        listener.onFailed(requestCode, deniedPermissions);
                    }
                });
    }
}
