/*
 * Shows a dialog before runtime permissions are requested. The dialog lists the permissions and
 * lets the user go on or cancel. showRationaleDialog holds the dialog, and the install and overlay
 * rationales use it as well.
 */
package com.jallalor.arch.common.perimission

import android.content.Context
import android.text.TextUtils

import androidx.appcompat.app.AlertDialog

import com.jallalor.arch.common.R
import com.yanzhenjie.permission.Permission
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor

/**
 * Tells which permissions are asked for before the system prompt; cancel ends the request.
 */
class RuntimeRationale : Rationale<MutableList<String>> {
    override fun showRationale(context: Context, permissions: MutableList<String>, executor: RequestExecutor) {
        // Permission strings become readable names, one per line, which fill the placeholder in
        // the message.
        val names = TextUtils.join("\n", Permission.transformText(context, permissions))
        showRationaleDialog(context, context.getString(R.string.message_permission_rationale, names), executor)
    }
}

internal fun showRationaleDialog(context: Context, message: String, executor: RequestExecutor) {
    // The dialog cannot be cancelled, so the request only continues through resume, which calls
    // execute, or ends through cancel.
    AlertDialog.Builder(context).setCancelable(false).setTitle(R.string.title_dialog).setMessage(message)
            .setPositiveButton(R.string.resume) { _, _ -> executor.execute() }
            .setNegativeButton(R.string.cancel) { _, _ -> executor.cancel() }
            .show()
}
