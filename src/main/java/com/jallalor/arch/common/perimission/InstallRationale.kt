package com.jallalor.arch.common.perimission

import android.content.Context

import com.jallalor.arch.common.R
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor

import java.io.File

/**
 * Explains the "install unknown apps" permission before an update is installed.
 */
class InstallRationale : Rationale<File> {
    override fun showRationale(context: Context, data: File, executor: RequestExecutor) {
        showRationaleDialog(context, context.getString(R.string.message_install_rationale), executor)
    }
}
