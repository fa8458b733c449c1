package com.jallalor.arch.common.perimission

import android.content.Context

import com.jallalor.arch.common.R
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor

/**
 * Explains the "display over other apps" permission before its settings screen opens.
 */
class OverlayRationale : Rationale<Void> {
    override fun showRationale(context: Context, data: Void?, executor: RequestExecutor) {
        showRationaleDialog(context, context.getString(R.string.message_overlay_rationale), executor)
    }
}
