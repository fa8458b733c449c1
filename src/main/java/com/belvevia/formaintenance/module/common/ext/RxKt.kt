package com.belvevia.formaintenance.module.common.ext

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
