/*
 * Declares the QR code screen's contract: the presenter fetches a verify code on request, and the
 * view receives either that code or an error message.
 */
package com.belvevia.formaintenance.v4.personal.employee

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

/**
 * <pre>
 *     desc   : Employee QR code Contract
 * </pre>
 */
interface EmployeeQRcoderContract {
    interface View : IView {
        fun getVerifyCodeSuccess(verifyCode: String?)
        fun getVerifyCodeError(message: String)
    }

    interface Presenter : IPresenter {
        fun getVerifyCode()

    }
}
