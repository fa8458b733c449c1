/*
 * Tests NetworkErrorTransformer on an Observable of IBaseResp. Resp's flags follow its code: 10000
 * counts as success and 24002 as a token error. A success passes through, and any other code
 * becomes a ResultCodeException that carries the response message. A token code becomes a
 * TokenErrorException, and a socket timeout becomes a NetworkErrorException. The second test
 * overrides onRetry to show that a RetryConfig whose condition emits true subscribes to the source
 * again, while one that emits false lets the error through.
 */
package com.jallalor.arch.net.rxjava.transformer

import com.jallalor.arch.common.rxjava.retry.RetryConfig
import com.jallalor.arch.net.bean.IBaseResp
import com.jallalor.arch.net.exception.NetworkErrorException
import com.jallalor.arch.net.exception.ResultCodeException
import com.jallalor.arch.net.exception.TokenErrorException

import io.reactivex.Observable
import io.reactivex.Single

import org.junit.Assert.assertEquals
import org.junit.Test

import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

class NetworkErrorTransformerTest {

    private class Resp(private val code: String) : IBaseResp {
        override fun resultCode() = code
        override fun resultMessage() = "message $code"
        override val isTokenError get() = code == "24002"
        override val isSuccess get() = code == "10000"
    }

    @Test
    fun successPassesAndResultCodesBecomeTheirErrors() {
        Observable.just<IBaseResp>(Resp("10000")).compose(NetworkErrorTransformer()).test()
                .assertValueCount(1).assertComplete()
        Observable.just<IBaseResp>(Resp("20001")).compose(NetworkErrorTransformer()).test()
                .assertError { it is ResultCodeException && it.message == "message 20001" }
        Observable.just<IBaseResp>(Resp("24002")).compose(NetworkErrorTransformer()).test()
                .assertError(TokenErrorException::class.java)
        Observable.error<IBaseResp>(SocketTimeoutException()).compose(NetworkErrorTransformer()).test()
                .assertError(NetworkErrorException::class.java)
    }

    @Test
    fun aRetryConfigRetriesWhileItsConditionSaysSo() {
        var subscriptions = 0
        // defer runs its block on every subscription. So the counter shows how often the
        // transformer subscribed, and the response changes between tries: 20001 on the first,
        // 10000 from the second on.
        val source = Observable.defer {
            subscriptions++
            Observable.just<IBaseResp>(Resp(if (subscriptions < 2) "20001" else "10000"))
        }
        val retryOnce = object : NetworkErrorTransformer<IBaseResp>() {
            // count 1 with a 10 ms delay allows at most one retry, and the condition's true lets
            // it happen.
            override fun onRetry(throwable: Throwable) = RetryConfig(count = 1, delay = 10L) { Single.just(true) }
        }
        // awaitDone waits up to 5 s, because the retry comes after its delay rather than at once.
        source.compose(retryOnce).test().awaitDone(5, TimeUnit.SECONDS).assertValueCount(1).assertComplete()
        // Trace: subscription 1 gives 20001, which is retried; subscription 2 gives 10000. That
        // makes one value and 2 subscriptions.
        assertEquals(2, subscriptions)

        // Reset so the same source fails again on its first subscription.
        subscriptions = 0
        val refused = object : NetworkErrorTransformer<IBaseResp>() {
            override fun onRetry(throwable: Throwable) = RetryConfig(count = 1, delay = 10L) { Single.just(false) }
        }
        source.compose(refused).test().awaitDone(5, TimeUnit.SECONDS).assertError(ResultCodeException::class.java)
        // The condition refused the retry, so the source was subscribed only once and its 20001
        // error reached the subscriber.
        assertEquals(1, subscriptions)
    }
}
