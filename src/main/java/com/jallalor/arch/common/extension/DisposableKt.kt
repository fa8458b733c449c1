/*
 * Lets a Disposable register itself in a CompositeDisposable to be disposed with the others.
 */
package com.jallalor.arch.common.extension

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * RxJava [Disposable] 添加到 [compositeDisposable]
 */
fun Disposable.addTo(compositeDisposable: CompositeDisposable) {
    compositeDisposable.add(this)
}
