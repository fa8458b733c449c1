/*
 * Defines the view and presenter contract for sending a verification code by phone and then
 * checking the entered code. The presenter reports each request's outcome through its matching
 * success or error view callback.
 */
package com.belvevia.formaintenance.v4.personal

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

/**
 * 忘记密码第二步
 */
interface UpdatePasswordSecondContract {

    interface View: IView {
        // 获取验证码成功
        fun getCheckCodeSuccess(phone: String, userName: String)
        // 获取验证码失败
        fun getCheckCodeError(message: String)
        // 验证验证码成功
        fun checkCodeSuccess()
        // 验证验证码失败
        fun checkCodeError(message: String)
    }

    interface Presenter: IPresenter {
        // 获取验证码
        fun getCheckCodeByPhone(phone: String, userName: String)
        // 校验验证码
        fun checkCode(phone: String, checkCode: String)
    }
}
