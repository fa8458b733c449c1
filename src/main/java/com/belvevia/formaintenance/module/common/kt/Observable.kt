/*
 * Wraps RxJava for UI code. simpleSubscribe subscribes on the io scheduler and delivers on the
 * main thread, can be bound to a lifecycle, and passes errors through BaseErrorTransformer.
 * throttleWithTimeout and throttleFirst share emitterMap by tag: the first call creates an
 * Observable, and later calls push into its stored emitter. The entry is dropped when the block
 * fires or, for throttleFirst, after the window. delay runs a block once after a timeout.
 */
package com.belvevia.formaintenance.module.common.kt

import com.belvevia.formaintenance.v4.base.errortransformer.BaseErrorTransformer
import com.jallalor.framework.lifecycle.LifecycleProvider

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * Holds one live wrapper per tag for throttleWithTimeout and throttleFirst. An entry is removed
 * once its block fires, or for throttleFirst once its window has passed.
 */
val emitterMap = HashMap<String, EmitterWarpper>()

/**
 * io线程执行、主线程回调，并捕获observer中抛出的异常
 * @param lifecycleProvider 通过lifecycleProvider控制订阅
 */
fun <T : Any> Observable<T>.simpleSubscribe(lifecycleProvider: LifecycleProvider<*>? = null, observer: Observer<T>) {
    val temp = this@simpleSubscribe.subscribeOn(Schedulers.io()) //io线程根据Observable创建执行
            .observeOn(AndroidSchedulers.mainThread()) //主线程执行订阅输出
    (lifecycleProvider?.run {
        // With a provider, bindToLifecycle is composed in before the error transformer; with null
        // the chain is used as it is.
        temp.compose(bindToLifecycle())
    } ?: temp)
            .compose(BaseErrorTransformer(false))
            .subscribe(object : Observer<T> {
                // Each callback forwards to the caller's observer inside try/catch, so an
                // exception thrown there is printed instead of reaching RxJava.
                override fun onSubscribe(d: Disposable) {
                    try {
                        observer.onSubscribe(d)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onNext(t: T) {
                    try {
                        observer.onNext(t)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onError(e: Throwable) {
                    try {
                        observer.onError(e)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onComplete() {
                    try {
                        observer.onComplete()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
}

/**
 * The same as observable.simpleSubscribe(provider, callback).
 */
@JvmName("simpleSubscribeObservable")
fun <T : Any> simpleSubscribe(observable: Observable<T>, provider: LifecycleProvider<*>? = null, callback: Observer<T>) {
    observable.simpleSubscribe(provider, callback)
}

/**
 * 延时 在timeout时间内onNext数小于等于1时
 * 超时未响应，则触发block
 * 常用于避免短时间重复触发事件，导致执行block
 */
fun throttleWithTimeout(tag: String, timeout: Long = 500, scheduler: Scheduler = AndroidSchedulers.mainThread(), block: (() -> Unit)? = null) {

    val warpper = EmitterWarpper(tag, timeout, scheduler)
    val localWarpper = emitterMap[tag]
    // Reuse depends on EmitterWarpper equality; when the new wrapper differs from the stored one,
    // the old subscription is disposed and replaced.
    if (warpper != localWarpper) {
        //先把上一个清除
        localWarpper?.disposable?.dispose()
        emitterMap[tag] = warpper
        warpper.disposable = Observable.create(ObservableOnSubscribe<Int> {
            warpper.emitter = it
            // The first value is emitted as soon as the subscription starts, so this call counts
            // as the first event.
            it.onNext(0)
        }).run {
            // Emits only after timeout ms pass with no new value. For example, calls at 0, 300 and
            // 600 ms with timeout 500 run block once, at about 1100 ms.
            throttleWithTimeout(timeout, TimeUnit.MILLISECONDS)
                    .observeOn(scheduler)
                    .subscribe(Consumer<Int> {
                        // Disposing and removing the entry before block runs makes the next call
                        // for this tag start a new subscription.
                        warpper.disposable?.dispose()
                        emitterMap.remove(warpper.tag)
                        block?.let { it() }
                    })
        }
    } else {
        //取上一个，不重新订阅
        localWarpper?.emitter?.onNext(0)
    }
}

/**
 * 延时 在timeout时间内onNext数大于1时
 * 触发第一个时触发block
 * 常用于避免短时间重复触发事件，导致执行block
 */
fun throttleFirst(tag: String, timeout: Long = 500, scheduler: Scheduler = AndroidSchedulers.mainThread(), block: (() -> Unit)? = null) {
    val warpper = EmitterWarpper(tag, timeout, scheduler)
    val localWarpper = emitterMap[tag]
    if (warpper != localWarpper) {
        //先把上一个清除
        localWarpper?.disposable?.dispose()
        emitterMap[tag] = warpper
        warpper.disposable = Observable.create(ObservableOnSubscribe<Int> {
            warpper.emitter = it
            it.onNext(0)
        }).run {
            // The first value passes at once, so block runs on the first call; values pushed
            // within timeout ms are dropped.
            throttleFirst(timeout, TimeUnit.MILLISECONDS)
                    .observeOn(scheduler)
                    .subscribe(Consumer<Int> {
                        // The entry is kept for timeout ms so calls in the window are dropped; after
                        // that it is cleared, so the next call for this tag subscribes anew.
                        Observable.timer(timeout, TimeUnit.MILLISECONDS, scheduler).subscribe(Consumer<Long> {
                            // The identity check keeps this timer from removing a newer wrapper
                            // stored under the same tag.
                            if (emitterMap[warpper.tag] === warpper) {
                                warpper.disposable?.dispose()
                                emitterMap.remove(warpper.tag)
                            }
                        })
                        // block runs right after the cleanup timer is scheduled, on scheduler.
                        block?.let { it() }
                    })
        }
    } else {
        //取上一个，不重新订阅
        localWarpper?.emitter?.onNext(0)
    }
}

/**
 * 延时timeout毫秒后，触发block
 */
fun delay(timeout: Long = 500, scheduler: Scheduler = AndroidSchedulers.mainThread(), block: (() -> Unit)? = null) {
    Observable.just(timeout).run {
        // The value from just only carries the event; block runs on scheduler timeout ms after
        // subscribing.
        delay(timeout, TimeUnit.MILLISECONDS)
                .observeOn(scheduler)
                .subscribe(Consumer<Long> { block?.let { it() } })
    }
}
