/*
 * Extension that runs an Observable's upstream work on the IO scheduler and delivers its emissions
 * on the Android main thread, then optionally binds it to a lifecycle transformer before
 * subscribing through safeSubscribe.
 */
package com.jallalor.mds.im.base

import com.jallalor.arch.common.extension.safeSubscribe
import com.jallalor.arch.framework.lifecycle.LifecycleTransformer
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T: Any?> Observable<T>.subscribeLifecycle(
    lifecycle: LifecycleTransformer<T>? = null,
    observer: Observer<T>? = null,
    handleError: Boolean = true,
    showBusinessException: Boolean = true
): Unit = subscribeOn(Schedulers.io())
.observeOn(AndroidSchedulers.mainThread())
.run {
    // compose comes after observeOn, so the lifecycle transformer acts on main-thread emissions.
    if (lifecycle != null)
        compose(lifecycle)
    else this
}
.run {
    if (observer != null)
        safeSubscribe(observer)
    else safeSubscribe()
}
