/*
 * A one-shot result that can be read later. success gives a value and completes, and cancel
 * completes without one. single yields that value, or the default after cancel.
 */
package com.jallalor.arch.common.rxjava

import io.reactivex.Single
import io.reactivex.subjects.ReplaySubject

/**
 * 可取消的结果: success(value)给出结果，cancel结束而不给结果；single(default)在取消时发射default。
 * Late subscribers still get the result given earlier.
 */
class CancelAbleSubject<T : Any> {
    /**
     * Replays the last value, so a subscriber that arrives after success still gets it.
     */
    private val subject = ReplaySubject.createWithSize<T>(1)

    fun success(value: T) {
        subject.onNext(value)
        subject.onComplete()
    }

    fun cancel(mayInterruptIfRunning: Boolean) {
        // Completes with no value, so single emits its default.
        subject.onComplete()
    }

    fun single(defaultValue: T): Single<T> = subject.first(defaultValue)
}
