/*
 * Cuts off an RxJava stream when a lifecycle observable emits. It implements all five RxJava 2
 * transformer interfaces, so one instance can be passed to compose on an Observable, Flowable,
 * Single, Maybe or Completable. Instances are built only inside the module from an event
 * observable, and equality and hashing follow that observable.
 */
package com.jallalor.arch.framework.lifecycle

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

import org.reactivestreams.Publisher

import java.util.concurrent.CancellationException

class LifecycleTransformer<T> internal constructor(private val observable: Observable<*>)
    : ObservableTransformer<T, T>,
        FlowableTransformer<T, T>,
        SingleTransformer<T, T>,
        MaybeTransformer<T, T>,
        CompletableTransformer {

    override fun apply(upstream: Observable<T>): ObservableSource<T> =
            upstream.takeUntil(observable)

    /**
     * LATEST keeps the Flowable stop signal from failing under backpressure, and takeUntil needs
     * only its first item.
     */
    override fun apply(upstream: Flowable<T>): Publisher<T> =
            upstream.takeUntil(observable.toFlowable(BackpressureStrategy.LATEST))

    override fun apply(upstream: Maybe<T>): MaybeSource<T> =
            upstream.takeUntil(observable.firstElement())

    /**
     * Single.takeUntil fails the Single with CancellationException when the other side emits,
     * rather than completing quietly.
     */
    override fun apply(upstream: Single<T>): SingleSource<T> =
            upstream.takeUntil(observable.firstOrError())

    /**
     * ambArray races the upstream against an error raised on the first lifecycle emission, and
     * whichever signals first decides the result.
     */
    override fun apply(upstream: Completable): CompletableSource = Completable.ambArray(upstream,
            observable.flatMapCompletable { Completable.error(CancellationException()) })

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }

        val that = other as LifecycleTransformer<*>

        return observable == that.observable
    }

    override fun hashCode(): Int {
        return observable.hashCode()
    }

    override fun toString(): String {
        return "LifecycleTransformer{observable=$observable}"
    }
}
