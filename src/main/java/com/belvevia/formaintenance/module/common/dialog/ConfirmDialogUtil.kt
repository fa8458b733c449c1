/*
 * Gives callers one static entry point for a two-button question dialog, handing every argument
 * unchanged to DialogUtils.showTwoOptionsDialog.
 */
package com.belvevia.formaintenance.module.common.dialog

import android.content.Context
import android.content.DialogInterface

import com.belvevia.formaintenance.module.common.util.DialogUtils

/**
 * A question with a yes and a no button.
 */
object ConfirmDialogUtil {

    /**
     * JvmStatic lets Java call ConfirmDialogUtil.show without going through INSTANCE; the result
     * is whatever DialogUtils returns.
     */
    @JvmStatic
    fun show(
        context: Context?, title: CharSequence?, message: CharSequence?,
        positive: CharSequence?, positiveListener: DialogInterface.OnClickListener?,
        negative: CharSequence?, negativeListener: DialogInterface.OnClickListener?
    ) = DialogUtils.showTwoOptionsDialog(context, title, message, positive, positiveListener, negative, negativeListener)
}
