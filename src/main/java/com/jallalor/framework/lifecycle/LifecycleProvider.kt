package com.jallalor.framework.lifecycle

/**
 * Binds streams to a lifecycle of events E: bindToLifecycle ends them at the provider's usual end,
 * bindUntilEvent at the given event.
 */
interface LifecycleProvider<E> {
    fun <T> bindToLifecycle(): LifecycleTransformer<T>

    fun <T> bindUntilEvent(event: E): LifecycleTransformer<T>
}
