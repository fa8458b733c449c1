/*
 * Wraps subscribing to an Observable in one chain. Work runs on the io scheduler and results
 * arrive on the Android main thread. An optional lifecycle transformer is composed next, then
 * BaseErrorTransformer unless handleError is false, and finally safeSubscribe with or without an
 * observer. The top-level function forwards to the extension.
 */
package com.belvevia.formaintenance.v4.base.extension

import com.belvevia.formaintenance.v4.base.errortransformer.BaseErrorTransformer
import com.jallalor.arch.common.extension.safeSubscribe
import com.jallalor.arch.framework.lifecycle.LifecycleTransformer
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * base订阅 封装
 */
fun <T : Any> Observable<T>.subscribeLifecycle(
    lifecycle: LifecycleTransformer<T>? = null,
    observer: Observer<T>? = null,
    handleError: Boolean = true,
    showBusinessException: Boolean = true
) {
    this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .let {
            // A null lifecycle leaves the stream as it is.
            lifecycle?.run { it.compose(this) } ?: it
        }.let {
            if (handleError) it.compose(
                BaseErrorTransformer(
                    showBusinessException
                )
            ) else it
        }.let {
            if (observer != null) it.safeSubscribe(observer) else it.safeSubscribe()
        }
}

/**
 * 同 Observable.subscribeLifecycle，供以参数传入 observable 的调用
 */
fun <T : Any> subscribeLifecycle(
    observable: Observable<T>,
    provider: LifecycleTransformer<T>? = null,
    observer: Observer<T>? = null
) {
    // handleError and showBusinessException cannot be passed here, so both stay true.
    observable.subscribeLifecycle(provider, observer)
}
