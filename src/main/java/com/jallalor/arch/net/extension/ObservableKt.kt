/*
 * Wraps an Observable with subscribe and finally callbacks and an error transformer
 * (NetworkErrorTransformer by default), subscribing on io and delivering on the Android main
 * thread.
 */
package com.jallalor.arch.net.extension

import com.jallalor.arch.common.rxjava.transformer.ErrorTransformer
import com.jallalor.arch.net.rxjava.transformer.NetworkErrorTransformer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

fun <T> Observable<T>.fetch(
    onSubscribe: (Disposable) -> Unit = {},
    onFinally: () -> Unit = {},
    errorTransformer: ErrorTransformer<T> = NetworkErrorTransformer()
): Observable<T> {
    // These callbacks sit above observeOn, so observeOn does not move them to the main thread.
    return doOnSubscribe {
        onSubscribe(it)
    }.doFinally {
        onFinally()
    }.compose(errorTransformer)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
