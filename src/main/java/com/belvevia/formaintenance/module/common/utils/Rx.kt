package com.belvevia.formaintenance.module.common.utils

import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.jallalor.framework.lifecycle.LifecycleProvider

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

/**
 * Sends the request on io and ignores its answer on the main thread.
 */
fun <T : Any> Observable<T>.ioMain(): Disposable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({}, { it.printStackTrace() })

/**
 * Whether this path names a file on the device rather than an address.
 */
fun String.isLocal(): Boolean = File(this).exists()

fun <T : Any> Observable<T>.subscribeLifecycle(screen: Any?, observer: Observer<T>) {
    simpleSubscribe(screen as? LifecycleProvider<*>, observer)
}
