/*
 * Adds a shared handling chain to any Observable. Each item goes through the onNext interceptor,
 * which can turn it into an error. Errors go through onErrorResume, then retry by the RetryConfig
 * the provider returns. Errors still left at the end reach the doOnError consumer. All four steps
 * default to passing things through unchanged.
 */
package com.jallalor.arch.common.rxjava.transformer

import com.github.dalnebex.retry.FlowableRetryDelay
import com.jallalor.arch.common.rxjava.retry.RetryConfig

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 * 统一处理Observable的数据和异常: 每个数据先经过onNext拦截(可转为异常)，异常经过onErrorResume转换，
 * 再按RetryConfig延时重试，最终的异常交给doOnError处理。
 */
open class ErrorTransformer<T> : ObservableTransformer<T, T> {

    /**
     * By default each item is passed on as it is.
     */
    private var onNextInterceptor: (T) -> Observable<T> = { Observable.just(it) }
    /**
     * By default the error is passed on unchanged.
     */
    private var onErrorResume: (Throwable) -> Observable<T> = { Observable.error(it) }
    /**
     * The default RetryConfig has retryTime 0, so nothing is retried.
     */
    private var retryConfigProvider: (Throwable) -> RetryConfig = { RetryConfig() }
    private var doOnErrorConsumer: (Throwable) -> Unit = {}

    fun setGlobalOnNextInterceptor(interceptor: (T) -> Observable<T>) {
        onNextInterceptor = interceptor
    }

    fun setGlobalOnErrorResume(resume: (Throwable) -> Observable<T>) {
        onErrorResume = resume
    }

    fun setRetryConfigProvider(provider: (Throwable) -> RetryConfig) {
        retryConfigProvider = provider
    }

    fun setGlobalDoOnErrorConsumer(consumer: (Throwable) -> Unit) {
        doOnErrorConsumer = consumer
    }

    /**
     * The order matters. Errors raised by the interceptor also go through onErrorResume, a retry
     * resubscribes the whole upstream, and doOnError only sees errors that are left after resume
     * and retry.
     */
    override fun apply(upstream: Observable<T>): ObservableSource<T> =
            upstream.flatMap { onNextInterceptor(it) }
                    .onErrorResumeNext { throwable: Throwable -> onErrorResume(throwable) }
                    .retryWhen { errors ->
                        // Each subscription counts its retries afresh.
                        Flowable.fromPublisher(FlowableRetryDelay(retryConfigProvider)
                                .apply(errors.toFlowable(BackpressureStrategy.LATEST))).toObservable()
                    }
                    .doOnError { doOnErrorConsumer(it) }
}
