/*
 * Callback pair reporting whether a permission request with a given request code succeeded or
 * failed.
 */
package com.lanvador.permissionlib.listener;

/**
 * @Desc 通知用户
 */
public interface PermissionListener {

    void onSucceed(int requestCode, String[] permissions);

    void onFailed(int requestCode, String[] permissions);
}
