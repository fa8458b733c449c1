/*
 * Callback pair reporting, per request code, which permissions a request granted or denied.
 */
package com.belvevia.formaintenance.util.permission.listener;

import androidx.annotation.NonNull;

public interface PermissionListener {
    void onSucceed(int requestCode, @NonNull String[] grantPermissions);

    void onFailed(int requestCode, @NonNull String[] deniedPermissions);
}
