/*
 * Wraps the AndPermission library's request builders in callback-style functions for runtime
 * permissions, the overlay permission and package installation. A runtime request shows
 * RuntimeRationale first. If a denial is permanent, showSettingDialog offers the system settings
 * page, and setPermission checks the permissions again when the user comes back, so either
 * onGranted or onDenied is reached on each of these paths. Installing a package first requests the
 * storage group and only then starts the install request.
 */
package com.jallalor.arch.common.perimission

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils

import androidx.appcompat.app.AlertDialog

import com.jallalor.arch.common.R
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.Setting

import java.io.File

/**
 * Flattens every group into one list, keeping duplicates, and makes a single request for all of
 * them.
 */
fun requestPermissionGroupForRuntime(context: Context, onGranted: ((permissions: MutableList<String>) -> Unit)? = null, onDenied: ((permissions: MutableList<String>) -> Unit)? = null, vararg permissionGroups: Array<String>) {
    val permissions = mutableListOf<String>()
    for (group in permissionGroups) {
        permissions.addAll(group)
    }
    requestPermissionForRuntime(context, onGranted, onDenied, permissions = *permissions.toTypedArray())
}

fun requestPermissionForRuntime(context: Context, onGranted: ((permissions: MutableList<String>) -> Unit)? = null, onDenied: ((permissions: MutableList<String>) -> Unit)? = null, vararg permissions: String) {
    AndPermission.with(context).runtime().permission(*permissions).rationale(RuntimeRationale()).onGranted(object : Action<MutableList<String>> {
        override fun onAction(permissions: MutableList<String>) {
            onGranted?.invoke(permissions)
        }
    }).onDenied(object : Action<MutableList<String>> {
        override fun onAction(permissions: MutableList<String>) {
            // Only permanently denied permissions lead to the settings dialog; otherwise onDenied
            // gets the denied list directly.
            if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                showSettingDialog(context, onGranted, onDenied, permissions)
            } else {
                onDenied?.invoke(permissions)
            }
        }
    }).start()
}

fun showSettingDialog(context: Context, onGranted: ((permissions: MutableList<String>) -> Unit)? = null, onDenied: ((permissions: MutableList<String>) -> Unit)? = null, permissions: MutableList<String>) {
    // Permission names are turned into readable text and joined one per line into the dialog
    // message.
    val permissionNames = Permission.transformText(context, permissions)
    val message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames))
    // The dialog cannot be cancelled, so the user must choose: Setting opens the settings page,
    // and Cancel reports the list to onDenied.
    AlertDialog.Builder(context).setCancelable(false).setTitle(R.string.title_dialog).setMessage(message).setPositiveButton(R.string.setting) { _: DialogInterface?, _: Int ->
        setPermission(context, onGranted, onDenied, permissions)
    }.setNegativeButton(R.string.cancel) { _: DialogInterface?, _: Int -> onDenied?.invoke(permissions) }.show()
}

fun setPermission(context: Context, onGranted: ((permissions: MutableList<String>) -> Unit)? = null, onDenied: ((permissions: MutableList<String>) -> Unit)? = null, permissions: MutableList<String>) {
    AndPermission.with(context).runtime().setting().onComeback(object : Setting.Action {
        override fun onAction() {
            // Grant state is read again on return from settings, since the user may or may not
            // have changed it there; the whole list must be granted before onGranted is called.
            if (AndPermission.hasPermissions(context, *permissions.toTypedArray())) {
                onGranted?.invoke(permissions)
            } else {
                onDenied?.invoke(permissions)
            }
        }
    }).start()
}

fun requestPermissionForAlertWindow(context: Context, onGranted: (() -> Unit)? = null, onDenied: (() -> Unit)? = null) {
    AndPermission.with(context).overlay().rationale(OverlayRationale()).onGranted(object : Action<Void> {
        override fun onAction(data: Void?) {
            onGranted?.invoke()
        }
    }).onDenied(object : Action<Void> {
        override fun onAction(data: Void?) {
            onDenied?.invoke()
        }
    }).start()
}

fun requestPermissionForInstallPackage(context: Context, file: File, onGranted: ((file: File) -> Unit)? = null, onDenied: ((file: File) -> Unit)? = null) {
    // Storage must be granted before the install request starts; a denial here reports the file to
    // onDenied without trying the install.
    AndPermission.with(context).runtime().permission(*Permission.Group.STORAGE).rationale(RuntimeRationale()).onGranted(object : Action<MutableList<String>> {
        override fun onAction(data: MutableList<String>) {
            installPackage(context, file, onGranted, onDenied)
        }
    }).onDenied(object : Action<MutableList<String>> {
        override fun onAction(data: MutableList<String>) {
            onDenied?.invoke(file)
        }
    }).start()
}


/**
 * Private second step of requestPermissionForInstallPackage; the callbacks receive the file that
 * the library hands back.
 */
private fun installPackage(context: Context, file: File, onGranted: ((file: File) -> Unit)? = null, onDenied: ((file: File) -> Unit)? = null) {
    AndPermission.with(context).install().file(file).rationale(InstallRationale()).onGranted(object : Action<File> {
        override fun onAction(grantedFile: File) {
            onGranted?.invoke(grantedFile)
        }
    }).onDenied(object : Action<File> {
        override fun onAction(deniedFile: File) {
            onDenied?.invoke(deniedFile)
        }
    }).start()
}
