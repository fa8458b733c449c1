/*
 * Ties a stream to progress UI. Subscribing shows the optional progressView with message.
 * Completion or error hides the view and dismisses CustomProgress. onNext does nothing, so
 * subclasses override it to use values.
 */
package com.belvevia.formaintenance.v4.base.observer

import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.common.extension.toast
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.framework.exception.NetworkErrorException
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.NoRouteToHostException

/**
 * 可以用做ui状态更新
 * @param progressView ui
 * @param message 提示消息
 */
open class UiObserver<T : Any?> constructor(
    val progressView: ProgressView? = null,
    val message: CharSequence? = null,
    val showToast: Boolean = true
) : Observer<T> {

    override fun onComplete() {
        progressView?.hideProgress()
        CustomProgress.dismissDialog()

    }

    override fun onSubscribe(d: Disposable) {
        progressView?.showProgress(null, message)
    }

    override fun onNext(t: T) {

    }

    override fun onError(e: Throwable) {
        progressView?.hideProgress()
        CustomProgress.dismissDialog()
        // Route and network failures toast a fixed network-error text. Other errors toast their
        // message, or a load-failed text when the message is null.
        if (showToast) {
            when (e) {
                is NoRouteToHostException, is NetworkErrorException
                -> {
                   "网络异常".toast()
                }
                else
                -> {
                    (e.message ?: "加载失败").toast()
                }
            }
        }

    }
}
