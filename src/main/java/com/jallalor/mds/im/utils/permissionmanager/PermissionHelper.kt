/*
 * The system's answer to a request goes to the Activity's onRequestPermissionsResult with the
 * interface's request code; this class never handles it.
 */
package com.jallalor.mds.im.utils.permissionmanager

import android.app.Activity
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * 申请 PermissionInterface 给出的权限：都已授权时直接回调成功，否则向系统申请。
 */
class PermissionHelper(private val activity: Activity, private val permissionInterface: PermissionInterface) {

    fun requestPermissions() {
        // Null entries are skipped; only permissions not yet granted are kept.
        val denied = permissionInterface.getPermissions().filterNotNull().filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (denied.isEmpty()) {
            // Runs synchronously when every permission is already granted.
            permissionInterface.requestPermissionsSuccess()
        } else {
            ActivityCompat.requestPermissions(activity, denied.toTypedArray(), permissionInterface.getPermissionsRequestCode())
        }
    }

}
