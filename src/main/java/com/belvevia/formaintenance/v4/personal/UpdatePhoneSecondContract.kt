/*
 * Declares the second step's contract: the presenter sends a verification code to a new number and
 * submits password, new number and code. Each call has a matching success and error callback on
 * the view.
 */
package com.belvevia.formaintenance.v4.personal

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface UpdatePhoneSecondContract {
    interface View: IView {
        fun sendCheckCodeSucess()
        fun sendCheckCodeError(error: String)
        fun changeTelSuccess()
        fun changeTelError(message: String)
    }

    interface Presenter: IPresenter {
        /** 发送验证码*/
        fun sendCheckCode(phone: String)
        /** 更改手机号 第二步*/
        fun changeTel(password: String, newTel: String, checkCode: String)
    }
}
