/*
 * PermissionHelper reads the permissions and request code from it and calls
 * requestPermissionsSuccess.
 */
package com.jallalor.mds.im.utils.permissionmanager

/**
 * 需要运行时权限的界面：要申请的权限、请求码，以及结果回调
 */
interface PermissionInterface {
    fun getPermissions(): Array<String?>

    fun getPermissionsRequestCode(): Int

    fun requestPermissionsSuccess()

    fun requestPermissionsFail()
}
