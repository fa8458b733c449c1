/*
 * Observer that links a stream to an optional progress view and toasts errors. Progress is shown
 * with the given message on subscribe and hidden on completion or error; subclasses override
 * onNext to use the emitted values.
 */
package com.jallalor.mds.im.base

import com.jallalor.arch.common.extension.toast
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.framework.exception.NetworkErrorException
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.NoRouteToHostException
import java.net.UnknownHostException

open class UiObserver<T>(
    val progressView: ProgressView? = null,
    val message : CharSequence? = null,
    val showToast : Boolean = true
) : Observer<T> {

    override fun onComplete() {
        progressView?.hideProgress()
    }

    override fun onSubscribe(d: Disposable) {
        progressView?.showProgress(null,message)
    }

    override fun onNext(t: T) {

    }

    override fun onError(e: Throwable) {
        progressView?.hideProgress()
        if (showToast){
            // No-route and network errors share one network toast, and an unknown host gets a
            // server-connection toast. Any other error shows its own message, or a fallback when
            // the message is null.
            if (e is NoRouteToHostException || e is NetworkErrorException) {
                toast("网络异常")
            }else if (e is UnknownHostException){
                toast("连接服务器失败，请稍后重试")
            }else{
                val message : String = e.message ?: "加载失败"
                toast(message)
            }
        }
    }

}
