/*
 * Turns a Throwable into a toast: network-type exceptions show the shared network-error string,
 * other errors show their own message, and a null throwable, context or message shows nothing.
 */
package com.jallalor.arch.common.extension

import android.accounts.NetworkErrorException
import android.content.Context
import com.jallalor.arch.common.Common
import com.jallalor.arch.common.R
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 *    @description: Throwable
 */
fun Throwable?.toastThrowable(context: Context? = Common.appContext) {
    if (this != null && context != null) {
        if (this is SocketTimeoutException || this is ConnectException ||
                this is UnknownHostException || this is NetworkErrorException
        ) {
            // The text is resolved through the given context, but the toast itself always uses
            // Common.appContext.
            showToast(Common.appContext, context.getString(R.string.tip_network_error))
        } else {
            message?.apply {
                showToast(Common.appContext, this)
            }
        }
    }
}
