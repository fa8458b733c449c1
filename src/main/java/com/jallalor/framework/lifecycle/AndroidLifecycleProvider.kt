package com.jallalor.framework.lifecycle

import androidx.lifecycle.Lifecycle

import io.reactivex.subjects.BehaviorSubject

/**
 * Lifecycle events come from getLifecycleSubject(); bound streams end at ON_DESTROY, or at the
 * event given.
 */
interface AndroidLifecycleProvider : LifecycleProvider<Lifecycle.Event> {

    fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event>

    override fun <T> bindToLifecycle(): LifecycleTransformer<T> = bindUntilEvent(Lifecycle.Event.ON_DESTROY)

    override fun <T> bindUntilEvent(event: Lifecycle.Event): LifecycleTransformer<T> =
            LifecycleTransformer(getLifecycleSubject().filter { it == event })
}
