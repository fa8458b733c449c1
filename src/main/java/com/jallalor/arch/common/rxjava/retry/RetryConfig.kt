package com.jallalor.arch.common.rxjava.retry

import io.reactivex.Single

/**
 * 重试配置: 最多重试[retryTime]次，每次间隔[retryRateInMillis]毫秒，[retryCondition]发射true时才重试。
 * 默认不重试。
 */
data class RetryConfig(
        val retryTime: Int = 0,
        val retryRateInMillis: Int = 1000,
        val retryCondition: () -> Single<Boolean> = { Single.just(false) }
) {
    // The same settings under the names count / delay (delay in milliseconds).
    constructor(count: Int, delay: Long, condition: () -> Single<Boolean>) : this(count, delay.toInt(), condition)
}
