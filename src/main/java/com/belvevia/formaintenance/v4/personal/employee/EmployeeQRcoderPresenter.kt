/*
 * Fetches the QR verify code and hands it to the view. A response without data and a failed
 * request both end in getVerifyCodeError. Nothing is delivered once no view is attached.
 */
package com.belvevia.formaintenance.v4.personal.employee

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.employee.BusinessQRCodVerifyCodeRes
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

/**
 * <pre>
 *     desc   : Employee QR code Presenter
 * </pre>
 */
class EmployeeQRcoderPresenter : BasePresenterV4<EmployeeQRcoderContract.View>(), EmployeeQRcoderContract.Presenter {
    override fun getVerifyCode() {
        mModel.getQRcodeVerifyCode().subscribeLifecycle(bindToLifecycle(),
                object : ObserverWrapper<BusinessQRCodVerifyCodeRes>() {
                    override fun onNext(t: BusinessQRCodVerifyCodeRes) {
                        super.onNext(t)
                        // Only a non-null data value reaches getVerifyCodeSuccess, so the view's
                        // nullable parameter is never null on this path.
                        if (t.data != null) {
                            mView?.getVerifyCodeSuccess(t.data)
                        } else {
                            mView?.getVerifyCodeError(t.message.toString())
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.getVerifyCodeError(e.message.toString())
                    }
                }
        )
    }


}
