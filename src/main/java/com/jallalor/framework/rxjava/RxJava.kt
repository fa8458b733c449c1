/*
 * Extension operators that optionally compose a lifecycle transformer into an Observable, then
 * subscribe on the io scheduler and deliver either on the Android main thread or on io.
 */
package com.jallalor.framework.rxjava

import com.jallalor.framework.lifecycle.LifecycleProvider
import com.jallalor.framework.lifecycle.LifecycleTransformer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/*****************************************************************
 *                                                               *
 *                      RxJava util                              *
 *                                                               *
 *****************************************************************/
fun <T> Observable<T>.scheduler(lifecycleTransformer: LifecycleTransformer<T>? = null) = this
        .let { if (lifecycleTransformer != null) it.compose(lifecycleTransformer) else it }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

/**
 * Same as scheduler, but results are also observed on io, so subscribers run off the main thread.
 */
fun <T> Observable<T>.schedulerIO(lifecycleTransformer: LifecycleTransformer<T>? = null) = this
        .let {
            return@let if (lifecycleTransformer != null) this.compose(lifecycleTransformer) else this
        }.subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())

/**
 * Composes the provider's default lifecycle binding into the stream.
 */
fun <T, E> Observable<T>.bindToLifecycle(lifecycleProvider: LifecycleProvider<E>) = this.compose(lifecycleProvider.bindToLifecycle<T>())
/**
 * Composes a binding that ends the stream when the provider emits the given event.
 */
fun <T, E> Observable<T>.bindUtilEvent(lifecycleProvider: LifecycleProvider<E>, event: E) = this.compose(lifecycleProvider.bindUntilEvent<T>(event))
