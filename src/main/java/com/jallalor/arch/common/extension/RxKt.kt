/*
 * RxJava timing helpers: a one-shot delay, a countdown that counts down to 1, and a throttle per
 * tag. The throttle keeps its stream in emitterMap across calls, so later calls feed the same
 * stream. delay and countDown return their Disposable so the caller can stop them early.
 */
package com.jallalor.arch.common.extension

import com.jallalor.arch.common.util.EmitterWarpper
import com.jallalor.arch.common.util.emitterMap
import com.jallalor.arch.framework.lifecycle.LifecycleTransformer

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * 延时[timeout]毫秒后在[scheduler]上执行[task]
 */
fun delay(timeout: Long = 500, scheduler: Scheduler = AndroidSchedulers.mainThread(), task: () -> Unit): Disposable =
        Observable.timer(timeout, TimeUnit.MILLISECONDS)
                .observeOn(scheduler)
                .subscribe { task() }

/**
 * This overload has no scheduler argument, so the callback runs on the main thread through the
 * default.
 */
fun delay(timeout: Long, callback: () -> Unit): Disposable = delay(timeout, task = callback)

/**
 * 倒计时: 每[period]毫秒一次，共[count]次，[onNext]收到剩余次数(count..1)，结束后[onComplete]
 */
fun countDown(
        initialDelay: Long = 0,
        period: Long,
        count: Long,
        onStart: (() -> Unit)? = null,
        onNext: ((Long) -> Unit)? = null,
        onComplete: (() -> Unit)? = null,
        lifecycle: LifecycleTransformer<Long>? = null
): Disposable {
    // intervalRange emits 0 through count-1, and the map turns these into a count of what remains.
    // Example: count 3 emits 0, 1, 2, which becomes 3, 2, 1, with the first value after
    // initialDelay and the rest every period. A count of 0 only completes.
    val observable = Observable.intervalRange(0, count, initialDelay, period, TimeUnit.MILLISECONDS)
            .map { count - it }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { onStart?.invoke() }
    // compose runs after observeOn, so the lifecycle transformer can end the countdown. Errors are
    // only printed, and onComplete does not run after one.
    return (if (lifecycle != null) observable.compose(lifecycle) else observable)
            .subscribe({ onNext?.invoke(it) }, { it.printStackTrace() }, { onComplete?.invoke() })
}

/**
 * A positional overload without onStart, for callers that pass every argument.
 */
fun countDown(
        initialDelay: Long,
        period: Long,
        count: Long,
        onCount: (Long) -> Unit,
        onFinish: () -> Unit,
        bindLifecycle: LifecycleTransformer<Long>?
): Disposable = countDown(initialDelay, period, count, null, onCount, onFinish, bindLifecycle)

/**
 * 同一[tag]在[timeout]毫秒内只执行第一次的[onNext]
 */
fun throttleFirst(tag: String, timeout: Long = 500, scheduler: Scheduler = AndroidSchedulers.mainThread(), onNext: () -> Unit) {
    val warpper = EmitterWarpper(tag, timeout, scheduler)
    val localWarpper = emitterMap[tag]
    // An equal wrapper means this tag's stream is still running. The event goes into that stream,
    // and throttleFirst drops it if it comes within timeout of the last one that passed.
    if (warpper == localWarpper) {
        localWarpper.emitter?.onNext(0)
        return
    }
    // A different wrapper for the tag replaces the old one, and its subscription is disposed
    // first.
    localWarpper?.disposable?.dispose()
    emitterMap[tag] = warpper
    // create keeps the emitter for later calls and emits at once, so the first call runs onNext
    // straight away.
    warpper.disposable = Observable.create<Int> {
        warpper.emitter = it
        it.onNext(0)
    }.throttleFirst(timeout, TimeUnit.MILLISECONDS)
            .observeOn(scheduler)
            .subscribe { onNext() }
}
