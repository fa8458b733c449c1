package com.jallalor.arch.framework.lifecycle

import io.reactivex.annotations.CheckReturnValue

/**
 * Scope driven by pushed events of type E. Bound streams end only when nextEvent delivers the
 * matching event, so each lifecycle callback must push its own event.
 */
interface LifecycleProvider<E> {
    /**
     * Push the given event to the scope, typically in the Activity/Fragment lifecycle methods.
     */
     fun nextEvent(t: E)

    /**
     * Binds the given source to the view lifecycle
     *
     *
     * @param T the type of the source
     * @return a reusable [LifecycleTransformer] that unsubscribes the source during the appropriate lifecycle event
     */
    @CheckReturnValue
    fun <T> bindLifecycle(): LifecycleTransformer<T>

    /**
     * Binds the given source to a given event
     *
     *
     * @param T the type of the source
     * @param event event
     * @return a reusable [LifecycleTransformer] that unsubscribes the source during the appropriate lifecycle event
     */
    @CheckReturnValue
    fun <T> bindUntil(event: E): LifecycleTransformer<T>
}
