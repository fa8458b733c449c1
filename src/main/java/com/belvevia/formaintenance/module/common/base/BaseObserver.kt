/*
 * Runs the loading UI for a network subscription. onSubscribe may open a progress dialog through
 * the view, and onNext, onError and onComplete each close it through dismissDialog. onError also
 * prints the stack trace and, when isShowToast is set, shows a toast chosen by exception type.
 * With no view, the base observer uses the application context.
 */
package com.belvevia.formaintenance.module.common.base

import android.app.Dialog

import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.arch.common.extension.toast
import com.jallalor.framework.exception.NetworkErrorException
import com.jallalor.framework.rxjava.NetworkObserver

import io.reactivex.disposables.Disposable

import java.net.NoRouteToHostException

open class BaseObserver<T> @JvmOverloads constructor(
        val view: IBaseMvpView? = null,
        var message: CharSequence? = null,
        var title: CharSequence? = null,
        var isShowAuthDialog: Boolean = true,
        var isShowToast: Boolean = true) : NetworkObserver<T>(view?.frameWorkContext ?: JBT.getApplicationContext()) {

    var dialog: Dialog? = null

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        if (!d.isDisposed) {
            // With no message there is no dialog, and a null view also leaves dialog null.
            if (message != null) dialog = view?.showProgressDialog(title, message)
        }
    }

    override fun onNext(t: T) {
        // The dialog closes on the first item, so any later items run without it.
        dismissDialog()
        CustomProgress.dismissDialog()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        dismissDialog()
        CustomProgress.dismissDialog()
        if (isShowToast) {
            // Route and framework network errors get a fixed network-error text; other errors show
            // their own message, or a fixed load-failed text if the message is null.
            when (e) {
                is NoRouteToHostException,
                is NetworkErrorException -> "网络异常".toast()
                else -> (e.message ?: "加载失败").toast()
            }
        }
    }

    override fun onComplete() {
        dismissDialog()
        CustomProgress.dismissDialog()
    }

    fun dismissDialog() {
        CustomProgress.dismissDialog()
        dialog?.dismiss()
        dialog = null
    }
}
