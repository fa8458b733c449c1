/*
 * Subscribes an observable on the io scheduler and delivers its results on the main thread,
 * passing values to IgnoreValueConsumer and errors to PrintErrorConsumer; the
 * safeSubscribeObservable form just delegates here.
 */
package com.belvevia.formaintenance.module.common.kt

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Passing an error consumer keeps errors from reaching RxJava's global error handler; the caller
 * must dispose the returned Disposable.
 */
fun <T : Any?> Observable<T>.safeSubscribe(): Disposable {
    // Only the first subscribeOn in a chain takes effect, so an upstream one overrides io here.
    return subscribeOn(Schedulers.io()) //io线程根据Observable创建执行
            .observeOn(AndroidSchedulers.mainThread()) //主线程执行订阅输出
            .subscribe(IgnoreValueConsumer, PrintErrorConsumer)
}

/**
 * Same as Observable.safeSubscribe(), for callers that pass the observable.
 */
@JvmName("safeSubscribeObservable")
fun <T : Any?> safeSubscribe(observable: Observable<T>): Disposable = observable.safeSubscribe()
