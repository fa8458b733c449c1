/*
 * Forwards events from an Observer of T to a wrapped Observer of R. Subscribe, complete and error
 * pass through unchanged, while each item goes through tansformation and then onNextTansformation.
 * Both are open for subclasses, and a null observer receives nothing.
 */
package com.jallalor.arch.net.rxjava.observer

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

open class ObserverWrapper2<T : Any, R : Any>(var observer: Observer<R>? = null) : Observer<T> {
    override fun onSubscribe(d: Disposable) {
        observer?.onSubscribe(d)
    }

    override fun onComplete() {
        observer?.onComplete()
    }

    override fun onError(e: Throwable) {
        observer?.onError(e)
    }

    override fun onNext(t: T) {
        onNextTansformation(tansformation(t))
    }

    open fun onNextTansformation(r: R){
        observer?.onNext(r)
    }

    @Suppress("UNCHECKED_CAST")
    open fun tansformation(t: T): R {
        return t as R
    }

}
