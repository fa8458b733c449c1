package com.jallalor.permissionutils.listener;

/**
 * 权限申请结果: the same callbacks as com.lanvador.permissionlib's listener.
 */
public interface PermissionListener extends com.lanvador.permissionlib.listener.PermissionListener {
}
