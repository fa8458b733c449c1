/*
 * Subscribes with optional lambdas by wrapping them in an Observer handed to RxJava's
 * safeSubscribe, which enforces the Observable contract and sends exceptions thrown by callbacks
 * to the global error handler. When an event's lambda is null, that event is ignored, including
 * errors.
 */
package com.jallalor.arch.common.extension

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 *@description: Observable扩展函数
 */

fun <T> Observable<T>.safeSubscribe(
    onSubscribe: ((Disposable) -> Unit)? = null,
    onNext: ((T) -> Unit)? = null,
    onError: ((Throwable) -> Unit)? = null,
    onComplete: (() -> Unit)? = null
) {
    safeSubscribe(object : Observer<T> {

        override fun onSubscribe(d: Disposable) {
            onSubscribe?.invoke(d)
        }

        override fun onNext(t: T) {
            onNext?.invoke(t)
        }

        override fun onError(e: Throwable) {
            onError?.invoke(e)
        }

        override fun onComplete() {
            onComplete?.invoke()
        }
    })
}
