/*
 * Adapts four optional lambdas to an RxJava Observer, so a subscriber passes only the callbacks it
 * needs. Each Observer method forwards to its lambda and does nothing when that lambda is null.
 */
package com.jallalor.arch.net.rxjava.observer

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * lambda Observer
 */
open class LambdaObserver<T : Any> : Observer<T> {
    val onSubscribe: ((d: Disposable) -> Unit)?
    val onNext: ((t: T) -> Unit)?
    val onComplete: (() -> Unit)?
    val onError: ((e: Throwable) -> Unit)?

    constructor(onSubscribe: ((d: Disposable) -> Unit)? = null,
                onNext: ((t: T) -> Unit)? = null,
                onComplete: (() -> Unit)? = null,
                onError: ((e: Throwable) -> Unit)? = null) {
        this.onSubscribe = onSubscribe
        this.onNext = onNext
        this.onComplete = onComplete
        this.onError = onError
    }

    override fun onComplete() {
        onComplete?.invoke()
    }

    override fun onSubscribe(d: Disposable) {
        onSubscribe?.invoke(d)
    }

    override fun onNext(t: T) {
        onNext?.invoke(t)
    }

    /**
     * When onError is null, an error ends the stream without any callback running.
     */
    override fun onError(e: Throwable) {
        onError?.invoke(e)
    }

}
