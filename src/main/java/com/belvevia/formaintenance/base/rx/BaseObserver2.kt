/*
 * An Observer whose four callbacks do nothing, so subclasses override only the events they need.
 */
package com.belvevia.formaintenance.base.rx

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

open class BaseObserver2<T : Any> : Observer<T> {
    override fun onComplete() {

    }


    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T) {

    }

    override fun onError(e: Throwable) {
    }
}
