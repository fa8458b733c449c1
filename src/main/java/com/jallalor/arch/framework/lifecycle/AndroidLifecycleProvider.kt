/*
 * Fixes the event type to AndroidLifecycleEvent, and makes bindLifecycle end bound streams at
 * ON_DESTROY_VIEW.
 */
package com.jallalor.arch.framework.lifecycle

interface AndroidLifecycleProvider : IBehaviorSubjectLifecycleProvider<AndroidLifecycleEvent> {
    override fun <T> bindLifecycle(): LifecycleTransformer<T> {
        return bindUntil(AndroidLifecycleEvent.ON_DESTROY_VIEW);
    }
}
