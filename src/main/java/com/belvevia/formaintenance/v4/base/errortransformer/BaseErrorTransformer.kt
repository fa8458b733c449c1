/*
 * Extends the network error transformer so that business-invalid responses and token errors lead
 * to a dialog. onErrorResume turns a ResultCodeException whose data is an IResp flagged
 * isBusinessInvalid into a ShopInfoEmptyException, but only while showBusinessException is true.
 * Every other error goes to the superclass unchanged. onRetry gives that exception and
 * TokenErrorException a RetryConfig that opens the shop-completion or login dialog, and leaves
 * other errors to the superclass rule.
 */
package com.belvevia.formaintenance.v4.base.errortransformer

import com.belvevia.formaintenance.util.logtrack.LogTrackUtils
import com.belvevia.formaintenance.v4.base.exception.ShopInfoEmptyException
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.IResp
import com.belvevia.formaintenance.v4.base.widget.LoginTipDialog
import com.belvevia.formaintenance.v4.base.widget.ShopCompleteDialog
import com.jallalor.arch.common.extension.toJson
import com.jallalor.arch.common.rxjava.retry.RetryConfig
import com.jallalor.arch.net.exception.ResultCodeException
import com.jallalor.arch.net.exception.TokenErrorException
import com.jallalor.arch.net.rxjava.transformer.NetworkErrorTransformer
import com.orhanobut.logger.Logger
import io.reactivex.Observable

/**
 * base错误拦截
 *
 */
open class BaseErrorTransformer<T>(showBusinessException: Boolean = true) :
    NetworkErrorTransformer<T>(showBusinessException) {

    override fun onErrorResume(throwable: Throwable): Observable<T> {
        Logger.d("onErrorResume:$throwable")
        if (throwable is ResultCodeException) {
            val data = throwable.data
            // The payload is logged as JSON before its type is checked, so every result-code error
            // is tracked, not only IResp ones.
            LogTrackUtils.addPoint("onErrorResume error" + data.toJson())
            if (data is IResp) {
                LogTrackUtils.addPoint("onErrorResume IResp:$showBusinessException")
                // If showBusinessException is false, a business-invalid response falls through to
                // super.onErrorResume like any other error.
                if (data.isBusinessInvalid && showBusinessException) {
                    return Observable.error(ShopInfoEmptyException())
                }
            }
        }
        return super.onErrorResume(throwable)
    }

    override fun onRetry(throwable: Throwable): RetryConfig {
        return when (throwable) {
            //提示门店未完善
            is ShopInfoEmptyException -> {
                Logger.d("提示金粉店未完善")
                LogTrackUtils.addPoint("onErrorResume onRetry:提示金粉店未完善")
                // Each dialog case uses count 1 and delay 500, with the lambda that shows the
                // dialog.
                RetryConfig(count = 1, delay = 500) { ShopCompleteDialog.tipCompleteInfo() }
            }
            //提示token过期
            is TokenErrorException -> {
                Logger.d("提示重新登录")
                RetryConfig(count = 1, delay = 500) { LoginTipDialog.tipLogin() }
            }
            else -> {
                super.onRetry(throwable)
            }
        }
    }

    override fun onErrorConsumer(throwable: Throwable) {
        super.onErrorConsumer(throwable)
        Logger.d("onErrorConsumer:${throwable.message}")
    }
}
