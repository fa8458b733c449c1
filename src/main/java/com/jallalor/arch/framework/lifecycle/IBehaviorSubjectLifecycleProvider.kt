/*
 * Implements LifecycleProvider over a BehaviorSubject. nextEvent pushes events into the subject,
 * and bindUntil wraps the subject, filtered to one event, in a LifecycleTransformer that ends
 * streams on that event.
 */
package com.jallalor.arch.framework.lifecycle

import io.reactivex.Observable
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.subjects.BehaviorSubject

interface IBehaviorSubjectLifecycleProvider<E : Any> : LifecycleProvider<E> {
    val subject: BehaviorSubject<E>

    override fun nextEvent(t: E) {
        subject.onNext(t)
    }

    override fun <T> bindUntil(event: E): LifecycleTransformer<T> {
        return bindUntil(subject, event)
    }

    fun <T, R> bindEvent(lifecycle: Observable<R>): LifecycleTransformer<T> {
        return LifecycleTransformer(lifecycle)
    }

    @CheckReturnValue
    fun <T, R> bindUntil(lifecycle: Observable<R>, event: R): LifecycleTransformer<T> {
        return bindEvent(lifecycle.takeUntilEvent(event))
    }

    /**
     * The subject replays its latest event, so binding after the target event has already fired
     * ends the stream at once.
     */
    private fun <R> Observable<R>.takeUntilEvent(event: R): Observable<R> = filter { it == event }
}
