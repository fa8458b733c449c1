package com.belvevia.formaintenance.module.common.util

import com.belvevia.formaintenance.module.common.kt.safeSubscribe
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.jallalor.framework.lifecycle.LifecycleProvider

import io.reactivex.Observable
import io.reactivex.Observer

/**
 * Runs the request on io, answers on the main thread, and ends it with the screen's lifecycle
 * when the screen has one.
 */
fun <T : Any> Observable<T>.subscribeWithLifecycle(screen: Any?, observer: Observer<T>) {
    simpleSubscribe(screen as? LifecycleProvider<*>, observer)
}

@JvmName("subscribeWithLifecycleObservable")
fun <T : Any> subscribeWithLifecycle(observable: Observable<T>, screen: Any?, observer: Observer<T>) {
    observable.subscribeWithLifecycle(screen, observer)
}

/**
 * Sends the request and ignores its answer and its errors.
 */
fun <T : Any> subscribeSilently(observable: Observable<T>) {
    observable.safeSubscribe()
}
