/*
 * Adapts retryWhen's stream of upstream errors into a signal stream: a timer tick makes the source
 * resubscribe, and an error ends retrying. Each error is passed to retryConfigProvider, which
 * supplies a retry limit, a delay in milliseconds and an asynchronous condition. One counter on
 * the instance is shared by every error it sees.
 */
package com.github.dalnebex.retry

import com.jallalor.arch.common.rxjava.retry.RetryConfig
import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

/**
 * 基于 [retryWhen] , 可以有效降低嵌套 Rxjava 中 onError 重试逻辑的耦合度的一个延迟重试机制实现.
 */
class FlowableRetryDelay(val retryConfigProvider: (Throwable) -> RetryConfig) :
    Function<Flowable<Throwable>, Publisher<*>> {

    //错误的次数
    private var retryCount: Int = 0

    override fun apply(throwableFlowable: Flowable<Throwable>): Publisher<*> =
        throwableFlowable
            .flatMap { error ->

                val (maxRetry, retryDelay, retryCondition) = retryConfigProvider(error)

                // Nothing here resets the counter, so one instance counts errors over its whole
                // life. With maxRetry 3, errors one to three may retry and the fourth fails.
                retryCount++

                if (retryCount <= maxRetry) {
                    //当出现错误时，延迟一定的时间后进行重试操作
                    retryCondition().flatMapPublisher { retry ->
                        if (retry)
                            // The timer emits once after the delay, and that emission is what
                            // makes retryWhen resubscribe upstream.
                            Flowable.timer(retryDelay.toLong(), TimeUnit.MILLISECONDS)
                        else
                            Flowable.error<Long>(error)
                    }
                } else {
                    //如果不在重试次数之内，就发射一个错误
                    Flowable.error<Any>(error)
                }
            }
}
