/*
 * Adds network handling to ErrorTransformer by registering four hooks in its init block. The hooks
 * turn unsuccessful IBaseResp results into errors, map transport failures to NetworkErrorException
 * and token failures to TokenErrorException, supply a retry config and consume errors. Each hook
 * calls an open method, so subclasses change behaviour by overriding those methods.
 */
package com.jallalor.arch.net.rxjava.transformer

import com.jallalor.arch.common.rxjava.retry.RetryConfig
import com.jallalor.arch.common.rxjava.transformer.ErrorTransformer
import com.jallalor.arch.net.bean.IBaseResp
import com.jallalor.arch.net.exception.NetworkErrorException
import com.jallalor.arch.net.exception.ResultCodeException
import com.jallalor.arch.net.exception.TokenErrorException

import io.reactivex.Observable

import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException

/**
 * 异常拦截处理
 */
open class NetworkErrorTransformer<T>(var showBusinessException:Boolean = true) : ErrorTransformer<T>() {
    /**
     * The lambdas call the open methods only when the hooks run, so subclass overrides apply even
     * though registration happens in the base constructor.
     */
    init {
        setGlobalOnNextInterceptor {
            onNextInterceptor(it)
        }
        setGlobalOnErrorResume {
            onErrorResume(it)
        }
        setRetryConfigProvider {
            onRetry(it)
        }
        setGlobalDoOnErrorConsumer {
            onErrorConsumer(it)
        }
    }


    open fun onNextInterceptor(data: T): Observable<T> {
        // Only IBaseResp responses are checked, and other types pass through unchanged. A response
        // with isSuccess false becomes a ResultCodeException holding the whole response, so
        // onErrorResume can inspect it.
        return if (data is IBaseResp) {
            (data as IBaseResp).run {
                if (isSuccess) {
                    Observable.just(data as T)
                } else {
                    Observable.error(ResultCodeException(data))
                }
            }
        } else {
            Observable.just(data)
        }
    }

    open fun onErrorResume(throwable: Throwable): Observable<T> {
        val exception: Observable<T>
        // Six transport cases each become a new NetworkErrorException: timeout, refused
        // connection, DNS failure, HTTP error status, no route and an existing
        // NetworkErrorException. Callers see one type, and the original exception is not passed
        // on.
        if (throwable is SocketTimeoutException) {
            //连接超时或读取超时
            exception = Observable.error(NetworkErrorException())
        } else if (throwable is ConnectException) {
            //网络开小差了
            exception = Observable.error(NetworkErrorException())
        } else if (throwable is UnknownHostException) {
            //DNS解析异常
            exception = Observable.error(NetworkErrorException())
        } else if (throwable is HttpException) {
            //网络开小差了
            exception = Observable.error(NetworkErrorException())
        } else if (throwable is NetworkErrorException) {
            //网络异常
            exception = Observable.error(NetworkErrorException())
        } else if (throwable is NoRouteToHostException) {
            //无路由可达
            exception = Observable.error(NetworkErrorException())
        } else if (throwable is ResultCodeException) {
            //根据返回类型处理Token失效异常
            exception = if (throwable.data.isTokenError) {
                // A response that reports isTokenError becomes TokenErrorException, and other
                // business errors keep their ResultCodeException.
                Observable.error(TokenErrorException())
            } else {
                Observable.error(throwable)
            }
        } else {
            // Any other throwable is emitted again unchanged.
            exception = Observable.error(throwable)
        }
        return exception
    }

    //可自定义修改重试的配置
    open fun onRetry(throwable: Throwable): RetryConfig {
        // Returns a default RetryConfig for every error, so the retry behaviour is whatever
        // RetryConfig's defaults define.
        return RetryConfig()
    }

    /**
     * Does nothing by default, so errors trigger no side effect here unless a subclass overrides
     * this method.
     */
    open fun onErrorConsumer(throwable: Throwable) {

    }

}
