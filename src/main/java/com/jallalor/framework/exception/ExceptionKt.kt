/*
 * Shows a throwable to the user as a toast, doing nothing when the throwable or the context is
 * null.
 */
package com.jallalor.framework.exception

import android.content.Context
import com.jallalor.framework.R
import com.jallalor.framework.appContext
import com.jallalor.framework.showToast
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

fun Throwable?.toastThrowable(context: Context? = appContext) {
    context?.apply {
        this@toastThrowable?.apply {
            // Timeouts, refused connections, unknown hosts and NetworkErrorException all share one
            // network-error string; anything else shows its own message, or nothing if that is
            // null.
            when (this@toastThrowable) {
                is SocketTimeoutException -> showToast(getString(R.string.tip_network_error))
                is ConnectException -> showToast(getString(R.string.tip_network_error))
                is UnknownHostException -> showToast(getString(R.string.tip_network_error))
                is NetworkErrorException -> showToast(getString(R.string.tip_network_error))
                else -> message?.apply { showToast(this) }
            }
        }
    }
}
